/*
 * getUserComment takes no arguments; the view receives UserComment lists with an isLoadMore flag,
 * plus hint, hide-progress, error and no-more callbacks.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.UserComment;

import java.util.List;

/**
 * 我的评论
 */
public interface UserCommentContract {
    interface View {
        void showResponse(List<UserComment> userComments, boolean isLoadMore);
        void HintView();
        void HideProgress();
        void postError();
        void noMore(boolean isLoadMore);
    }

    interface Presenter {
        void getUserComment();
    }
}
