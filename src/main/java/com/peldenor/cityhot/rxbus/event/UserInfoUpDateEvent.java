/*
 * Event carrying an info string, an integer type and a result flag, all set only by its
 * constructor.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 用户信息更新事件
 */

public class UserInfoUpDateEvent {
    private String info;
    /**
     * The -1 default is always replaced by the constructor's argument.
     */
    private int type = -1;
    private boolean isResult = false;

    public UserInfoUpDateEvent(String info, int type, boolean isResult) {
        this.info = info;
        this.type = type;
        this.isResult= isResult;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public boolean isResult() {
        return isResult;
    }
}
