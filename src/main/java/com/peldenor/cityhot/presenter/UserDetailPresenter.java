/*
 * Fetches a user's profile through UserBusiness and gives the code, message and user to the view.
 * The request carries the logged-in user's id, captured once at construction, together with the
 * requested userId. When the profile returned is the current user's own, it is also marked as
 * logged in, saved locally and broadcast over RxBus.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.UserBusiness;
import com.peldenor.cityhot.contract.UserDetailContract;
import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.utils.MethodUtil;

public class UserDetailPresenter extends BasePresenter implements UserDetailContract.Presenter {


    private UserDetailContract.View userView;
    /**
     * Read once in the constructor; a later change of the stored user does not alter what is sent.
     */
    private String userIdOfMe = null;//用户id
    private UserBusiness userBusiness;

    public UserDetailPresenter(UserDetailContract.View userDetailView, Context mContext) {
        super(mContext);
        userView = userDetailView;
        userBusiness = new UserBusiness(getActivityLifecycleProvider());
        userIdOfMe = MethodUtil.getUser().getUserId();
    }

    @Override
    public void toGetUserInfo(String userId) {
        userBusiness.toGetUserInfo(new LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
                // postError follows the toast, so the view hears of every failure.
                userView.postError();
            }

            @Override
            public void onNext(RmdObjectResponse<BaseResponse<User>> userResponse) {
                User user = null;
                if(userResponse.getCode() == 1) {
                    // A code-1 response is expected to hold at least one user; only the first is
                    // used.
                    user = userResponse.getDataSet().getList().get(0);
                    // This compares against the stored user at response time, not the id captured
                    // in the constructor.
                    if (user.getUserId().equals(MethodUtil.getUser().getUserId())) {
                        user.setLogin(true);
                        MethodUtil.saveUserInfo(user);
                        RxBus.getDefault().post(new HomePageLoginEvent(user));
                    }
                }
                // Called for every response; user is null whenever the code is not 1.
                userView.showResult(userResponse.getCode(),userResponse.getMessage(),user);
            }
        },userIdOfMe, userId);
    }
}
