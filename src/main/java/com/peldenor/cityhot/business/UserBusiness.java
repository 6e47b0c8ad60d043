/*
 * Reads and updates a user's profile through UserService on the default HttpUtils Retrofit.
 * toGetUserInfo delivers the profile as a User inside a BaseResponse inside an RmdObjectResponse.
 * uploadUserInfo sends a map of RequestBody parts. Both run on io, deliver on the main thread and
 * stop at activity DESTROY.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.service.UserService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserBusiness extends BaseBusiness {
    public UserBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * userId and byuserId are forwarded in that order. Both are Strings, so swapping them compiles
     * but sends different values to the server.
     */
    public void toGetUserInfo(LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>> subscriber,
                              String userId, String byuserId) {
        HttpUtils.getInstance().initRetrofit()
                .create(UserService.class)
                .toGetUserInfo(userId, byuserId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<BaseResponse<User>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * The RequestBody parts go through initRetrofit rather than the initUploadRetrofit that
     * UploadBusiness uses, so no progress listener is involved in this upload.
     */
    public void uploadUserInfo(LoadingSubscriber<RmdObjectResponse> subscriber,
                               Map<String, RequestBody> externalFileParameters) {
        HttpUtils.getInstance().initRetrofit()
                .create(UserService.class)
                .uploadUserInfo(externalFileParameters)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
