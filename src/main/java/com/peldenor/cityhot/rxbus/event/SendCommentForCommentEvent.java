/*
 * Event carrying two string ids through RxBus. Unlike the other events here, both fields have
 * setters. A PublishSubject hands every subscriber the same object, so a receiver that changes the
 * event changes it for the receivers after it.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 回复评论：userId 为被回复人（显示为 @ 后的名字），detailId 为被回复的评论编号
 */
public class SendCommentForCommentEvent {
    private String userId;
    private String detailId;

    public SendCommentForCommentEvent(String userId, String detailId) {
        this.userId = userId;
        this.detailId = detailId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
