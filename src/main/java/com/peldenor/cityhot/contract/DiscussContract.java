/*
 * Declares the two sides of the comment screen: the presenter fetches comments by joke id, and the
 * view receives lists, counts, and code-and-message results.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.Discuss;

import java.util.List;

/**
 * 段子评论
 */
public interface DiscussContract {
    interface View {
        void setCommentCount(int commentCount, int type);
        void HideProgress();
        void showResponse(List<Discuss> discusses, boolean isLoadMore);
        void noMore(boolean isLoadMore);
        void showUserContributeResult(int code, String msg);
    }

    interface Presenter {
        void getDiscuss(String jokeId);
    }
}
