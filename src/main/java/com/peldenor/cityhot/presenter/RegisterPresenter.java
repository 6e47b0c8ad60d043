/*
 * Runs the phone-account flows: requesting codes, registering, binding a phone and resetting a
 * password. Registering and binding take two requests: checkAndRegister and checkAndBind first
 * verify the code with toCheckCode. Only a code-1 reply starts the private doRegister or doBind,
 * and a failed check is reported through showCheckCodeResult. A successful registration or
 * password update stores number and pwd with isAutoLogin off. A successful bind stores the
 * credentials, saves the user as logged in and posts HomePageLoginEvent. Final results reach the
 * view through showResult, and network errors only show a toast.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.peldenor.cityhot.business.IdentityBusiness;
import com.peldenor.cityhot.contract.RegisterContract;
import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.model.RmdObjectResponse;
import com.peldenor.cityhot.net.LoadingSubscriber;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册的Presenter
 */
public class RegisterPresenter extends BasePresenter implements RegisterContract.Presenter {
  
  private RegisterContract.View registerView;
  private IdentityBusiness identityBusiness;
  
  public RegisterPresenter(RegisterContract.View registerView, Context mContext) {
    super(mContext);
    this.registerView = registerView;
    identityBusiness = new IdentityBusiness(getActivityLifecycleProvider());
  }
  
  @Override
  public void checkAndRegister(final String account, String checkCode, final String password) {
    // checkCode is used only in this call, while account and password are final because the
    // callback hands them on to doRegister.
    identityBusiness.toCheckCode(new LoadingSubscriber<RmdBaseResponse>(mContext, "", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdBaseResponse baseResponse) {
        if (baseResponse.getCode() == 1) {
          // The second request starts from inside this callback, so registration never begins
          // before the code check returns 1.
          doRegister(account, password);
        } else {
          registerView.showCheckCodeResult(baseResponse.getCode(), baseResponse.getMessage());
        }
      }
    }, account, checkCode);
  }
  
  @Override
  public void checkAndBind(final String userId, final String account, String checkCode, final String password) {
    // Same check as checkAndRegister; userId is final so the callback can pass it on to doBind.
    identityBusiness.toCheckCode(new LoadingSubscriber<RmdBaseResponse>(mContext, "", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdBaseResponse baseResponse) {
        if (baseResponse.getCode() == 1) {
          doBind(userId, account, password);
        } else {
          registerView.showCheckCodeResult(baseResponse.getCode(), baseResponse.getMessage());
        }
      }
    }, account, checkCode);
  }
  
  @Override
  public void doUpdatePassword(final String account, String checkCode, final String password) {
    // Sends account, code and new password together in one request, with no separate check step
    // first.
    identityBusiness.toUpdatePassword(new LoadingSubscriber<RmdBaseResponse>(mContext, "请稍等...", true) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdBaseResponse baseResponse) {
        if (baseResponse.getCode() == 1) {
          // Turns auto-login off but still stores the new password and account for the login form.
          PreferenceUtil.commitBoolean("isAutoLogin", false);
          PreferenceUtil.commitString("pwd", password);
          PreferenceUtil.commitString("number", account);
        }
        // The view is called for every reply code, not only for success.
        registerView.showResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, account, checkCode, password);
  }
  
  @Override
  public void doGetCheckCode(String account) {
    identityBusiness.toGetCheckCode(new LoadingSubscriber<RmdBaseResponse>(mContext, "", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdBaseResponse baseResponse) {
        // Code requests report through showCheckCodeResult, the same method that a failed code
        // check uses.
        registerView.showCheckCodeResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, account);
  }
  
  @Override
  public void doGetPasswordResetCode(String account) {
    identityBusiness.toGetPasswordResetCode(new LoadingSubscriber<RmdBaseResponse>(mContext, "", false) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdBaseResponse baseResponse) {
        // Password-reset codes are reported the same way as registration codes.
        registerView.showCheckCodeResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, account);
  }
  
  private void doRegister(final String account, final String password) {
    Map<String, String> requestBodyMap = new HashMap<>();
    requestBodyMap.put("phone", account);
    requestBodyMap.put("password", password);
    requestBodyMap.put("nickname", account);
    requestBodyMap.put("gender", "1");
    // Calls toRegister with account and password; on code 1 these are stored with isAutoLogin
    // false.
    identityBusiness.toRegister(new LoadingSubscriber<RmdObjectResponse>(mContext, "注册中...", true) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdObjectResponse baseResponse) {
        if (baseResponse.getCode() == 1) {
          PreferenceUtil.commitBoolean("isAutoLogin", false);
          PreferenceUtil.commitString("number", account);
          PreferenceUtil.commitString("pwd", password);
        }
        registerView.showResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, account, password);
  }
  
  private void doBind(String userId, final String account, final String password) {
    identityBusiness.toBindPhone(new LoadingSubscriber<RmdObjectResponse<BaseResponse<User>>>(mContext, "绑定中...", true) {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        MethodUtil.toast(mContext, e.getMessage());
      }
      
      @Override
      public void onNext(RmdObjectResponse<BaseResponse<User>> baseResponse) {
        // On code 1 the account and password are saved, but isAutoLogin and LASTLOGIN_TIME are
        // left unchanged.
        if (baseResponse.getCode() == 1) {
          PreferenceUtil.commitString("number", account);
          PreferenceUtil.commitString("pwd", password);
          // Takes the first returned user, marks it logged in, saves it and announces it through
          // HomePageLoginEvent.
          User user = baseResponse.getDataSet().getList().get(0);
          user.setLogin(true);
          MethodUtil.saveUserInfo(user);
          RxBus.getDefault().post(new HomePageLoginEvent(user));
        }
        // Runs for every code, so the view also gets bind failures with the server message.
        registerView.showResult(baseResponse.getCode(), baseResponse.getMessage());
      }
    }, userId, account, password);
  }
  
}
