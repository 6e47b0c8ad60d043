/*
 * Follows or unfollows another user on behalf of the stored user. On a successful reply, both
 * methods broadcast a FollowEvent, adjust the stored user's attention flag and attention count,
 * save the user, and post a HomePageLoginEvent carrying the updated user. The server message is
 * shown for every reply, successful or not.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.FansBusiness;
import com.peldenor.cityhot.contract.FollowContract;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.FollowEvent;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.utils.MethodUtil;

public class FollowPresenter extends BasePresenter implements FollowContract.Presenter {
    private FollowContract.View followView;
    private FansBusiness fansBusiness;

    public FollowPresenter(FollowContract.View followView, Context mContext) {
        super(mContext);
        this.followView = followView;
        this.fansBusiness = new FansBusiness(getActivityLifecycleProvider());
    }

    @Override
    public void follow(final String byuserId) {
        // Needs a stored user, whose id is sent first and followed by the target id.
        fansBusiness.toFollowUser(new LoadingSubscriber<RmdBaseResponse>(mContext, "关注中...", true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdBaseResponse rmdBaseResponse) {
                followView.showFollowResponse(rmdBaseResponse.getMessage());
                // Only code 1 changes local state; for example, an attention count of 5 becomes 6
                // and is saved before the updated user is broadcast.
                if (rmdBaseResponse.getCode() == 1) {//关注成功加1
                    // FollowEvent carries true for follow, then the target id, then the acting
                    // user's id.
                    RxBus.getDefault().post(new FollowEvent(true,byuserId,MethodUtil.getUser().getUserId()));
                    User user = MethodUtil.getUser();
                    user.setAttention(1);
                    user.setAttentionCount(user.getAttentionCount()+1);
                    MethodUtil.saveUserInfo(user);
                    RxBus.getDefault().post(new HomePageLoginEvent(user));
                }
            }
        }, MethodUtil.getUser().getUserId(), byuserId);
    }

    @Override
    public void unFollow(final String byuserId) {
        fansBusiness.toEndFollowUser(new LoadingSubscriber<RmdBaseResponse>(mContext, "取消关注中...", true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdBaseResponse rmdBaseResponse) {
                followView.showFollowResponse(rmdBaseResponse.getMessage());
                // Mirror of follow: the flag goes to 0 and, for example, a count of 5 drops to 4
                // before the user is saved and broadcast.
                if (rmdBaseResponse.getCode() == 1) {//取消关注减1
                    RxBus.getDefault().post(new FollowEvent(false,byuserId,MethodUtil.getUser().getUserId()));
                    User user = MethodUtil.getUser();
                    user.setAttention(0);
                    user.setAttentionCount(user.getAttentionCount()-1);
                    MethodUtil.saveUserInfo(user);
                    RxBus.getDefault().post(new HomePageLoginEvent(user));
                }
            }
        }, MethodUtil.getUser().getUserId(), byuserId);
    }

}
