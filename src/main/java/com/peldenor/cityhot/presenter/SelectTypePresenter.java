/*
 * Loads the type list through AppBusiness and hands it to the SelectTypeContract view. Every reply
 * and every error first hides the view's progress. Only code 1 goes further: the divider on the
 * last entry is cleared, the data is shown with the caller's isShow flag and a
 * SelectTypeOfCacheEvent is posted.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.AppBusiness;
import com.peldenor.cityhot.contract.SelectTypeContract;
import com.peldenor.cityhot.model.Bean.test.SelectTypes;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.SelectTypeOfCacheEvent;

public class SelectTypePresenter extends BasePresenter implements SelectTypeContract.Presenter {
  
  private SelectTypeContract.View selectTypeView;
  private AppBusiness appBusiness;
  
  private int page = 1;
  private int pageSize = 10;
  
  public SelectTypePresenter(SelectTypeContract.View selectTypeView, Context mContext) {
    super(mContext);
    this.selectTypeView = selectTypeView;
    appBusiness = new AppBusiness(getActivityLifecycleProvider());
  }
  
  public void setPage(int page) {
    this.page = page;
  }
  
  @Override
  public void getType(final boolean isShow) {
    
    appBusiness.getType(new LoadingSubscriber<RmdObjectResponse<SelectTypes>>(mContext, "登录中...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // Errors only hide the progress; unlike the other presenters, no toast is shown.
        selectTypeView.HideProgress();
      }

        @Override
      public void onNext(RmdObjectResponse<SelectTypes> baseResponse) {

            // Progress is hidden before the code check, so it also ends for failing codes.
            selectTypeView.HideProgress();
          if (baseResponse.getCode() != 1)
            return;
          // With three entries, the one at index 2 gets setShowDivider(false); an empty list skips
          // this step and is still shown.
          int size = baseResponse.getDataSet().getList().size();
          if (size > 0)
            baseResponse.getDataSet().getList().get(size-1).setShowDivider(false);
          selectTypeView.showResponse(baseResponse.getDataSet(),isShow);

            // Reached only with code 1, because other codes returned earlier, so the cache event
            // follows every list that was shown.
            if(baseResponse.getCode() == 1 )
            {
              RxBus.getDefault().post(new SelectTypeOfCacheEvent());
            }

      }
    });
  }


}
