/*
 * Loads paged lists of a user's fans, or of the users they follow, and feeds them to one view.
 * Both lists share a single page counter, which each request sends and each successful reply
 * advances while pages remain. Callers therefore reset it with setPage(1) before switching lists
 * or refreshing. A separate flag per list records whether that list has loaded once, and until
 * then failures show the hint view instead of a toast. On page 1 the total count is also posted on
 * RxBus as a RefreshFansEvent.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.FansBusiness;
import com.peldenor.cityhot.contract.FansContract;
import com.peldenor.cityhot.model.Bean.Fans;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.RefreshFansEvent;
import com.peldenor.cityhot.utils.MethodUtil;

/**
 * 粉丝
 *
 */

public class FansPresenter extends BasePresenter implements FansContract.Presenter {
    private FansContract.View fansView;
    private FansBusiness fansBusiness;

    /**
     * Shared by getFans and getFollows and read when a request is built, so it must be reset when
     * switching between the two lists.
     */
    private int page = 1;

    /**
     * Fixed number of entries asked for per page.
     */
    private int pageSize = 10;

    /**
     * Set true by the first reply with code 1 for that list and never cleared here; decides
     * between the hint view and a toast on later failures.
     */
    private boolean isFirstOfFans = false;
    private boolean isFirstOfFollows= false;
    public FansPresenter(FansContract.View fansView, Context mContext) {
        super(mContext);
        this.fansView = fansView;
        this.fansBusiness = new FansBusiness(getActivityLifecycleProvider());
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void getFans(final String userId) {
        // Requires a stored user, because the caller's own id is read from MethodUtil.getUser() as
        // the first argument; the viewed userId, the current page and pageSize follow it.
        fansBusiness.toGetUserFans(new LoadingSubscriber<RmdObjectResponse<DataSet<Fans>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Before any successful load the hint view is shown; after one, the error message
                // is toasted instead.
                if(!isFirstOfFans){
                    fansView.HideProgress();
                    fansView.HintView();
                    fansView.postError();
                }else {
                    fansView.HideProgress();
                    fansView.postError();
                    MethodUtil.toast(mContext,e.getMessage());
                }
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<Fans>> baseResponseRmdObjectResponse) {
                fansView.HideProgress();
                if(baseResponseRmdObjectResponse.getCode()==1){
                    isFirstOfFans=true;
                    // Only the first page is shown with true and posts the total count as a
                    // RefreshFansEvent, tagged 1 for fans.
                    if(page==1)
                    {
                        fansView.showResponse(baseResponseRmdObjectResponse.getDataSet().getList(),true);
                        /**
                         * 提交粉丝个数变化
                         */
                        RxBus.getDefault().post(new RefreshFansEvent(baseResponseRmdObjectResponse.getDataSet().getPage().getTotalCount(),userId,1));
                    }else {
                        fansView.showResponse(baseResponseRmdObjectResponse.getDataSet().getList(),false);
                    }
                    // For example, page 2 of totalPage 2 leaves the counter at 2 and sends
                    // noMore(false), while page 1 of 2 moves it to 2 and sends noMore(true).
                    if(page<baseResponseRmdObjectResponse.getDataSet().getPage().getTotalPage()){
                        page++;
                        fansView.noMore(true);
                    }else {
                        fansView.noMore(false);
                    }
                }else {
                    // A non-success code is handled like an error: the hint view before the first
                    // load, and a toast plus postError after it.
                    if(!isFirstOfFans){
                        fansView.HintView();
                    }else {
                        MethodUtil.toast(mContext,baseResponseRmdObjectResponse.getMessage());
                        fansView.postError();
                    }
                }
            }
        }, MethodUtil.getUser().getUserId(), userId, page, pageSize);
    }

    @Override
    public void getFollows(final String userId) {
        // Same request shape as getFans; it also needs a stored user and sends the shared page
        // counter.
        fansBusiness.toGetUserFollows(new LoadingSubscriber<RmdObjectResponse<DataSet<Fans>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(!isFirstOfFollows){
                    fansView.HideProgress();
                    fansView.HintView();
                    fansView.postError();
                }else {
                    fansView.HideProgress();
                    MethodUtil.toast(mContext,e.getMessage());
                    fansView.postError();
                }
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<Fans>> baseResponseRmdObjectResponse) {
                fansView.HideProgress();
                if(baseResponseRmdObjectResponse.getCode()==1){
                    // Follows keep their own loaded flag but advance the same page counter as
                    // fans.
                    isFirstOfFollows=true;
                    // Same paging as getFans, except that the count event is tagged 0 for follows.
                    if(page==1)
                    {
                        fansView.showResponse(baseResponseRmdObjectResponse.getDataSet().getList(),true);
                        /**
                         * 提交关注个数变化
                         */
                        RxBus.getDefault().post(new RefreshFansEvent(baseResponseRmdObjectResponse.getDataSet().getPage().getTotalCount(),userId,0));
                    }else {
                        fansView.showResponse(baseResponseRmdObjectResponse.getDataSet().getList(),false);
                    }
                    if(page<baseResponseRmdObjectResponse.getDataSet().getPage().getTotalPage()){
                        page++;
                        fansView.noMore(true);
                    }else {
                        fansView.noMore(false);
                    }
                }else {
                    if(!isFirstOfFollows) {
                        fansView.HintView();
                    }else {
                        MethodUtil.toast(mContext,baseResponseRmdObjectResponse.getMessage());
                        fansView.postError();
                    }
                }
            }
        }, MethodUtil.getUser().getUserId(), userId, page, pageSize);
    }
}
