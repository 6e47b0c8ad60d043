/*
 * Both presenter calls take a byuserId; the view gets back only a message string.
 */
package com.peldenor.cityhot.contract;

/**
 * 关注和取消关注
 */
public interface FollowContract {
    interface View {
        void showFollowResponse(String msg);
    }

    interface Presenter {
        void follow(String byuserId);
        void unFollow(String byuserId);
    }
}
