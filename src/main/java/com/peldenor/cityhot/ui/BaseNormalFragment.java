/*
 * Lazy first load: initData(true) runs once, only while isFirstLoad, isVisible and isInitView all
 * hold, then isFirstLoad is cleared.
 */
package com.peldenor.cityhot.ui;

public abstract class BaseNormalFragment extends BaseFragment {

    @Override
    protected void LoadData() {
        if (isFirstLoad) {

        }
        if (isFirstLoad && isVisible && isInitView) {
            initData(true);
            isFirstLoad = false;
        }
    }

    protected abstract void initData(boolean isRefresh);
}
