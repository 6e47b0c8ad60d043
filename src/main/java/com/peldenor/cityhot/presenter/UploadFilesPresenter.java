/*
 * Uploads files or text fields through UploadBusiness and reports each response's code and message
 * to the view. Both methods forward the caller's progress listener to the business call. Both use
 * a LoadingSubscriber whose onError shows the exception message as a toast after the base
 * handling.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.UploadBusiness;
import com.peldenor.cityhot.contract.UpLoadFilesContract;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.net.listener.UploadProgressListener;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class UploadFilesPresenter extends BasePresenter implements UpLoadFilesContract.Presenter {

    private UpLoadFilesContract.View uploadView;

    private UploadBusiness uploadBusiness;

    public UploadFilesPresenter(UpLoadFilesContract.View uploadView, Context mContext) {
        super(mContext);
        this.uploadView = uploadView;
        uploadBusiness = new UploadBusiness(getActivityLifecycleProvider());
    }

    @Override
    public void uploadFile(UploadProgressListener listener, LinkedHashMap<String, RequestBody> fileList) {
        // fileList is a LinkedHashMap, so the request bodies keep the order in which the caller
        // inserted them.
        uploadBusiness.uploadField(new LoadingSubscriber<RmdObjectResponse>(mContext, "正在上传···", true) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext,e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse rmdObjectResponse) {
                // The view receives every result, including codes other than 1; judging success is
                // left to showUploadResult.
                uploadView.showUploadResult(rmdObjectResponse.getCode(),rmdObjectResponse.getMessage());
            }
        }, listener, fileList);
    }

    @Override
    public void uploadJoke(UploadProgressListener listener, Map<String, String> maps) {
        // The same flow as uploadFile, but it sends a map of string fields instead of request
        // bodies.
        uploadBusiness.uploadJoke(new LoadingSubscriber<RmdObjectResponse>(mContext, "上传中···", true) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MethodUtil.toast(mContext,e.getMessage());
            }

            @Override
            public void onNext(RmdObjectResponse rmdObjectResponse) {
                // The message is written to the log before the view call, which is the only effect
                // on the UI.
                LogUtils.e("onNext","上传成功");
                String  str = rmdObjectResponse.getMessage().toString();
                LogUtils.e("onNext...",str);
                uploadView.showUploadResult(rmdObjectResponse.getCode(),rmdObjectResponse.getMessage());
            }
        }, listener, maps);
    }
}
