/*
 * Screen for sending feedback: a question box and a contact box, submitted from a toolbar menu
 * action. A touch on the container hides the keyboard and moves focus away from the inputs. submit
 * checks both fields, then hands a parameter map to FeedBackPresenter, whose result comes back
 * through showResult.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.contract.FeedBackContract;
import com.peldenor.cityhot.presenter.FeedBackPresenter;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.widget.ContainsEmojiEditText;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements FeedBackContract.View {

    private FeedBackPresenter feedBackPresenter;
    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;

    @Bind(R.id.questions)
    protected ContainsEmojiEditText questions;
    @Bind(R.id.contact)
    protected EditText contact;
    @Bind(R.id.view_container)
    protected PercentLinearLayout view_container;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        // From KitKat on, the status bar is made translucent and the mStatusBar placeholder takes
        // the status bar's height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getString(R.string.feed_back));
        feedBackPresenter = new FeedBackPresenter(this, this);
        // Must be assigned before the touch listener below can run, because the listener uses it.
        inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        view_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The keyboard is hidden after a 100 ms delay, and only when the input method
                // reports active; peekDecorView may return null, so the null check is needed.
                if (inputManger.isActive()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view2 = getWindow().peekDecorView();
                            if (view2 != null) {
                                inputManger.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                            }
                        }
                    }, 100);
                }
                // Making the container focusable and requesting focus takes focus from the text
                // fields.
                view_container.setFocusable(true);
                view_container.setFocusableInTouchMode(true);
                view_container.requestFocus();
                // Returning false leaves the touch unconsumed, so it is still delivered normally.
                return false;
            }
        });
    }

    @Override
    protected boolean setEnableSwipe() {
        // Swipe is enabled only when MethodUtil.isNotMeiZu() returns true.
        if (MethodUtil.isNotMeiZu()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_feedback into the toolbar; its action_report item starts submit.
        toolbar.inflateMenu(R.menu.menu_feedback);

        return super.onCreateOptionsMenu(menu);
    }

    InputMethodManager inputManger;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        } else if (menuItemId == R.id.action_report) {
            submit();
        }
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        // The question is checked first, so when both fields are empty only the no_question toast
        // appears; nothing is sent until both are non-empty.
        if (TextUtils.isEmpty(questions.getText().toString())) {
            MethodUtil.toast(this, getString(R.string.no_question));
        } else if (TextUtils.isEmpty(contact.getText().toString())) {
            MethodUtil.toast(this, getString(R.string.no_contact));
        } else {
            Map<String, String> map = new HashMap<>();
            // The parameters are type1 fixed at "1", the question as content, and the contact
            // text.
            map.put("type1", "1");
            map.put("content", questions.getText().toString());
            map.put("contact", contact.getText().toString());
            feedBackPresenter.doFeedBack(map);
        }
    }

    @Override
    public void showResult(int code, String msg) {
        MethodUtil.toast(this, msg);
        // The message is always shown; the screen closes only when code is 1.
        if (code == 1) {
            finish();
        }
    }
}
