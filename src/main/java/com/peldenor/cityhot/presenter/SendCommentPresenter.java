/*
 * Sends comment, like and favourite requests through UploadBusiness and reports the outcome back
 * to the screen and to other listeners. Each public method builds a LoadingSubscriber. Its onNext
 * passes the response code and message to the view, posts an RxBus event so other parts of the app
 * can refresh, or does both. Its onError shows the exception message as a toast after the base
 * handling. sendComment, supportComment and collect all go through UploadBusiness.sendComment with
 * different parameter maps, while collectContract uses cancelCollect. The view and the business
 * object are set once in the constructor and shared by every call.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.UploadBusiness;
import com.peldenor.cityhot.contract.SendCommentContract;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.CancelCollectEvent;
import com.peldenor.cityhot.rxbus.event.CollectEvent;
import com.peldenor.cityhot.rxbus.event.CommentRefreshEvent;
import com.peldenor.cityhot.rxbus.event.RefreshSupportCommentEvent;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.Map;

public class SendCommentPresenter extends BasePresenter implements SendCommentContract.Presenter {

    private SendCommentContract.View sendCommentView;

    private UploadBusiness uploadBusiness;

    public SendCommentPresenter(SendCommentContract.View sendCommentView, Context mContext) {
        super(mContext);
        this.sendCommentView = sendCommentView;
        // The business object is built with the lifecycle provider that BasePresenter exposes, so
        // all four requests share it.
        uploadBusiness = new UploadBusiness(getActivityLifecycleProvider());
    }


    @Override
    public void sendComment(final Map<String, String> maps) {
        uploadBusiness.sendComment(new LoadingSubscriber<RmdObjectResponse>(mContext, "发表评论···", true) {

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the toast, so the base subscriber's own error handling
                // always happens first.
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse rmdObjectResponse) {
                // The view gets the result first; the CommentRefreshEvent with 0 and null is then
                // posted whatever the response code is.
                sendCommentView.showUploadResult(rmdObjectResponse.getCode(), rmdObjectResponse.getMessage());
                //刷新评论
                RxBus.getDefault().post(new CommentRefreshEvent(0,null));
            }
        }, maps);
    }

    /**
     * Unlike sendComment it never calls the view: its only output is a RefreshSupportCommentEvent
     * carrying the whole response and the map's detailId value. That value is null if the caller
     * left the key out, and the event is posted for every response code.
     */
    public void supportComment(final Map<String, String> maps) {
        uploadBusiness.sendComment(new LoadingSubscriber<RmdObjectResponse>(mContext, "发表评论···", false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse rmdObjectResponse) {
                //刷新赞评论列表
                RxBus.getDefault().post(new RefreshSupportCommentEvent(rmdObjectResponse, maps.get("detailId")));
            }
        }, maps);
    }

    @Override
    public void collect(Map<String, String> maps) {
        uploadBusiness.sendComment(new LoadingSubscriber<RmdObjectResponse>(mContext, "", false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
            }

            // An empty override, so the base subscriber's completion handling is skipped for this
            // request.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(RmdObjectResponse baseResponse) {
                sendCommentView.showUploadResult(baseResponse.getCode(), baseResponse.getMessage());
                // Only code 1 posts CollectEvent; other codes still reach the view but trigger no
                // refresh event.
                if (baseResponse.getCode() == 1) {
                    //刷新UI
                    RxBus.getDefault().post(new CollectEvent());
                }

            }
        }, maps);
    }

    //取消收藏
    @Override
    public void collectContract(Map<String, String> maps) {
        uploadBusiness.cancelCollect(new LoadingSubscriber<RmdObjectResponse>(mContext, "", false) {
            // An empty override, as in collect, so the base completion handling does not run.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e("onError", "上传出错");
                String  str = e.getMessage();
                LogUtils.e("onError...",str);
                MethodUtil.toast(mContext, str);
            }

            @Override
            public void onNext(RmdObjectResponse baseResponse) {
                sendCommentView.showUploadResult(baseResponse.getCode(), baseResponse.getMessage());
                LogUtils.e("收藏返回结果-----------",baseResponse.getMessage());
                // As in collect, CancelCollectEvent is posted only for code 1, after the view and
                // the log have seen the result.
                if(baseResponse.getCode()==1){
                    RxBus.getDefault().post(new CancelCollectEvent());
                }
            }
        },maps);
    }
}
