/*
 * Bare screen that gives BaseActivity its layout id, needs no view setup and turns swipe on.
 */
package com.peldenor.cityhot;

import com.peldenor.cityhot.ui.BaseActivity;

public class SecondTestActivity extends BaseActivity {
    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_second;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean setEnableSwipe() {
        return true;
    }
}
