/*
 * Immutable event carrying an int type code, whose default 0 is always overwritten by the
 * constructor, and the Discuss it concerns.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.model.Bean.test.Discuss;

/**
 * 评论后更新
 */
public class CommentRefreshEvent {
    private int type = 0;
    private Discuss discuss;

    public CommentRefreshEvent(int type, Discuss discuss) {
        this.type = type;
        this.discuss = discuss;
    }

    public int getType() {
        return type;
    }

    public Discuss getDiscuss() {
        return discuss;
    }
}
