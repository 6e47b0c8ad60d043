/*
 * Immutable event carrying one comment id, fixed at construction and read through getDetailId.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 给评论点赞
 */
public class SupportCommentEvent {
    private String detailId;

    public SupportCommentEvent(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }
}
