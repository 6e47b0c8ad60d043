/*
 * One presenter covers registering, binding a phone, changing a password and two kinds of code
 * request, and it reports through two code-and-message callbacks on the view.
 */
package com.peldenor.cityhot.contract;

/**
 * 注册、绑定手机和修改密码
 */
public interface RegisterContract {
    interface View {
        void showResult(int code, String msg);
        void showCheckCodeResult(int code, String msg);
    }

    interface Presenter {
        void checkAndRegister(String account, String checkCode, String password);
        void checkAndBind(String userId, String account, String checkCode, String password);
        void doUpdatePassword(String account, String checkCode, String password);
        void doGetCheckCode(String account);
        void doGetPasswordResetCode(String account);
    }
}
