/*
 * Loads the logged-in user's comments page by page through HomePageBusiness and passes each page
 * to the view. page and isFirst persist between calls. A code-1 response advances page while the
 * server reports more pages, and it sets isFirst, which switches later failures from the hint view
 * to a toast. setPage lets the caller reset or move the counter before the next getUserComment
 * call.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.UserCommentContract;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.Bean.test.UserComment;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.MethodUtil;

import java.lang.reflect.Modifier;

public class UserCommentPresenter extends BasePresenter implements UserCommentContract.Presenter {
    /**
     * False until the first code-1 response; while it is false, both network errors and non-1
     * codes show the hint view instead of a toast.
     */
    private boolean isFirst = false;
    private int page = 1;
    private UserCommentContract.View UserCommentView;
    private HomePageBusiness homePageBusiness;
    private DownloadBusiness downloadBusiness;
    /**
     * Sent with every request as a string, so each page holds at most the number of items the
     * server returns for 10.
     */
    private int pageSize = 10;

    public UserCommentPresenter(UserCommentContract.View userCommentView, Context mContext) {
        super(mContext);
        UserCommentView = userCommentView;
        homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
        downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    }

    /**
     * Changes only the counter; the next getUserComment request uses the new value, and nothing is
     * fetched here.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void getUserComment() {
        homePageBusiness.getUserComment(new LoadingSubscriber<RmdObjectResponse<DataSet<UserComment>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isFirst) {
                    UserCommentView.HideProgress();
                    UserCommentView.HintView();
                } else {
                    UserCommentView.HideProgress();
                    MethodUtil.toast(mContext, e.getMessage());
                }
                // postError is called on every error, whichever branch ran above.
                UserCommentView.postError();
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<UserComment>> dataSetRmdObjectResponse) {
                UserCommentView.HideProgress();
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)  // 跳过final、transient、static字段
                        .serializeNulls()
                        .create();
                gson.toJson(dataSetRmdObjectResponse);
                if (dataSetRmdObjectResponse.getCode() == 1) {
                    isFirst = true;
                    // The second argument is true only for page 1, so the view can tell the first
                    // page apart from later ones.
                    if (page == 1) {
                        UserCommentView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), true);
                    } else {
                        UserCommentView.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), false);
                    }
                    // Example with totalPage 2: on page 1 the counter becomes 2 and true is
                    // passed; on page 2 it stays at 2 and false is passed.
                    if (page < dataSetRmdObjectResponse.getDataSet().getPage().getTotalPage()) {
                        page++;
                        UserCommentView.noMore(true);
                    } else {
                        UserCommentView.noMore(false);
                    }
                } else {
                    if (!isFirst) {
                        UserCommentView.HintView();
                    } else {
                        // After a first success, a non-1 code only shows the server message; the
                        // list already shown is left untouched.
                        MethodUtil.toast(mContext, dataSetRmdObjectResponse.getMessage());
                    }
                }

            }
        }, MethodUtil.getUser().getUserId(), "" + page, "" + pageSize);
    }

}
