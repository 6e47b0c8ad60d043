/*
 * Shows the user agreement page: a toolbar with an up arrow above a web view that loads the
 * agreement page from the server base URL. BaseActivity is given the layout through
 * setContentLayoutId and the setup through initView. initView uses the bound toolbar, container
 * and status-bar fields, so binding has to be finished before it runs.
 */
package com.peldenor.cityhot.ui.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.widget.ProgressWebView;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

/**
 *   用户协议的界面
 */
public class AgreemenActivity extends BaseActivity {
    @Bind(R.id.mmToolBar)
    Toolbar toolbar;
    @Bind(R.id.window_view1)
    protected LinearLayout percentLinearLayout;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_agreement_layout;
    }

    @Override
    protected void initView() {
        // From KitKat on, the status bar is made translucent so content draws under it. The
        // mStatusBar spacer is then sized to the status bar height, which keeps the toolbar from
        // sliding beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        // The empty title hides the default activity label on the action bar, and alpha 255 makes
        // the toolbar background fully opaque.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.getBackground().setAlpha(255);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The path is appended to BaseUrl with no separator added, so the separator has to come
        // from BaseUrl itself.
        String url = UrlConstant.BaseUrl+"agreement.do";
        ProgressWebView progressWebView = new ProgressWebView(AgreemenActivity.this);
        progressWebView.loadUrl(url);
        // The web view is built in code and fills the whole container in both directions.
        percentLinearLayout.addView(progressWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow triggers an action, but returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
