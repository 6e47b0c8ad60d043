/*
 * Issues follower requests: listing a user's fans or follows page by page, and starting or ending
 * a follow. Each method creates a FansService proxy from the Retrofit that HttpUtils.initRetrofit
 * returns, runs the call on the io scheduler, and delivers results on the Android main thread.
 * Each stream is bound to the lifecycle provider so that it ends at the activity DESTROY event.
 * Results and errors go to the caller's LoadingSubscriber, and the methods return nothing.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.model.Bean.Fans;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.service.FansService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FansBusiness extends BaseBusiness {
    public FansBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }
    /**
     * Passes the arguments in the same order to FansService.toGetUserFans without checking them,
     * so the paging values must already be in the range the server accepts.
     */
    public void toGetUserFans(LoadingSubscriber<RmdObjectResponse<DataSet<Fans>>> subscriber,
                              String userId,String byuserId ,int currentPage, int everyPage){
        // subscribeOn io keeps the network call off the main thread, unsubscribeOn io keeps
        // cancellation off it too, observeOn mainThread lets the subscriber touch views, and
        // bindUntilEvent DESTROY unsubscribes when the activity is destroyed so no result arrives
        // after that.
        HttpUtils.getInstance().initRetrofit()
                .create(FansService.class)
                .toGetUserFans(userId,byuserId ,currentPage, everyPage)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<Fans>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * Same as toGetUserFans except that it calls toGetUserFollows, with the same argument order
     * and threading.
     */
    public void toGetUserFollows(LoadingSubscriber<RmdObjectResponse<DataSet<Fans>>> subscriber,
                              String userId,String byuserId ,int currentPage, int everyPage){
        HttpUtils.getInstance().initRetrofit()
                .create(FansService.class)
                .toGetUserFollows(userId,byuserId ,currentPage, everyPage)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<DataSet<Fans>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Sends userId and byuserId in that order, and the subscriber gets only an RmdBaseResponse
     * with no payload type.
     */
    public void toFollowUser(LoadingSubscriber<RmdBaseResponse> subscriber,
                           String userId ,String byuserId ){
        HttpUtils.getInstance().initRetrofit()
                .create(FansService.class)
                .toFollowUser(userId,byuserId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
    /**
     * Counterpart of toFollowUser that takes the same two ids in the same order, so both ids must
     * be given the same way.
     */
    public void toEndFollowUser(LoadingSubscriber<RmdBaseResponse> subscriber,
                             String userId ,String byuserId ){
        HttpUtils.getInstance().initRetrofit()
                .create(FansService.class)
                .toEndFollowUser(userId,byuserId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
