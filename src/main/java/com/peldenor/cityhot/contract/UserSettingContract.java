/*
 * bindThirdPart reports a code, a message and a type string; updateUser takes an integer type plus
 * the new value and reports only a code.
 */
package com.peldenor.cityhot.contract;

import java.util.Map;

/**
 * 个人设置和第三方绑定
 */
public interface UserSettingContract {
    interface View {
        void showBindResult(int code, String msg, String type);
        void showUpdateResult(int code);
    }

    interface Presenter {
        void bindThirdPart(Map<String, String> maps);
        void updateUser(int type, String changeInfo);
    }
}
