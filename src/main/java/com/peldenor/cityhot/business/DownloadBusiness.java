/*
 * Streams a file from an absolute URL through a Retrofit instance that HttpUtils builds around a
 * progress listener. The request is subscribed on the io scheduler and the stream stops at the
 * activity's DESTROY event.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.net.listener.DownloadProgressListener;
import com.peldenor.cityhot.service.DownloadService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DownloadBusiness extends BaseBusiness {
    public DownloadBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * 下载文件
     * 响应体是流式的，必须在子线程读取，所以subscriber的回调都在io线程，
     * 由调用方读取响应体写文件，更新界面需切回主线程；读取时listener回调进度
     *
     * @param url        文件地址（绝对地址）
     * @param listener   进度监听
     * @param subscriber 接收响应体
     */
    public void download(String url, DownloadProgressListener listener, Subscriber<ResponseBody> subscriber) {
        // The listener is handed to initDownloadRetrofit rather than to the request, so progress
        // reporting comes from the instance HttpUtils builds for it.
        HttpUtils.getInstance().initDownloadRetrofit(listener)
                .create(DownloadService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(lifecycleProvider.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
