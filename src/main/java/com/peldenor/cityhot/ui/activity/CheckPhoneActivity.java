/*
 * Checks a phone number and asks the server for a verification code. The "type" extra decides two
 * things: a value of 2 gives the bind-phone title and code request, and anything else gives the
 * password-reset ones. Tapping next checks the input and calls RegisterPresenter. The presenter
 * was given this activity as its RegisterContract.View, and when showCheckCodeResult receives code
 * 1 the activity opens RegisterActivity with the same type and the number. Touching the background
 * hides the keyboard and takes focus away from the input.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.contract.RegisterContract;
import com.peldenor.cityhot.presenter.RegisterPresenter;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.utils.AppManager;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * 安全验证
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener, RegisterContract.View {
    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;

    @Bind(R.id.login_layout)
    protected PercentLinearLayout login_layout;
    @Bind(R.id.btn_next)
    protected Button btn_next;
    @Bind(R.id.input_phone)
    protected TextInputLayout input_phone;
    @Bind(R.id.phone)
    protected EditText phone;
    InputMethodManager inputManger;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    private RegisterPresenter registerPresenter;
    /**
     * Holds the "type" extra, which defaults to 0 when the extra is missing. It is used in three
     * places: the title, the code request that gets sent, and the extra passed on to
     * RegisterActivity.
     */
    private int type;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_checknum;
    }

    @Override
    protected void initView() {
        // From KitKat on, the status bar is made translucent and the mStatusBar spacer is sized to
        // its height so the toolbar stays below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        AppManager.getInstance().addFindActivity(CheckPhoneActivity.this);
        // The presenter gets this activity both as its context and as its view.
        registerPresenter = new RegisterPresenter(this, this);
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getString(R.string.forget_password));
        btn_next.setOnClickListener(this);
        // For example, type 2 shows bind_phone and later calls doGetCheckCode, while 0 or any
        // other value shows forget_password and calls doGetPasswordResetCode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            mTitle.setText(getResources().getString(R.string.bind_phone));
        } else {
            mTitle.setText(getResources().getString(R.string.forget_password));
        }
        inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        login_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden 100 ms after the touch, using the decor view's window
                // token. peekDecorView can return null before the window is set up, which is why
                // the result is checked.
                if (inputManger.isActive()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view =getWindow().peekDecorView();
                            if(view!=null) {
                                //把view的触摸令牌传递过去，这样就能知道当前是编辑哪个view了。
                                inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                    },100);
                }
                // Making the background focusable and requesting focus takes focus away from the
                // phone field.
                login_layout.setFocusable(true);
                login_layout.setFocusableInTouchMode(true);
                login_layout.requestFocus();
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                toRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the typed number, marks the input with an error and a shake animation, and sends a
     * code request only when the field is non-empty and StringUtil.isMobile accepts it.
     */
    private void toRegister() {
        boolean canRegister = true;
        String phoneNumber = phone.getText().toString();
        // Clearing the error first means a message from an earlier failed attempt disappears once
        // the input is accepted.
        input_phone.setError(null);
        if (TextUtils.isEmpty(phoneNumber)) {
            canRegister = false;
            input_phone.setError(getString(R.string.error_invalid_phone));
            YoYo.with(Techniques.Shake).playOn(input_phone);
        } else if (!TextUtils.isEmpty(phoneNumber) && !StringUtil.isMobile(phoneNumber)) {
            canRegister = false;
            input_phone.setError(getString(R.string.error_invalid_phone));
            YoYo.with(Techniques.Shake).playOn(input_phone);
        }
        // Nothing is sent while the number fails either check.
        if (canRegister) {
            if (type == 2) {
                registerPresenter.doGetCheckCode(phoneNumber);
            } else {
                registerPresenter.doGetPasswordResetCode(phoneNumber);
            }
        }
    }

    @Override
    public void showResult(int code, String msg) {

    }

    @Override
    public void showCheckCodeResult(int code, String msg) {
        // The server message is shown whatever the code. Only code 1 moves on to the next screen.
        MethodUtil.toast(this, msg);
        if (code == 1) {
            Intent in = new Intent(this, RegisterActivity.class);
            in.putExtra("type", type);
            // The number is read again from the field when the reply arrives, so RegisterActivity
            // gets whatever text the field holds at that moment.
            in.putExtra("phone", phone.getText().toString());
            startActivity(in);
        }
    }
}
