/*
 * Unlike the collect and comment contracts, getUserContribute takes a user id. Its view also has a
 * code-and-message callback besides the list, hint, progress, error and no-more calls.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.UserContribute;

import java.util.List;

/**
 * 用户投稿
 */
public interface UserContributeContract {
    interface View {
        void showResponse(List<UserContribute> userContributes, boolean isLoadMore);
        void HintView();
        void showUserContributeResult(int code, String msg);
        void HideProgress();
        void postError();
        void noMore(boolean isLoadMore);
    }

    interface Presenter {
        void getUserContribute(String userId);
    }
}
