/*
 * Sends the feedback form fields to the server while a loading message is shown, then hands the
 * server's code and message to the view.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.FeedBackBusiness;
import com.peldenor.cityhot.contract.FeedBackContract;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.Map;

public class FeedBackPresenter extends BasePresenter implements FeedBackContract.Presenter {
    private FeedBackContract.View view;
    private FeedBackBusiness feedBackBusiness;

    public FeedBackPresenter(FeedBackContract.View view, Context mContext) {
        super(mContext);
        this.view = view;
        this.feedBackBusiness = new FeedBackBusiness(getActivityLifecycleProvider());
    }
    @Override
    public void doFeedBack(Map<String, String> maps) {
        // The map is passed through as given, and onNext forwards every code without checking for
        // success, so the view decides what each result code means; network errors are only
        // toasted.
        feedBackBusiness.toFeedBack(new LoadingSubscriber<RmdBaseResponse>(mContext,"发送中...",true) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext,e.getMessage());
            }

            @Override
            public void onNext(RmdBaseResponse baseResponse) {
                view.showResult(baseResponse.getCode(), baseResponse.getMessage());
            }
        }, maps);
    }
}
