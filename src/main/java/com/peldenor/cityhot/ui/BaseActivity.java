package com.peldenor.cityhot.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of every activity: sets the layout from setContentLayoutId(), binds the views, keeps the
 * activity in mContext and then calls initView(). Being an RxAppCompatActivity, it is the
 * lifecycle provider the presenters bind their requests to (ActivityEvent.DESTROY).
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayoutId());
        mContext = this;
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int setContentLayoutId();

    protected abstract void initView();

    /**
     * 是否开启滑动返回。No swipe-back library is part of the app, so the answer is only a hook
     * the subclasses state; nothing here acts on it.
     */
    protected boolean setEnableSwipe() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
