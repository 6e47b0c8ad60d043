package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.AppBusiness;
import com.peldenor.cityhot.contract.SelectTypeContract;
import com.peldenor.cityhot.model.Bean.test.SelectType;
import com.peldenor.cityhot.model.Bean.test.SelectTypes;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.SelectTypeOfCacheEvent;

public class SelectTypePresenter extends BasePresenter implements SelectTypeContract.Presenter {
  
  private SelectTypeContract.View fansView;
  private AppBusiness fansBusiness;
  
  private int page = 1;
  private int pageSize = 10;
  
  public SelectTypePresenter(SelectTypeContract.View fansView, Context mContext) {
    super(mContext);
    this.fansView = fansView;
    fansBusiness = new AppBusiness(getActivityLifecycleProvider());
  }
  
  public void setPage(int page) {
    this.page = page;
  }
  
  @Override
  public void getType(final boolean isShow) {
    
    fansBusiness.getType(new LoadingSubscriber<RmdObjectResponse<SelectTypes>>(mContext, "登录中...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        fansView.HideProgress();
      }

        @Override
      public void onNext(RmdObjectResponse<SelectTypes> baseResponse) {

            fansView.HideProgress();
          if (baseResponse.getCode() != 1)
            return;
          int size = baseResponse.getDataSet().getList().size();
          if (size > 0)
            ((SelectType) baseResponse.getDataSet().getList().get(size-1)).setShowDivider(false);
          fansView.showResponse(baseResponse.getDataSet(),isShow);

            if(baseResponse.getCode() == 1 )
            {
              RxBus.getDefault().post(new SelectTypeOfCacheEvent());
            }

      }
    });
  }


}
