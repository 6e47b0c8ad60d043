/*
 * Immutable event carrying a follow flag and two user ids; byUserId and userId are stored in the
 * constructor's argument order, so callers must pass them in that order.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 通知页面更新关注状态
 */
public class FollowEvent {

    private boolean isFollow;
    private String byUserId;
    private String userId;

    public FollowEvent(boolean isFollow, String byUserId, String userId) {
        this.isFollow = isFollow;
        this.byUserId = byUserId;
        this.userId = userId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public String getByUserId() {
        return byUserId;
    }

    public String getUserId() {
        return userId;
    }
}
