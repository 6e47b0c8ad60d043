/*
 * Fetches version information through AppBusiness and hands its list to the view. getMenu is
 * implemented with an empty body, so calling it has no effect.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.AppBusiness;
import com.peldenor.cityhot.contract.VersionContract;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.model.Response;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.utils.MethodUtil;

public class SettingPresenter extends BasePresenter implements VersionContract.Presenter {
    private VersionContract.View settingView;
    private AppBusiness appBusiness;
    public SettingPresenter(VersionContract.View settingView, Context mContext) {
        super(mContext);
        this.settingView = settingView;
        appBusiness=new AppBusiness(getActivityLifecycleProvider());
    }

    @Override
    public void getMenu(boolean isFirst) {

    }
    @Override
    public void getVersion() {
        // The response nests a Response<Version> inside RmdObjectResponse; only the list inside it
        // reaches the view.
        appBusiness.getVersion(new LoadingSubscriber<RmdObjectResponse<Response<Version>>>(mContext, "登录中...", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors end with the exception message as a toast after the base handling; the
                // view is not told.
                MethodUtil.toast(mContext,e.getMessage());
            }
            @Override
            public void onNext(RmdObjectResponse<Response<Version>> versionResponse) {
                // Only code 1 calls showVersion; any other code ends silently, with no toast and
                // no view call.
                if (versionResponse.getCode() == 1) {
                   settingView.showVersion(versionResponse.getDataSet().getList());
                }
            }
        });
    }
}
