/*
 * Sends user feedback as a map of string fields to FeedBackService through the default HttpUtils
 * Retrofit. The request runs on io and the response arrives on the main thread until the activity
 * is destroyed.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.service.FeedBackService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackBusiness extends BaseBusiness {
    public FeedBackBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }
    /**
     * The map is forwarded unchanged and this method adds no fields of its own, so every value the
     * server needs must already be in maps.
     */
    public void toFeedBack(LoadingSubscriber<RmdBaseResponse> subscriber, Map<String,String> maps){
        HttpUtils.getInstance().initRetrofit()
                .create(FeedBackService.class)
                .toFeedBack(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

}
