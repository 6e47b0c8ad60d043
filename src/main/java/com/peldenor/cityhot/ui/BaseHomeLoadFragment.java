/*
 * Adds lazy first loading: LoadData calls initData with progress shown once, and only when the
 * fragment is visible and its view is initialised.
 */
package com.peldenor.cityhot.ui;

public abstract class BaseHomeLoadFragment extends BaseFragment {
    @Override
    protected void LoadData() {
        if (isFirstLoad) {
            //第一次加载数据
        }
        if (isFirstLoad && isVisible && isInitView) {
            initData(true, false);
            isFirstLoad = false;
        }
    }

    //    加载数据
    protected abstract void initData(boolean showProgress, boolean isLoadMore);

}
