/*
 * Declares one view shared by the fans list and the follow list, fed by two presenter calls that
 * each take a user id.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.Fans;

import java.util.List;

/**
 * 粉丝和关注列表
 */
public interface FansContract {
    interface View {
        void showResponse(List<Fans> fans, boolean isLoadMore);
        void HideProgress();
        void HintView();
        void postError();
        void noMore(boolean isLoadMore);
    }

    interface Presenter {
        void getFans(String userId);
        void getFollows(String userId);
    }
}
