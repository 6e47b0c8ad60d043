/*
 * Wraps three AppService requests: the version check, the publish type list and the home menu.
 * Each method builds a service proxy from the Retrofit instance that HttpUtils returns and
 * subscribes on the io scheduler. Results are observed on the main thread, and the stream is bound
 * to the activity lifecycle so it ends at DESTROY. Nothing is cached or checked here; the caller's
 * LoadingSubscriber alone handles the response or the error.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.model.Bean.test.SelectTypes;
import com.peldenor.cityhot.model.Response;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.service.AppService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppBusiness extends BaseBusiness {
    //查询版本时使用的APP编号（安卓端）
    private static final String APP_ID = "1";

    /**
     * BaseBusiness keeps the provider, and it must emit ActivityEvent values because every request
     * below binds to ActivityEvent.DESTROY.
     */
    public AppBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * Because of bindUntilEvent(DESTROY), a response that arrives after the activity is destroyed
     * is never delivered to the subscriber.
     */
    public void getVersion(LoadingSubscriber<RmdObjectResponse<Response<Version>>> subscriber) {
        HttpUtils.getInstance().initRetrofit()
                .create(AppService.class)
                .getVersion(APP_ID)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<Response<Version>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Same chain as getVersion but with no arguments; the SelectTypes payload arrives wrapped in
     * RmdObjectResponse.
     */
    public void getType(LoadingSubscriber<RmdObjectResponse<SelectTypes>> subscriber) {
        HttpUtils.getInstance().initRetrofit()
                .create(AppService.class)
                .getType()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<SelectTypes>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Same chain again; AppMenu comes back wrapped in RmdObjectResponse with no outer Response
     * layer.
     */
    public void getMenu(LoadingSubscriber<RmdObjectResponse<AppMenu>> subscriber) {
        HttpUtils.getInstance().initRetrofit()
                .create(AppService.class)
                .getMenu()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<AppMenu>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
