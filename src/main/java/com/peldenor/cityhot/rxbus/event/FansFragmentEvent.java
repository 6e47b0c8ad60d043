/*
 * Immutable event carrying a follow flag and the user id it applies to, both fixed at
 * construction.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * Fragment 刷新关注状态
 */
public class FansFragmentEvent {
    private boolean isFollow = false;
    private String userId;

    public FansFragmentEvent(boolean isFollow, String userId) {
        this.isFollow = isFollow;
        this.userId = userId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public String getUserId() {
        return userId;
    }
}
