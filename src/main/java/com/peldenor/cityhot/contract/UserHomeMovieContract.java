/*
 * getMovie takes only a type string; the view receives DataContent lists with an isRefresh flag,
 * plus hide-progress and no-more calls.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.DataContent;

import java.util.List;

/**
 * 视频列表
 */
public interface UserHomeMovieContract {
    interface View {
        void showResponse(List<DataContent> jokeByType, boolean isRefresh);
        void HideProgress();
        void noMore(boolean isLoadMore);
    }

    interface Presenter {
        void getMovie(String type);
    }
}
