/*
 * Fetches a single item by its id and passes the returned list, plus the reply's code and message,
 * to the view.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.DownloadBusiness;
import com.peldenor.cityhot.business.HomePageBusiness;
import com.peldenor.cityhot.contract.GetJokeByJokeIdContract;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;

public class GetJokeByJokeIdPresenter extends BasePresenter implements GetJokeByJokeIdContract.Presenter {
    /**
     * Field initializers run after super(mContext) returns, so the lifecycle provider is available
     * when these business objects are built.
     */
    private HomePageBusiness homePageBusiness = new HomePageBusiness(getActivityLifecycleProvider());
    private DownloadBusiness downloadBusiness = new DownloadBusiness(getActivityLifecycleProvider());
    private GetJokeByJokeIdContract.View view;

    public GetJokeByJokeIdPresenter(Context mContext, GetJokeByJokeIdContract.View view) {
        super(mContext);
        this.view = view;
    }

    @Override
    public void getJokeByJokeId(String jokeId) {
        String userId;
        // When login is needed, the device IMEI is sent as the user id; otherwise a stored user
        // must exist, because its id is read directly.
        if (MethodUtil.isNeedLogin()) {
            userId = MethodUtil.getIMEI(mContext);
        } else
            userId = MethodUtil.getUser().getUserId();
        homePageBusiness.getJokeByJokeId(new LoadingSubscriber<RmdObjectResponse<DataSet<DataContent>>>(mContext, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext, e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse<DataSet<DataContent>> dataSetRmdObjectResponse) {
                // Only code 1 reaches the view, with the list passed with true; any other code is
                // just toasted, and a network error is toasted as well.
                if (dataSetRmdObjectResponse.getCode() == 1) {
                    LogUtils.e("onNext",dataSetRmdObjectResponse.getMessage());
                    view.showResponse(dataSetRmdObjectResponse.getDataSet().getList(), true);
                    view.showJokeByTypeResult(dataSetRmdObjectResponse.getCode(), dataSetRmdObjectResponse.getMessage());
                } else
                    MethodUtil.toast(mContext, dataSetRmdObjectResponse.getMessage());
            }
        }, userId, jokeId);
    }
}
