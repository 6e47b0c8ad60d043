/*
 * Loads discussion entries for a given item one page at a time and pushes them to the discussion
 * view. The page counter is shared state: getDiscuss sends its current value, and a successful
 * reply advances it while more pages remain, so repeated calls walk through the list and
 * setPage(1) starts over. Before display, each entry gets a comment count copied in from the
 * reply. The first page also sets the view's header count.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.DiscussContract;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscussPresenter extends BasePresenter implements DiscussContract.Presenter {
    private DiscussContract.View discussView;
    private HomePageBusiness homePageBusiness;
    private DownloadBusiness downloadBusiness;

    /**
     * Page sent with the next request; it starts at 1, grows in onNext, and is reset only through
     * setPage.
     */
    private int page = 1;

    public void setPage(int page) {
        this.page = page;
    }

    public DiscussPresenter(DiscussContract.View discussView, Context mContext) {
        super(mContext);
        this.discussView = discussView;
        this.homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
        this.downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    }

    @Override
    public void getDiscuss(String jokeId) {
        // Stays empty unless login is not needed and a user with a non-empty id is stored, so
        // anonymous requests still go out with an empty id plus the device IMEI.
        String userId = "";
        if(!MethodUtil.isNeedLogin()&&MethodUtil.getUser()!=null)
            if(!TextUtils.isEmpty(MethodUtil.getUser().getUserId()))
                userId = MethodUtil.getUser().getUserId();

        LogUtils.e("UserContributeP","getUserContribute");
        homePageBusiness.getDiscuss(new LoadingSubscriber<RmdObjectResponse<DataSet<Discuss>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
                // On failure the header count is set to zero with flag 0, so no stale number
                // remains.
                discussView.setCommentCount(0, 0);
                discussView.HideProgress();
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<Discuss>> rmdObjectResponse) {
                discussView.HideProgress();
                if (rmdObjectResponse.getCode() == 1) {
                    List<Discuss> tempList = new ArrayList<>();
                    for (int i = 0; i < rmdObjectResponse.getDataSet().getList().size(); i++) {
                        Discuss discuss = rmdObjectResponse.getDataSet().getList().get(i);
                        // Hot entries take the reply's number field as their count, and others
                        // take the paging total; for example, a reply with number 3 and total 40
                        // gives hot entries 3 and the rest 40.
                        if (discuss.getHot() == 1) {
                            discuss.setCommentNum(rmdObjectResponse.getDataSet().getNumber());
                        }else {
                            discuss.setCommentNum(rmdObjectResponse.getDataSet().getPage().getTotalCount());
                        }
                        tempList.add(discuss);
                    }
                    if (page == 1) {
                        // A first page holding just one entry reports that entry's own count and
                        // its hot flag; a first page of any other size reports the paging total
                        // with flag 0.
                        if(tempList.size() == 1){
                            Discuss discuss = tempList.get(0);
                            if(discuss.getHot() == 0){
                                discussView.setCommentCount(rmdObjectResponse.getDataSet().getPage().getTotalCount(), 0);
                            }else {
                                discussView.setCommentCount(rmdObjectResponse.getDataSet().getNumber(), 1);
                            }
                        }else {
                            discussView.setCommentCount(rmdObjectResponse.getDataSet().getPage().getTotalCount(), 0);
                        }
                        // The first page goes to the view with true and later pages with false, so
                        // the view can tell a fresh list from an appended one.
                        discussView.showResponse(tempList, true);
                    } else {
                        discussView.showResponse(tempList, false);
                    }
                    // While pages remain the counter advances; for example, page 1 of totalPage 3
                    // becomes 2 and noMore(true) is sent, while at page 3 the counter stays and
                    // noMore(false) is sent.
                    if (page < rmdObjectResponse.getDataSet().getPage().getTotalPage()) {
                        page++;
                        discussView.noMore(true);
                    } else {
                        discussView.noMore(false);
                    }
                } else {
                    MethodUtil.toast(mContext, rmdObjectResponse.getMessage());
                }
            }
        },  jokeId, page+"", "8", userId,
                MethodUtil.getIMEI(mContext));
    }

}
