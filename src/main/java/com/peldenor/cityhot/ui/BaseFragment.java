/*
 * Base fragment that inflates the subclass's layout, binds its annotated views, runs initView and
 * then LoadData, and calls LoadData again whenever the fragment becomes visible to the user. It
 * also offers a cached child-view lookup and unbinds the views on destroy.
 */
package com.peldenor.cityhot.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    public Context context;
    private View convertView;
    private SparseArray<View> mViews;
    protected boolean isVisible = false;//是否显示 仅有当前用户可见时为：true，否则为false
    protected boolean isInitView = false;//是否初始化视图，初始化视图后 为：true

    protected boolean isFirstLoad = true;//是否第一次加载

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(getLayoutId(), container, false);
        mViews = new SparseArray<>();
        context = this.getActivity();
        // Binding comes before initView so the annotated fields are set when subclasses use them.
        ButterKnife.bind(this, convertView);
        initView();
        // Set after initView and before LoadData, so LoadData sees that the views are ready.
        isInitView = true;
        LoadData();
        return convertView;
    }

    protected abstract void LoadData();//加载数据 （此方法在 onCreateView后，以及setUserVisibleHint：true时调用）

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onCreateView, so LoadData may be entered while isInitView is still
        // false and no views exist.
        if (isVisibleToUser) {
            isVisible = true;
            LoadData();
        } else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    // 按id查找子视图，并缓存查找结果
    protected <E extends View> E findView(int viewId) {
        // Returns null before onCreateView; a missing id is stored as null and so is looked up
        // again on every call.
        E view = null;
        if (convertView != null) {
            view = (E) mViews.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
