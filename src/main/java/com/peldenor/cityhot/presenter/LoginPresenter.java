/*
 * Handles phone and third-party login for the login screen through IdentityBusiness, with the same
 * success steps as the home presenter except that HomePageLoginEvent and JokeListRefresh are
 * posted back to back with no delay. After a code-1 reply it also signs the user into the
 * MobclickAgent analytics profile. Every server reply, success or not, is passed to the
 * LoginContract view through showLoginResult. Network errors only show a toast.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.IdentityBusiness;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.contract.LoginContract;
import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.JokeListRefresh;
import com.peldenor.cityhot.utils.FileUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 登录的Presenter层
 */

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {
  
  private LoginContract.View loginView;
  private IdentityBusiness identityBusiness;
  
  public LoginPresenter(LoginContract.View loginView, Context mContext) {
    super(mContext);
    this.loginView = loginView;
    identityBusiness = new IdentityBusiness(getActivityLifecycleProvider());
  }
  
  @Override
  public void doLogin(final String userName, final String password) {
    // Passes true to LoadingSubscriber, whereas doThirdLogin below and the home presenter pass
    // false.
    identityBusiness.toLogin(new LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>>(mContext, "登录中...", true) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdObjectResponse<BaseResponse<User>> baseResponse) {
        // Code 1 stores the first returned user as logged in and saves number, pwd and
        // isAutoLogin; any other code only sets LASTLOGIN_TIME to 1000.
        if (baseResponse.getCode() == 1) {
          User user = baseResponse.getDataSet().getList().get(0);
          user.setLogin(true);
          MethodUtil.saveUserInfo(user);
          PreferenceUtil.commitString("number", userName);
          PreferenceUtil.commitString("pwd", password);
          PreferenceUtil.commitBoolean("isAutoLogin", true);
          SystemConstant.LASTLOGIN_TIME = System.currentTimeMillis();
          RxBus.getDefault().post(new HomePageLoginEvent(user));
          // Posted right after the login event in the same call, with no Handler delay.
          RxBus.getDefault().post(new JokeListRefresh());
          FileUtils.deleteFolderFile(SystemConstant.PATH_CROP + "/", false);
          // The phone login signs the profile in with the user id alone and no provider tag.
          MobclickAgent.onProfileSignIn(user.getUserId());
        } else
          SystemConstant.LASTLOGIN_TIME = 1000;
        // Runs after both branches, so the view also receives failing codes with the server
        // message.
        loginView.showLoginResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, userName, password);
  }
  
  @Override
  public void doThirdLogin(Map<String, String> maps) {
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
          // Third-party login writes empty strings to number and pwd, while isAutoLogin is still
          // set to true.
          PreferenceUtil.commitString("number", "");
          PreferenceUtil.commitString("pwd", "");
          PreferenceUtil.commitBoolean("isAutoLogin", true);
          SystemConstant.LASTLOGIN_TIME = System.currentTimeMillis();
          RxBus.getDefault().post(new HomePageLoginEvent(user));
          RxBus.getDefault().post(new JokeListRefresh());
          FileUtils.deleteFolderFile(SystemConstant.PATH_CROP + "/", false);
          // Chooses the analytics provider tag from the user type: 1 gives "WX", 2 gives "QQ", and
          // any other value, such as 0 or 3, gives "WB".
          int type = user.getType();
          if (type == 1) {
            MobclickAgent.onProfileSignIn("WX", user.getUserId());
          } else if (type == 2) {
            MobclickAgent.onProfileSignIn("QQ", user.getUserId());
          } else {
            MobclickAgent.onProfileSignIn("WB", user.getUserId());
          }
        } else
          SystemConstant.LASTLOGIN_TIME = 1000;
        loginView.showLoginResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, maps);
  }
}
