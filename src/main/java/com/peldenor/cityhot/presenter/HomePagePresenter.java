/*
 * Drives the home screen by sending phone login, third-party login, version and menu requests
 * through two business objects and handling each reply in a LoadingSubscriber callback. A login
 * with reply code 1 saves the first returned user, writes credentials and the auto-login flag to
 * preferences and stamps SystemConstant.LASTLOGIN_TIME. It then posts a HomePageLoginEvent at once
 * and a JokeListRefresh 500 ms later, and empties the crop folder. Version and menu replies go
 * back to the VersionContract view, and menu data is also saved when the code is 1. Errors show
 * the exception message as a toast.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;
import android.os.Handler;

import com.peldenor.cityhot.business.AppBusiness;
import com.peldenor.cityhot.business.IdentityBusiness;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.contract.LoginContract;
import com.peldenor.cityhot.contract.VersionContract;
import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.model.Response;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.JokeListRefresh;
import com.peldenor.cityhot.utils.FileUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;

import java.util.Map;

/**
 * 登录的Presenter层
 */

public class HomePagePresenter extends BasePresenter implements LoginContract.Presenter, VersionContract.Presenter {
  
  /**
   * Receives version and menu results only; login outcomes reach the rest of the app through RxBus
   * events, not through this view.
   */
  private VersionContract.View homeView;
  private IdentityBusiness identityBusiness;
  private AppBusiness appBusiness;
  
  public HomePagePresenter(VersionContract.View homeView, Context mContext) {
    super(mContext);
    this.homeView = homeView;
    // Both business objects are built from the lifecycle provider that BasePresenter exposes.
    identityBusiness = new IdentityBusiness(getActivityLifecycleProvider());
    appBusiness = new AppBusiness(getActivityLifecycleProvider());
  }
  
  @Override
  public void doLogin(final String userName, final String password) {
    // Passes false as the last LoadingSubscriber argument, while LoginPresenter passes true for
    // the same login call.
    identityBusiness.toLogin(new LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>>(mContext, "登录中...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdObjectResponse<BaseResponse<User>> baseResponse) {
        // Only code 1 counts as success; any other code skips all the steps below and sets
        // LASTLOGIN_TIME to 1000 instead of the current time.
        if (baseResponse.getCode() == 1) {
          // Takes the first entry of the returned user list, so a success reply needs at least one
          // user in it.
          User user = baseResponse.getDataSet().getList().get(0);
          user.setLogin(true);
          MethodUtil.saveUserInfo(user);
          // Stores the typed credentials under number and pwd, and turns isAutoLogin on.
          PreferenceUtil.commitString("number", userName);
          PreferenceUtil.commitString("pwd", password);
          PreferenceUtil.commitBoolean("isAutoLogin", true);
          SystemConstant.LASTLOGIN_TIME = System.currentTimeMillis();
          // Listeners receive the logged-in user first, and the joke list refresh follows 500 ms
          // later rather than in the same call.
          RxBus.getDefault().post(new HomePageLoginEvent(user));
          // A Handler built with no arguments uses the Looper of the thread running onNext, so the
          // delayed post runs on that same thread.
          new Handler().postDelayed(new Runnable() {
            public void run() {
              RxBus.getDefault().post(new JokeListRefresh());
            }
          }, 500);
          // Empties the crop folder once login succeeds; the false argument is handed to FileUtils
          // unchanged.
          FileUtils.deleteFolderFile(SystemConstant.PATH_CROP + "/", false);
        } else
          SystemConstant.LASTLOGIN_TIME = 1000;
      }
    }, userName, password);
  }
  
  @Override
  public void doThirdLogin(Map<String, String> maps) {
    // Follows the same success path as doLogin, but sends the maps argument unchanged and writes
    // empty strings to number and pwd, which replaces any stored phone credentials.
    identityBusiness.toThirdLogin(new LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>>(mContext, "登录中...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdObjectResponse<BaseResponse<User>> baseResponse) {
        if (baseResponse.getCode() == 1) {
          User user = baseResponse.getDataSet().getList().get(0);
          user.setLogin(true);
          MethodUtil.saveUserInfo(user);
          PreferenceUtil.commitString("number", "");
          PreferenceUtil.commitString("pwd", "");
          PreferenceUtil.commitBoolean("isAutoLogin", true);
          SystemConstant.LASTLOGIN_TIME = System.currentTimeMillis();
          RxBus.getDefault().post(new HomePageLoginEvent(user));
          new Handler().postDelayed(new Runnable() {
            public void run() {
              RxBus.getDefault().post(new JokeListRefresh());
            }
          }, 500);
          FileUtils.deleteFolderFile(SystemConstant.PATH_CROP + "/", false);
        } else
          SystemConstant.LASTLOGIN_TIME = 1000;
      }
    }, maps);
  }
  
  @Override
  public void getVersion() {
    appBusiness.getVersion(new LoadingSubscriber<RmdObjectResponse<Response<Version>>>(mContext, "登录中...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdObjectResponse<Response<Version>> baseResponse) {
        if (baseResponse.getCode() == 1) {
          // Only the list inside the data set reaches the view; when the code is not 1 the view
          // gets no call.
          homeView.showVersion(baseResponse.getDataSet().getList());
        }
      }
    });
  }
  
  @Override
  public void getMenu(final boolean isRefresh) {
    appBusiness.getMenu(new LoadingSubscriber<RmdObjectResponse<AppMenu>>(mContext, "登录中...", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
        // On error the view is still called, with code -1, a null menu and the caller's isRefresh,
        // so it hears back on both the success and the error path.
        homeView.showMenu(-1, null, isRefresh);
      }
      
      @Override
      public void onNext(RmdObjectResponse<AppMenu> baseResponse) {
        // The view gets the raw code and data before the code check; MethodUtil.saveTabInfo runs
        // only for code 1.
        homeView.showMenu(baseResponse.getCode(), baseResponse.getDataSet(), isRefresh);
        if (baseResponse.getCode() == 1) {
          MethodUtil.saveTabInfo(baseResponse.getDataSet());
        }
      }
    });
  }
}
