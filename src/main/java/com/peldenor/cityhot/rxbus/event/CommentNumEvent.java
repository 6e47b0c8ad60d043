/*
 * Immutable event pairing a joke id with its comment count, both kept as strings exactly as passed
 * in.
 */
package com.peldenor.cityhot.rxbus.event;

public class CommentNumEvent {
    private String jokeId;
    private String commentNum;

    public CommentNumEvent(String jokeId, String commentNum) {
        this.jokeId = jokeId;
        this.commentNum = commentNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getJokeId() {
        return jokeId;
    }

}
