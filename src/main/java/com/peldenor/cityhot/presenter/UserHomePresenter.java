/*
 * Loads one page of content items for a user home screen and hands the list to the view, keeping
 * track of the next page number between calls. getJoke picks the user id, calls
 * HomePageBusiness.getJokeByType with the device IMEI, type, page and pageSize, and reacts in an
 * anonymous LoadingSubscriber. The page field is shared state: setPage sets it, and each
 * successful response advances it by one while more pages remain. Failures and non-success codes
 * call the view's postError and post a HintTextEvent over RxBus.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.UserHomeContract;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HintTextEvent;
import com.peldenor.cityhot.utils.MethodUtil;

public class UserHomePresenter extends BasePresenter implements UserHomeContract.Presenter {
    private UserHomeContract.View userHomeView;
    private HomePageBusiness homePageBusiness;
    private DownloadBusiness downloadBusiness;
    private String type = "0";
    private String userId = "";
    /**
     * page starts at 1 and is read both when the request is built and again when the response
     * arrives, so a setPage call in between changes which page the response logic compares against
     * totalPage.
     */
    private int page = 1, pageSize = 10;
    String imei;

    public UserHomePresenter(UserHomeContract.View userHomeView, Context mContext) {
        super(mContext);
        this.userHomeView = userHomeView;
        homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
        downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    }

    /**
     * The next getJoke requests exactly this page; setting 1 restarts the list from its first
     * page.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void getJoke(String type, final boolean append, final boolean refreshB) {
        // Recomputed on every call, so a login or logout between calls is picked up; a session
        // that needs login sends an empty user id.
        if (MethodUtil.isNeedLogin()) {
            userId = "";
        } else {
            userId = MethodUtil.getUser().getUserId();
        }
        imei = MethodUtil.getIMEI(mContext);
        homePageBusiness.getJokeByType(new LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first, then the toast, hiding
                // progress, the view error callback and the hint event, in that order.
                super.onError(e);
                MethodUtil.toast(UserHomePresenter.this.mContext, e.getMessage());
                userHomeView.HideProgress();
                userHomeView.postError();
                RxBus.getDefault().post(new HintTextEvent("请重新加载！"));
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<DataContent>> dataSetRmdObjectResponse) {
                userHomeView.HideProgress();
                // Code 1 is the only success value; any other code skips paging and posts the
                // server message followed by the fixed hint text.
                if (dataSetRmdObjectResponse.getCode() == 1) {
                    if (page == 1) {
                        userHomeView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), append, refreshB);
                    } else {
                        userHomeView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), append, refreshB);
                    }
                    // With totalPage 3 and page 1, page becomes 2 and noMore(true) is called; once
                    // page reaches 3, noMore(false) is called and page stays 3.
                    if (page < dataSetRmdObjectResponse.getDataSet().getPage().getTotalPage()) {
                        page = ++page;
                        userHomeView.noMore(true);
                    } else {
                        userHomeView.noMore(false);
                    }
                } else {
                    userHomeView.postError();
                    RxBus.getDefault().post(new HintTextEvent(dataSetRmdObjectResponse.getMessage() + "请重新加载！"));
                }
            }
        }, userId, MethodUtil.getIMEI(mContext), type, page, pageSize);
    }
}
