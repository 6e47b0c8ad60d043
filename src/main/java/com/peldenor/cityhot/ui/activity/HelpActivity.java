/*
 * Help screen that shows the activity_help layout under a toolbar with an up arrow, and returns on
 * that arrow.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

public class HelpActivity extends BaseActivity {
    @Bind(R.id.mmToolBar)
    Toolbar toolbar;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        // From KitKat on, the status bar becomes translucent and mStatusBar is given the status
        // bar's height.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item; only the home item leads to onBackPressed.
        return true;
    }
}
