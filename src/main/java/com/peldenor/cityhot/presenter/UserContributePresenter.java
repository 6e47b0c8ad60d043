/*
 * Loads a given user's contributions page by page through HomePageBusiness and shows them in the
 * view. Each request sends the logged-in user's id, the current page, a page size of 10 and the
 * target userId. A code-1 response advances the shared page counter while more pages remain and
 * marks isFirst. isFirst then makes later failures toast instead of showing the hint view. setPage
 * is how the caller resets the counter, for example when switching to another user.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.UserContributeContract;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.Bean.test.UserContribute;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;

public class UserContributePresenter extends BasePresenter implements UserContributeContract.Presenter {
    /**
     * Set on the first code-1 response and kept for the presenter's life, even when a different
     * userId is loaded later.
     */
    private boolean isFirst = false;
    private UserContributeContract.View UserContributeView;
    private HomePageBusiness homePageBusiness;
    private DownloadBusiness downloadBusiness;
    /**
     * Starts at 1 and is moved only by setPage and by successful responses that report more pages.
     */
    private int page = 1;
    private int pageSize = 10;

    public UserContributePresenter(UserContributeContract.View UserContributeView, Context mContext) {
        super(mContext);
        this.UserContributeView = UserContributeView;
        homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
        downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void getUserContribute(String userId) {
        // Logs each call before the request starts.
        LogUtils.e("UserContributeP", "getUserContribute");
        homePageBusiness.getUserContribute(new LoadingSubscriber<RmdObjectResponse<DataSet<UserContribute>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isFirst) {
                    UserContributeView.HideProgress();
                    UserContributeView.HintView();
                } else {
                    UserContributeView.HideProgress();
                    MethodUtil.toast(mContext, e.getMessage());
                }
                // postError follows both branches, so the view learns of every failure.
                UserContributeView.postError();
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<UserContribute>> dataSetRmdObjectResponse) {
                UserContributeView.HideProgress();
                if (dataSetRmdObjectResponse.getCode() == 1) {
                    isFirst = true;
                    if (page == 1) {
                        // true marks page 1; later pages pass false.
                        UserContributeView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), true);
                    } else {
                        UserContributeView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), false);
                    }
                    // Example with totalPage 1: the counter stays at 1 and false is passed,
                    // telling the view no further page follows.
                    if (page < dataSetRmdObjectResponse.getDataSet().getPage().getTotalPage()) {
                        page++;
                        UserContributeView.noMore(true);
                    } else {
                        UserContributeView.noMore(false);
                    }
                } else {
                    if (!isFirst) {
                        UserContributeView.HintView();
                    } else {
                        // Once data has been shown, a non-1 code only produces the server message
                        // as a toast.
                        MethodUtil.toast(mContext, dataSetRmdObjectResponse.getMessage());
                    }
                }

            }
        }, MethodUtil.getUser().getUserId(), "" + page, "" + pageSize, userId);
    }
}
