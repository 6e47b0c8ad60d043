/*
 * Immutable event carrying a fans count, the user id it belongs to and an int type code, default 0
 * but always set by the constructor.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 刷新粉丝数量
 */
public class RefreshFansEvent {
    private int fansCounts;
    private String userId;
    private int type = 0;

    public RefreshFansEvent(int fansCounts, String userId, int type) {
        this.fansCounts = fansCounts;
        this.userId = userId;
        this.type = type;
    }

    public int getFansCounts() {
        return fansCounts;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
