/*
 * Password login takes two strings and third-party login takes a field map; both report to one
 * code-and-message callback.
 */
package com.peldenor.cityhot.contract;

import java.util.Map;

/**
 * 登录
 */
public interface LoginContract {
    interface View {
        void showLoginResult(int code, String msg);
    }

    interface Presenter {
        void doLogin(String userName, String password);
        void doThirdLogin(Map<String, String> maps);
    }
}
