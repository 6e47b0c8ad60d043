/*
 * getUserCollect takes no arguments; the view receives DataContent lists with an isLoadMore flag,
 * plus hint, hide-progress, error and no-more callbacks.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.DataContent;

import java.util.List;

/**
 * 我的收藏
 */
public interface UserCollectContract {
    interface View {
        void showResponse(List<DataContent> dataContents, boolean isLoadMore);
        void HintView();
        void HideProgress();
        void postError();
        void noMore(boolean isLoadMore);
    }

    interface Presenter {
        void getUserCollect();
    }
}
