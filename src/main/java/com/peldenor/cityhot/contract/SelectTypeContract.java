/*
 * getType takes an isShow flag, while the view's showResponse carries a forceRefresh flag
 * alongside the SelectTypes result.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.SelectTypes;

/**
 * 发布分类
 */
public interface SelectTypeContract {
    interface View {
        void showResponse(SelectTypes selectTypes, boolean forceRefresh);
        void HideProgress();
    }

    interface Presenter {
        void getType(boolean isShow);
    }
}
