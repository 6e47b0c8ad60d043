/*
 * Loads the logged-in user's collected items page by page through HomePageBusiness and feeds them
 * to the view. The page counter is shared state: each request sends the current page with a page
 * size of 10, and a successful response advances it while more pages remain. setPage lets the
 * caller move it, for example back to 1 before a refresh. isFirst records whether any page has
 * loaded yet, and it decides whether later failures show the hint view or only a toast.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.UserCollectContract;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.MethodUtil;

public class UserCollectPresenter extends BasePresenter implements UserCollectContract.Presenter {
    private UserCollectContract.View UserCollectView;
    private HomePageBusiness homePageBusiness;
    private DownloadBusiness downloadBusiness;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Becomes true after the first code-1 response and is never reset here, so setPage(1) alone
     * does not bring the hint view back on later errors.
     */
    private boolean isFirst = false;

    public void setPage(int page) {
        this.page = page;
    }

    public UserCollectPresenter(UserCollectContract.View userCollectView, Context mContext) {
        super(mContext);
        UserCollectView = userCollectView;
        homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
        downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    }


    @Override
    public void getUserCollect() {
        homePageBusiness.getUserCollect(new LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isFirst) {
                    UserCollectView.HideProgress();
                    UserCollectView.HintView();
                } else {
                    UserCollectView.HideProgress();
                    MethodUtil.toast(mContext, e.getMessage());
                }
                // postError runs in both branches, after the progress indicator has been hidden.
                UserCollectView.postError();
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<DataContent>> dataSetRmdObjectResponse) {
                UserCollectView.HideProgress();
                if (dataSetRmdObjectResponse.getCode() == 1) {
                    isFirst = true;
                    // The boolean is true only for page 1, so the view can tell the first page
                    // from later ones.
                    if (page == 1) {
                        UserCollectView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), true);
                    } else {
                        UserCollectView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), false);
                    }
                    // Example with totalPage 3: responses for pages 1 and 2 advance the counter
                    // and pass true. At page 3 the counter stays put and false is passed, so a
                    // further call would request page 3 again.
                    if (page < dataSetRmdObjectResponse.getDataSet().getPage().getTotalPage()) {
                        page++;
                        UserCollectView.noMore(true);
                    } else {
                        UserCollectView.noMore(false);
                    }
                } else {
                    if (!isFirst) {
                        UserCollectView.HintView();
                    } else {
                        MethodUtil.toast(mContext, dataSetRmdObjectResponse.getMessage());
                    }
                }

            }
        }, MethodUtil.getUser().getUserId(), "" + page, "" + pageSize);
    }
}
