/*
 * Keeps the Context a presenter was built with and can return it as an ActivityEvent lifecycle
 * provider through an unchecked cast. That works only if mContext is an activity implementing
 * LifecycleProvider; any other Context throws ClassCastException.
 */
package com.peldenor.cityhot.presenter;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * 所有 Presenter 的基类：mContext 为所在的 Activity，网络请求随它的生命周期结束
 */
public class BasePresenter {
    protected Context mContext;

    public BasePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @SuppressWarnings("unchecked")
    protected LifecycleProvider<ActivityEvent> getActivityLifecycleProvider() {
        return (LifecycleProvider<ActivityEvent>) mContext;
    }
}
