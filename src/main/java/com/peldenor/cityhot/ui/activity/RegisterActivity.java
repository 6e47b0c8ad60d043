/*
 * Runs a phone verification screen that changes a password, registers, binds a phone or resets a
 * forgotten password, depending on the integer extra "type". initView reads the type and the
 * "phone" extra, sets the title, and either asks for a code after 500 ms or starts the 60-second
 * resend countdown right away. The submit button validates the code and password, then passes them
 * to RegisterPresenter. The presenter answers through showCheckCodeResult, showResult and
 * showLoginResult, which show toasts, post RxBus events and close the screen. The countdown shares
 * the time field between a background thread and the main-thread handler.
 */
package com.peldenor.cityhot.ui.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.contract.LoginContract;
import com.peldenor.cityhot.contract.RegisterContract;
import com.peldenor.cityhot.presenter.LoginPresenter;
import com.peldenor.cityhot.presenter.RegisterPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.BindResultEvent;
import com.peldenor.cityhot.rxbus.event.RegisterSuccessEvent;
import com.peldenor.cityhot.rxbus.event.UpdatePasswordSuccessEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.utils.AppManager;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * 获取验证码，注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterContract.View, LoginContract.View {
	/**
	 * Assigned in initView and used only by the layout's touch listener to hide the soft keyboard.
	 */
	InputMethodManager inputManger;

	@Bind(R.id.mToolBar)
	protected Toolbar toolbar;
	@Bind(R.id.mTitle)
	protected TextView mTitle;
	@Bind(R.id.login_layout)
	protected PercentLinearLayout login_layout;
	@Bind(R.id.btn_checkCode)
	protected Button btn_checkCode;
	@Bind(R.id.email_sign_in_button)
	protected Button email_sign_in_button;
	@Bind(R.id.input_checkCode)
	protected TextInputLayout input_checkCode;
	@Bind(R.id.input_password)
	protected TextInputLayout input_password;
	@Bind(R.id.checkCode)
	protected EditText checkCode;
	@Bind(R.id.password)
	protected EditText password;
	@Bind(R.id.tv_register_top)
	protected TextView tv_register_top;

	@Bind(R.id.mStatusBar) LinearLayout mStatusBar;

	private RegisterPresenter registerPresenter;
	/**
	 * Used only after a successful registration, to log the new account in.
	 */
	private LoginPresenter loginPresenter;
	/**
	 * Read once in initView; a missing extra yields 0, which selects the change-password mode.
	 */
	private int type;
	private String phoneNumber;		//手机号码
	/**
	 * Set only by a tap on the code button, so in mode 0 a reset code is requested only on that
	 * tap and never on entry.
	 */
	boolean isOnClick=false;

	@Override
	protected int setContentLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initView() {
		// From KitKat on, the status bar is made translucent and the mStatusBar placeholder is
		// given the status bar's height so content starts below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarUtil.setTranslucentForImageView(this, null);
			if(mStatusBar != null ) {
				ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
				lp.height = ScreenUtil.getStatusBarHeight(this);
			}
		}
		registerPresenter=new RegisterPresenter(this,this);
		loginPresenter = new LoginPresenter(this, this);
		toolbar.setTitle("");
		toolbar.getBackground().setAlpha(255);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		btn_checkCode.setOnClickListener(this);
		email_sign_in_button.setOnClickListener(this);
		type=getIntent().getIntExtra("type",0);
		/**
		 * 0:修改密码,1:注册,2:绑定手机,其他:忘记密码
		 */
		if(type==0){
			mTitle.setText(getResources().getString(R.string.change_password));
			// In mode 0 this delayed call sends nothing, because isOnClick is still false, so the
			// user has to tap the button to get a code.
			waitToGetCheckCode();
		}else if(type==1){
			mTitle.setText(getResources().getString(R.string.register));
			waitToGetCheckCode();
		}else if(type==2){
			mTitle.setText(getResources().getString(R.string.bind_phone));
			// Modes 2 and above skip the request and start the countdown at once.
			setBtnAnime();
		}else{
			mTitle.setText(getResources().getString(R.string.forget_password));
			setBtnAnime();
		}

		phoneNumber = getIntent().getStringExtra("phone");
		SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(mContext, tv_register_top);

		// The phone number is shown in the given colour between the two plain strings; a null
		// phone goes straight into the span unchanged.
		simplifySpanBuild.appendNormalText("已将验证码发送至")
				.appendSpecialUnit(new SpecialTextUnit(phoneNumber).setSpecialTextColor(0xFFF4494C))
				.appendNormalText("\n10分钟内输入即可");
		tv_register_top.setText(simplifySpanBuild.build());

		inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Touching the background hides the keyboard after 100 ms and moves focus to the layout,
		// so the text fields lose focus; returning false lets other handlers still receive the
		// touch.
		login_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(inputManger.isActive()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							View view = getWindow().peekDecorView();
							if (view != null) {
								inputManger.hideSoftInputFromWindow(view.getWindowToken(),0);
							}
						}
					},100);
				}
				login_layout.setFocusable(true);
				login_layout.setFocusableInTouchMode(true);
				login_layout.requestFocus();
				return false;
			}
		});
	}

	/**
	 * 延迟500毫秒后获取验证码
	 */
	private void waitToGetCheckCode() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getCheckCode();
			}
		},500);
	}

	@Override
	protected boolean setEnableSwipe() {
		return MethodUtil.isNotMeiZu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home arrow acts like Back; returning true marks every menu selection as
		// handled.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_checkCode:
				isOnClick=true;
				getCheckCode();
				break;
			case R.id.email_sign_in_button:
				toRegister();
				break;
		}
	}

	/**
	 * Old errors are cleared first so only current failures show, and a missing code and a bad
	 * password are reported together. For the password, only the first failing check (empty, then
	 * length, then content) is shown. When all checks pass, mode 1 registers, mode 2 binds using
	 * the current user's id, and every other mode, 0 included, updates the password.
	 */
	private void toRegister() {
		boolean canRegister=true;
		String pass=password.getText().toString();
		String code=checkCode.getText().toString();
		input_checkCode.setError(null);
		input_password.setError(null);
		if(TextUtils.isEmpty(code)){
			canRegister=false;
			input_checkCode.setError(getString(R.string.error_invalid_checkCode));
			YoYo.with(Techniques.Shake).playOn(input_checkCode);
		}
		if(TextUtils.isEmpty(pass)){
			canRegister=false;
			input_password.setError(getString(R.string.error_invalid_password_length));
			YoYo.with(Techniques.Shake).playOn(input_password);
		}else if(!TextUtils.isEmpty(pass)&&(!StringUtil.isPasswordLengthValid(pass))){
			canRegister=false;
			input_password.setError(getString(R.string.error_invalid_password_length));
			YoYo.with(Techniques.Shake).playOn(input_password);
		}else if(!TextUtils.isEmpty(pass)&&(!StringUtil.isPasswordValid(pass))){
			canRegister=false;
			input_password.setError(getString(R.string.error_invalid_password));
			YoYo.with(Techniques.Shake).playOn(input_password);
		}
		if(canRegister){
			if(type==1){
				registerPresenter.checkAndRegister(phoneNumber, code, pass);
			}else if(type==2){
				registerPresenter.checkAndBind(MethodUtil.getUser().getUserId(),phoneNumber, code, pass);
			}else{
				registerPresenter.doUpdatePassword(phoneNumber, code, pass);
			}
		}
	}

	/**
	 * Mode 3 requests a reset code, mode 0 does so only after a tap and then clears the flag, and
	 * every other mode, including 1, 2 and 4, requests a normal check code.
	 */
	private void getCheckCode() {
		boolean canGet=true;
		if(canGet){
			if(type==3){
				registerPresenter.doGetPasswordResetCode(phoneNumber);
			}else if(type==0) {
				if(isOnClick){
					registerPresenter.doGetPasswordResetCode(phoneNumber);
					isOnClick=false;
				}
			}else{
				registerPresenter.doGetCheckCode(phoneNumber);
			}
		}
	}

	@Override
	public void showResult(int code, String msg) {
		MethodUtil.toast(this, msg);
		if(code==1){
			if(type==0){
				RxBus.getDefault().post(new UpdatePasswordSuccessEvent());
				finish();
			}else if(type==1){
				// The login uses the "number" and "pwd" values from preferences, not the fields on
				// this screen; the outcome arrives in showLoginResult.
				loginPresenter.doLogin(PreferenceUtil.getString("number",""),PreferenceUtil.getString("pwd",""));
			}else if(type == 2){
				RxBus.getDefault().post(new BindResultEvent(0));
				AppManager.getInstance().finishAllFindActivity();
				finish();
			}else {
				RxBus.getDefault().post(new RegisterSuccessEvent(false));
				AppManager.getInstance().finishAllFindActivity();
				finish();
			}
		}
	}

	@Override
	public void showLoginResult(int code, String msg) {
		// Only code 1 does anything, and no toast is shown here.
		if (code==1){
			RxBus.getDefault().post(new RegisterSuccessEvent(true));
			finish();
		}
	}

	@Override
	public void showCheckCodeResult(int code, String msg) {
		MethodUtil.toast(this, msg);
		if(code==1){
			setBtnAnime();
		}
	}

	/**
	 * The button is disabled and time is set to 60. A background thread then wakes each second,
	 * lowers time and sends message 123, which the handler turns into the button text. Checking
	 * time again after the sleep lets the thread stop once onDestroy sets time to 0 during a
	 * sleep.
	 */
	public void setBtnAnime(){
		btn_checkCode.setEnabled(false);
		time=60;
		btn_checkCode.setBackgroundResource(R.drawable.btn_xseletor);

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					if(time>0){
						try {
							Thread.sleep(1000);
							if(time>0){
								time--;
								handler.sendEmptyMessage(123);
							}else{
								break;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						break;
					}
				}
			}
		}).start();
	}
	private int time;
	/**
	 * Created with the activity on the main thread, so it updates the button on the UI thread
	 * while the countdown thread only posts messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 123:
					try {
						// When the count reaches 0, the button is enabled again with its normal
						// background and the get-again text; otherwise, for example with time 45,
						// it shows "45" followed by the seconds string.
						if(time==0){
							btn_checkCode.setEnabled(true);
							btn_checkCode.setBackgroundResource(R.drawable.btn_selector);
							btn_checkCode.setText(getResources().getString(R.string.get_check_again));
						}else{
							btn_checkCode.setText(time + getResources().getString(R.string.second));
						}
					} catch (Exception e) {

					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown thread and drops its pending ticks.
		time = 0;
		handler.removeMessages(123);
	}

}
