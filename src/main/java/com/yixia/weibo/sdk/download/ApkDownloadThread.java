/*
 * Runs DownloadApk.access$4900 for the held apk and url on its own thread, and prints any
 * exception it throws.
 */
package com.yixia.weibo.sdk.download;

final class ApkDownloadThread extends Thread {
    final DownloadApk apk;
    private final String url;

    ApkDownloadThread(DownloadApk apk, String url) {
        this.apk = apk;
        this.url = url;
    }

    public final void run() {
        try {
            DownloadApk.access$4900(apk, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
