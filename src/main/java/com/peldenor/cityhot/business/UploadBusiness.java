/*
 * Posts content to UploadFilesService: multipart file parts, a joke's fields, a comment, and a
 * collect cancellation. uploadField and uploadJoke get their Retrofit from
 * HttpUtils.initUploadRetrofit with the caller's UploadProgressListener. sendComment and
 * cancelCollect use plain initRetrofit, so only the first two are handed a progress listener. All
 * four share the io/main-thread scheduling and the lifecycle binding that ends at DESTROY, and
 * they answer with an untyped RmdObjectResponse.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.net.listener.UploadProgressListener;
import com.peldenor.cityhot.service.UploadFilesService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadBusiness extends BaseBusiness {
    public UploadBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * A LinkedHashMap keeps its entries in insertion order, so the parts are iterated in the order
     * the caller added them.
     */
    public void uploadField(LoadingSubscriber<RmdObjectResponse> subscriber,
                            UploadProgressListener listener, LinkedHashMap<String, RequestBody> externalFileParameters) {
        // listener is passed to initUploadRetrofit on every call. The progress callbacks come from
        // what HttpUtils builds with it, not from this class.
        HttpUtils.getInstance().initUploadRetrofit(listener)
                .create(UploadFilesService.class)
                .uploadField(externalFileParameters)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Takes plain string fields instead of RequestBody parts, yet still goes through the upload
     * Retrofit with a progress listener.
     */
    public void uploadJoke(LoadingSubscriber<RmdObjectResponse> subscriber,
                           UploadProgressListener listener, Map<String, String> maps) {
        HttpUtils.getInstance().initUploadRetrofit(listener)
                .create(UploadFilesService.class)
                .uploadJoke(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Uses the default Retrofit with no listener, so no progress is reported while the comment is
     * sent.
     */
    public void sendComment(LoadingSubscriber<RmdObjectResponse> subscriber, Map<String, String> maps) {
        HttpUtils.getInstance().initRetrofit()
                .create(UploadFilesService.class)
                .sendComment(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Like sendComment, it passes maps unchanged on the default Retrofit and gets back an untyped
     * RmdObjectResponse.
     */
    public void cancelCollect(LoadingSubscriber<RmdObjectResponse> subscriber, Map<String,String> maps) {
        HttpUtils.getInstance().initRetrofit()
                .create(UploadFilesService.class)
                .cancelCollect(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

}
