/*
 * Sends account requests through IdentityService: password and third-party login, fetching and
 * checking codes, password update, registration, and phone or third-party binding. Every method
 * follows one chain: it builds the service from the HttpUtils Retrofit instance and calls one
 * endpoint with the caller's arguments unchanged. The request is subscribed on io and observed on
 * the main thread, and the stream ends at the activity's DESTROY event. No validation or state
 * lives here; the LoadingSubscriber decides what to do with each response or error.
 */
package com.peldenor.cityhot.business;

import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.service.IdentityService;
import com.peldenor.cityhot.utils.HttpUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdentityBusiness extends BaseBusiness {
    /**
     * BaseBusiness keeps the provider; it must emit ActivityEvent values because every method
     * binds to ActivityEvent.DESTROY.
     */
    public IdentityBusiness(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * Phone and password go to toLogin as given. The user comes back as
     * RmdObjectResponse<BaseResponse<User>>, the same shape that third-party login and both bind
     * calls return.
     */
    public void toLogin(LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>> subscriber,
                       String phone, String password) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toLogin(phone, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<BaseResponse<User>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * The field map is passed to toThirdLogin whole, so its keys must be whatever that endpoint
     * expects; this class adds or checks none of them.
     */
    public void toThirdLogin(LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>> subscriber,
                       Map<String, String> fieldMap) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toThirdLogin(fieldMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<BaseResponse<User>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Phone and code go to toCheckcode; the result type is RmdBaseResponse, which carries no
     * payload object.
     */
    public void toCheckCode(LoadingSubscriber<RmdBaseResponse> subscriber,
                       String phone, String code) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toCheckcode(phone, code)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Phone, code and new password are sent together in one toUpdatePassword call; this method
     * does not run a separate toCheckCode step first.
     */
    public void toUpdatePassword(LoadingSubscriber<RmdBaseResponse> subscriber,
                       String phone, String code, String password) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toUpdatePassword(phone, code, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Only the phone is sent, to togetCheckCode, and the reply is a plain RmdBaseResponse.
     */
    public void toGetCheckCode(LoadingSubscriber<RmdBaseResponse> subscriber,
                       String phone) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .togetCheckCode(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Calls togetCheckCode2, a different endpoint from the one toGetCheckCode uses, although both
     * take only the phone and return RmdBaseResponse.
     */
    public void toGetPasswordResetCode(LoadingSubscriber<RmdBaseResponse> subscriber,
                       String phone) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .togetCheckCode2(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdBaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * The subscriber is typed with the raw RmdObjectResponse, so any payload reaches the caller
     * without a type argument.
     */
    public void toRegister(LoadingSubscriber<RmdObjectResponse> subscriber,
                       String phone, String password) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toRegister(phone, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * userId, phone and password go to toBindPhone in that order, and the user comes back in the
     * same wrapper that login uses.
     */
    public void toBindPhone(LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>> subscriber,
                       String userId, String phone, String password) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toBindPhone(userId, phone, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<BaseResponse<User>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * Like toThirdLogin, this forwards the caller's field map unchanged, here to toBindThirdPart.
     */
    public void toBindThirdPart(LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>> subscriber,
                       Map<String, String> fieldMap) {
        HttpUtils.getInstance().initRetrofit()
                .create(IdentityService.class)
                .toBindThirdPart(fieldMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<RmdObjectResponse<BaseResponse<User>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }
}
