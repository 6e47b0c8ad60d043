/*
 * getJoke takes a type string and two flags, isRefresh and isAfter, and both flags appear again as
 * parameters of showResponse beside the DataContent list.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.DataContent;

import java.util.List;

/**
 * 首页段子列表
 */
public interface UserHomeContract {
    interface View {
        void showResponse(List<DataContent> jokeByType, boolean isRefresh, boolean isAfter);
        void HideProgress();
        void postError();
        void noMore(boolean isLoadMore);
    }

    interface Presenter {
        void getJoke(String type, boolean isRefresh, boolean isAfter);
    }
}
