/*
 * Wraps a fixed pool of six download threads with an unbounded queue, plus a map from url to
 * Future used for cancelling. shutdown is one-way: it interrupts running tasks, empties the map
 * and sets the flag that makes isBusy return false from then on.
 */
package com.yixia.weibo.sdk.download;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DownloadThreadPool {

    private static final ThreadFactory threadFactory = new DownloadThreadFactory();

    /** 线程池是否已经关闭 */
    private boolean shutdown = false;

    /** 下载线程池 */
    private ThreadPoolExecutor executor;

    /** 跟踪正在下载的线程 */
    private HashMap futures;

    public DownloadThreadPool() {
        futures = new HashMap(6);
        executor = new ThreadPoolExecutor(6,
                6, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), threadFactory);
    }

    public final boolean isBusy() {
        synchronized (this) {
            return !shutdown && executor.getActiveCount() > 0;
        }
    }

    public final boolean cancelTask(String url) {
        // Cancels with interruption when the url is mapped, and returns false for an unknown url.
        return futures.containsKey(url) ? ((Future) futures.get(url)).cancel(true) : false;
    }

    public final void shutdown() {

        synchronized (this) {
            if (!shutdown) {
                futures.clear();
                executor.shutdownNow();
                shutdown = true;
            }
        }
    }
}
