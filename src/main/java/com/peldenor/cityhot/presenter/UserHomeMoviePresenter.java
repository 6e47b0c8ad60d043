/*
 * Loads a paged list by type through HomePageBusiness.getJokeByType and shows it in the view.
 * Before each request the user id is chosen from the login state: it is empty when a login is
 * needed, otherwise the stored user's id. The device IMEI, the type, the page and a page size of
 * 10 go with it. A code-1 response advances the shared page counter while more pages remain, and
 * setPage lets the caller reset it.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.UserHomeMovieContract;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.MethodUtil;

public class UserHomeMoviePresenter extends BasePresenter implements UserHomeMovieContract.Presenter {
    private UserHomeMovieContract.View userHomeMovieView;
    private HomePageBusiness homePageBusiness;
    private DownloadBusiness downloadBusiness;
    /**
     * Recomputed on every getMovie call, so it reflects the login state at the moment of the
     * request.
     */
    private String userId = "";
    private int page = 1;
    private int pageSize = 10;

    public UserHomeMoviePresenter(UserHomeMovieContract.View userHomeMovieView, Context mContext) {
        super(mContext);
        this.userHomeMovieView = userHomeMovieView;
        homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
        downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void getMovie(String type) {
        // When a login is needed the id is sent empty rather than read from the stored user.
        if (MethodUtil.isNeedLogin()) {
            userId = "";
        } else {
            userId = MethodUtil.getUser().getUserId();
        }

        homePageBusiness.getJokeByType(new LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors always toast and hide the progress indicator; unlike the other list
                // presenters, there is no hint view and no postError.
                MethodUtil.toast(mContext, e.getMessage());
                userHomeMovieView.HideProgress();
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<DataContent>> dataSetRmdObjectResponse) {
                userHomeMovieView.HideProgress();
                if (dataSetRmdObjectResponse.getCode() == 1) {
                    // true only for page 1, so the view can tell the first page from later ones.
                    if (page == 1) {
                        userHomeMovieView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), true);
                    } else {
                        userHomeMovieView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), false);
                    }
                    // Example with totalPage 4: pages 1 to 3 each advance the counter and pass
                    // true, and page 4 passes false.
                    if (page < dataSetRmdObjectResponse.getDataSet().getPage().getTotalPage()) {
                        page++;
                        userHomeMovieView.noMore(true);
                    } else {
                        userHomeMovieView.noMore(false);
                    }

                } else {
                    // Any code other than 1 shows the server message as a toast; the counter does
                    // not move.
                    MethodUtil.toast(mContext, dataSetRmdObjectResponse.getMessage());
                }

            }
        }, userId, MethodUtil.getIMEI(mContext), type, page, pageSize);
    }

}
