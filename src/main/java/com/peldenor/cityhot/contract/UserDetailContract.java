/*
 * The presenter fetches a user by id; the view gets a code, a message and a User together, or else
 * postError.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.User;

/**
 * 用户详情
 */
public interface UserDetailContract {
    interface View {
        void showResult(int code, String msg, User user);
        void postError();
    }

    interface Presenter {
        void toGetUserInfo(String userId);
    }
}
