/*
 * Runs a screen with two panels, login and register, that swap with an animation; toolbar menu
 * items switch between them. Login input is validated and then passed to LoginPresenter, register
 * input opens RegisterActivity, and the WEIXIN, QQ and SINA_WB icons start an OAuth flow through
 * SocialApi whose user data also goes to the presenter. The flags isLogin and canClick tie the
 * menu to the visible panel, and one flag per platform blocks a second OAuth start until the first
 * ends. A RegisterSuccessEvent from RxBus either leaves for UserInfoActivity or returns to the
 * login panel and logs in with the saved credentials.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.contract.LoginContract;
import com.peldenor.cityhot.presenter.LoginPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.RegisterSuccessEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.widget.checkbox.MaterialCheckBox;
import com.peldenor.cityhot.utils.AnimaUtil;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.SocialUser;
import com.tsy.sdk.social.listener.AuthListener;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * 登陆注册
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    /**
     * This is the view passed to StatusBarUtil for the translucent status bar offset on KitKat and
     * later.
     */
    @Bind(R.id.view_need_offset)
    protected CoordinatorLayout coordinatorLayout;

    /**
     * Prefilled from the saved "number" preference, both in initView and again when a non-register
     * RegisterSuccessEvent arrives.
     */
    @Bind(R.id.phone)
    protected EditText phone;

    @Bind(R.id.password)
    protected EditText password;

    @Bind(R.id.reg_phone)
    protected EditText reg_phone;

    /**
     * The root layout's touch listener hides the keyboard and pulls focus off the text fields.
     */
    @Bind(R.id.rootview)
    protected PercentLinearLayout rootView;
    /**
     * login_layout and register_layout are the two panels that AnimaUtil swaps; isLogin records
     * which one is showing.
     */
    @Bind(R.id.login_layout)
    protected PercentRelativeLayout login_layout;

    @Bind(R.id.register_layout)
    PercentRelativeLayout register_layout;

    @Bind(R.id.inputemail)
    protected TextInputLayout login_phone_input;
    @Bind(R.id.inputpassword)
    protected TextInputLayout login_passWord_input;
    @Bind(R.id.reg_inputemail)
    protected TextInputLayout reg_phone_input;
    @Bind(R.id.reg_inputpassword)
    protected TextInputLayout reg_passWord_input;


    /**
     * Remember-password box. Its state is stored under SystemConstant.Remember, and initView reads
     * that key to decide whether to restore the saved password.
     */
    @Bind(R.id.checkBox)
    protected MaterialCheckBox materialCheckBox;

    /**
     * Agreement box. Its listener copies every change into isAgree, which attemptRegister checks.
     */
    @Bind(R.id.agree_checkBox)
    protected MaterialCheckBox agree_checkBox;


    private SocialApi mSocialApi;

    /**
     * Read from the launching intent's "type" extra, default 0; the saved password is restored
     * only when it is 0.
     */
    private int type;

    /**
     * True while the login panel is showing. onPrepareOptionsMenu reads it to show action_reg
     * then, or action_login while the register panel is up.
     */
    boolean isLogin = true;

    /**
     * Cleared when a menu tap is accepted and set back 500 ms after a panel switch, so taps during
     * the switch animation are ignored.
     */
    boolean canClick = true;

    /**
     * Starts true, and initView ticks agree_checkBox 100 ms after setup. When it is false,
     * attemptRegister only shows a toast.
     */
    public boolean isAgree = true;

    /**
     * Per-platform gates: a tap on a social icon starts OAuth only while its flag is true. The tap
     * clears the flag, and every OAuth outcome (complete, error, cancel) sets it back.
     */
    public boolean isLoginByQQ = true;
    public boolean isLoginByWX = true;
    public boolean isLoginBySina = true;

    InputMethodManager inputManger;

    private LoginPresenter loginPresenter;
    /**
     * registerEvent is kept so that onDestroy can remove the same subscription that subscribeEvent
     * added to RxBus.
     */
    private Subscription reMake, registerEvent;

    /**
     * The three what codes for handler's messages; each maps back to one platform flag in
     * handleMessage, so the values must stay distinct.
     */
    private final int loginByQQ = 111;
    private final int loginByWX = 222;
    private final int loginBySina = 333;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Builds the social API and the presenter before anything can call them. It then sets up the
     * toolbar, subscribes to register events, hides the register panel, restores saved phone,
     * password and checkbox state, and wires the two checkbox listeners.
     */
    @Override
    protected void initView() {

        mSocialApi = SocialApi.get(getApplicationContext());
        loginPresenter = new LoginPresenter(this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, coordinatorLayout);
        }

        toolbar.setTitle("");
        // 255 is the full alpha range, so the toolbar background is made fully opaque.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // A zero-length FadeOutRight places register_layout in its faded-out, shifted state at
        // once. Together with GONE below, only the login panel shows at start.
        YoYo.with(Techniques.FadeOutRight).duration(0).playOn(register_layout);
        subscribeEvent();
        type = getIntent().getIntExtra("type", 0);
        register_layout.setVisibility(View.GONE);
        // On any touch of the root, if the input method is active the keyboard is hidden 100 ms
        // later, using the decor view's window token when it exists. The root then takes focus
        // away from the edit texts. Returning false leaves the touch unconsumed for normal
        // handling.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputManger.isActive()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View localView = getWindow().peekDecorView();
                            if (localView != null) {
                                inputManger.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                            }
                        }
                    }, 100);
                }
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                return false;
            }
        });

        phone.setText(PreferenceUtil.getString("number", ""));

        // The saved remember flag (default true) is applied to the box 100 ms later on the main
        // thread rather than right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                materialCheckBox.setChecked(PreferenceUtil.getBoolean(SystemConstant.Remember, true));
            }
        }, 100);

        materialCheckBox.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
            @Override
            public void onCheck(MaterialCheckBox view, boolean check) {
                PreferenceUtil.commitBoolean(SystemConstant.Remember, check);
            }
        });


        // Both conditions must hold: remember is on (default true) and type is 0. For example,
        // launching with type 1 leaves the password empty even when remember is on.
        if (PreferenceUtil.getBoolean(SystemConstant.Remember, true)) {
            if (type == 0)
                password.setText(PreferenceUtil.getString("pwd", ""));
        }
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                agree_checkBox.setChecked(true);
            }
        }, 100);
        agree_checkBox.setOncheckListener(new MaterialCheckBox.OnCheckListener() {


            @Override
            public void onCheck(MaterialCheckBox view, boolean check) {
                isAgree = check;
            }
        });
    }

    /**
     * A RegisterSuccessEvent with isRegister() true opens UserInfoActivity and closes this screen.
     * Any other event switches back to the login panel and refills both fields from preferences.
     * Then 500 ms later it re-enables the menu and calls doLogin with the saved number and pwd.
     */
    private void subscribeEvent() {
        registerEvent = RxBus.getDefault().toObservable(RegisterSuccessEvent.class)
                .subscribe(new RxBusSubscriber<RegisterSuccessEvent>() {

                    @Override
                    protected void onEvent(RegisterSuccessEvent event) throws Exception {
                        if (event.isRegister()) {// 注册成功
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            phone.setText(PreferenceUtil.getString("number", ""));
                            // Same menu lock as onOptionsItemSelected: isLogin is set before
                            // invalidateOptionsMenu runs, so the menu then shows action_reg.
                            canClick = false;
                            isLogin = true;
                            AnimaUtil.changeToLogin(login_layout, register_layout);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canClick = true;
                                    invalidateOptionsMenu();
                                }
                            }, 500);
                            password.setText(PreferenceUtil.getString("pwd", ""));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Credentials are read from preferences again when the delayed
                                    // task runs, not from the text fields, so edits made in those
                                    // 500 ms are not used.
                                    loginPresenter.doLogin(PreferenceUtil.getString("number", ""),
                                            PreferenceUtil.getString("pwd", ""));

                                }
                            }, 500);


                        }
                    }
                });
        // Registering the subscription with RxBus pairs with the remove call in onDestroy.
        RxBus.getDefault().add(registerEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().remove(registerEvent);
    }

    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_login items are inflated into the toolbar. onPrepareOptionsMenu then shows only
        // one of action_reg and action_login at a time.
        toolbar.inflateMenu(R.menu.menu_login);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (isLogin) {
            menu.findItem(R.id.action_reg).setVisible(true);
            menu.findItem(R.id.action_login).setVisible(false);
        } else {
            menu.findItem(R.id.action_reg).setVisible(false);
            menu.findItem(R.id.action_login).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any accepted item, home included, clears canClick. Only the two panel switches post a
        // task that sets it back and refreshes the menu after 500 ms.
        if (canClick) {
            canClick = false;

            int menuItemId = item.getItemId();
            if (menuItemId == android.R.id.home) {
                onBackPressed();
            } else if (menuItemId == R.id.action_reg) {
                isLogin = false;
                AnimaUtil.changeToRegisiter(login_layout, register_layout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canClick = true;
                        invalidateOptionsMenu();
                    }
                }, 500);

            } else if (menuItemId == R.id.action_login) {
                isLogin = true;
                AnimaUtil.changeToLogin(login_layout, register_layout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canClick = true;
                        invalidateOptionsMenu();
                    }
                }, 500);

            }
        }
        // Returns true for every item, including taps ignored while canClick is false, so the
        // selection always counts as handled here.
        return true;
    }

    /**
     * One handler for all seven clickable ids, dispatched on view.getId().
     */
    @OnClick({R.id.email_sign_in_button, R.id.reg_email_sign_in_button, R.id.tv_forget, R.id.tv_agree,
            R.id.image_sina, R.id.image_qq, R.id.image_wx})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_sina:
                if (isLoginBySina) {
                    loginInThirdPart(PlatformType.SINA_WB);
                    isLoginBySina = false;
                }
                break;
            case R.id.image_qq:
                if (isLoginByQQ) {
                    loginInThirdPart(PlatformType.QQ);
                    isLoginByQQ = false;
                }

                break;
            case R.id.image_wx:
                // For WEIXIN alone, the flag is also set back 4 * 1000 = 4000 ms after any tap,
                // whatever the OAuth outcome, so a flow that never reports back cannot block the
                // icon for good.
                if (isLoginByWX) {
                    loginInThirdPart(PlatformType.WEIXIN);
                    isLoginByWX = false;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoginByWX = true;
                    }
                }, 4 * 1000);

                break;
            case R.id.email_sign_in_button:
                attemptLogin();
                break;
            case R.id.tv_forget:
                Intent in = new Intent(this, CheckPhoneActivity.class);
                // Opens CheckPhoneActivity with type 3; attemptRegister opens RegisterActivity
                // with type 1.
                in.putExtra("type", 3);
                startActivity(in);
                break;
            case R.id.reg_email_sign_in_button:
                attemptRegister();
                break;

            case R.id.tv_agree:
                Intent agreementIntent = new Intent(mContext, AgreemenActivity.class);
                startActivity(agreementIntent);
                break;
        }
    }

    /**
     * Passes the result on to SocialApi so that the pending AuthListener in loginInThirdPart
     * receives the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //第三方授权回调
        mSocialApi.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts OAuth for one platform. On every outcome the matching flag is set at once and set
     * again through handler on its thread. onComplete also sends the user to doThirdLogin with
     * code 1 for WEIXIN, 2 for QQ or 3 for SINA_WB. Error and cancel toasts go through
     * runOnUiThread, so they run on the main thread whatever thread calls back.
     */
    private void loginInThirdPart(PlatformType platformType) {
        mSocialApi.doOauthVerify(this, platformType, new AuthListener() {
            @Override
            public void onComplete(PlatformType platform_type, final SocialUser user) {
                switch (platform_type) {
                    case WEIXIN:
                        doThirdLogin(1, user);
                        isLoginByWX = true;
                        handler.sendEmptyMessage(loginByWX);
                        break;
                    case QQ:
                        doThirdLogin(2, user);
                        isLoginByQQ = true;
                        handler.sendEmptyMessage(loginByQQ);
                        break;
                    case SINA_WB:
                        doThirdLogin(3, user);
                        isLoginBySina = true;
                        handler.sendEmptyMessage(loginBySina);
                        break;
                }


            }

            @Override
            public void onError(PlatformType platform_type, final String err_msg) {
                switch (platform_type) {
                    case WEIXIN:
                        isLoginByWX = true;
                        handler.sendEmptyMessage(loginByWX);
                        break;
                    case QQ:
                        isLoginByQQ = true;
                        handler.sendEmptyMessage(loginByQQ);
                        break;
                    case SINA_WB:
                        isLoginBySina = true;
                        handler.sendEmptyMessage(loginBySina);
                        break;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodUtil.toast(LoginActivity.this, "授权登录错误:" + err_msg);
                    }
                });
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                switch (platform_type) {
                    case WEIXIN:
                        isLoginByWX = true;
                        handler.sendEmptyMessage(loginByWX);
                        break;
                    case QQ:
                        isLoginByQQ = true;
                        handler.sendEmptyMessage(loginByQQ);
                        break;
                    case SINA_WB:
                        isLoginBySina = true;
                        handler.sendEmptyMessage(loginBySina);
                        break;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodUtil.toast(LoginActivity.this, "授权登录取消");
                    }
                });
            }
        });
    }

    /**
     * 第三方登录
     */
    private void doThirdLogin(int loginType, SocialUser user) {
        // Packs the SocialUser into string values for the presenter. Numbers are turned into text
        // by concatenating with "", so loginType 2 becomes "2" and gender becomes its string form.
        Map<String, String> loginMaps = new HashMap<>();
        loginMaps.put("nickname", user.getName());
        loginMaps.put("id", user.getId());
        loginMaps.put("type", loginType + "");//  登陆方式 1、微信；2、QQ；3、sina
        loginMaps.put("headurl", user.getAvatar());//头像
        loginMaps.put("gender", user.getGender() + "");//性别

        loginPresenter.doThirdLogin(loginMaps);

    }


    /**
     * Only the phone number is checked: empty or not accepted by StringUtil.isMobile gives the
     * same error and a shake. If it passes, RegisterActivity starts with the number. When isAgree
     * is false, only the toast is shown and no field error is set.
     */
    private void attemptRegister() {
        // Reset errors.
        // Store values at the time of the login attempt.

        reg_phone_input.setError(null);
        reg_passWord_input.setError(null);

        String phoneNumber = reg_phone.getText().toString();

        boolean cancel = false;
        if (!isAgree) {
            MethodUtil.toast(mContext, "必须同意龙城热用户服务协议");
        } else {
            // Check for a valid phone address.
            if (TextUtils.isEmpty(phoneNumber)) {
                cancel = true;
                reg_phone_input.setError(getString(R.string.error_invalid_phone));
                YoYo.with(Techniques.Shake).playOn(reg_phone_input);
            } else if (!TextUtils.isEmpty(phoneNumber) && !StringUtil.isMobile(phoneNumber)) {
                cancel = true;
                reg_phone_input.setError(getString(R.string.error_invalid_phone));
                YoYo.with(Techniques.Shake).playOn(reg_phone_input);
            }

            if (cancel) {
                // There was an error; don't attempt register.
            } else {
                Intent in = new Intent(this, RegisterActivity.class);
                in.putExtra("phone", phoneNumber);
                in.putExtra("type", 1);
                startActivity(in);
            }
        }
    }

    /**
     * Both fields are checked even after the phone fails, so both can show errors at once.
     * Password checks stop at the first failure: empty or a bad length both give the length
     * message, and a failed isPasswordValid gives the invalid-password message. doLogin is called
     * only when nothing failed.
     */
    private void attemptLogin() {
        // Reset errors.
        login_phone_input.setError(null);
        login_passWord_input.setError(null);

        // Store values at the time of the login attempt.
        String phoneNumber = phone.getText().toString();
        String pass = password.getText().toString();

        boolean cancel = false;

        // Check for a valid phone address.
        if (TextUtils.isEmpty(phoneNumber)) {
            cancel = true;
            login_phone_input.setError(getString(R.string.error_invalid_phone));
            YoYo.with(Techniques.Shake).playOn(login_phone_input);
        } else if (!TextUtils.isEmpty(phoneNumber) && !StringUtil.isMobile(phoneNumber)) {
            cancel = true;
            login_phone_input.setError(getString(R.string.error_invalid_phone));
            YoYo.with(Techniques.Shake).playOn(login_phone_input);
        }

        if (TextUtils.isEmpty(pass)) {
            cancel = true;
            login_passWord_input.setError(getString(R.string.error_invalid_password_length));
            YoYo.with(Techniques.Shake).playOn(login_passWord_input);
        } else if (!TextUtils.isEmpty(pass) && !StringUtil.isPasswordLengthValid(pass)) {
            cancel = true;
            login_passWord_input.setError(getString(R.string.error_invalid_password_length));
            YoYo.with(Techniques.Shake).playOn(login_passWord_input);
        } else if (!TextUtils.isEmpty(pass) && !StringUtil.isPasswordValid(pass)) {
            cancel = true;
            login_passWord_input.setError(getString(R.string.error_invalid_password));
            YoYo.with(Techniques.Shake).playOn(login_passWord_input);
        }

        if (cancel) {
            // There was an error; don't attempt login.
        } else {
            loginPresenter.doLogin(phoneNumber, pass);
        }
    }

    /**
     * Created in a field initializer with the no-argument Handler, so it is tied to the looper of
     * the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case loginByQQ:
                    isLoginByQQ = true;
                    break;
                case loginByWX:
                    isLoginByWX = true;
                    break;
                case loginBySina:
                    isLoginBySina = true;
                    break;


            }
        }
    };


    /**
     * A code of 1 closes the screen after the toast; any other code only shows msg.
     */
    @Override
    public void showLoginResult(int code, String msg) {
        MethodUtil.toast(this, msg);
        if (code == 1)
            finish();
    }
}
