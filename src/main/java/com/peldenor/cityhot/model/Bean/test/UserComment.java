/*
 * Read-only record of one comment the user wrote, giving the joke it sits under and, through the
 * nested RankCommentBean, the comment it answers. Only getters exist, so values are filled by
 * direct field writes and are not changed through this class.
 */
package com.peldenor.cityhot.model.Bean.test;

/**
 * 我的一条评论
 */
public class UserComment {
    private String jokeId;              //段子编号
    private String jokeContent;         //段子内容
    private String commentContent;      //评论内容
    /**
     * Milliseconds held as a String; Long.parseLong turns it into a number and throws
     * NumberFormatException on any non-digit text.
     */
    private String commentTime;         //评论时间（毫秒）
    /**
     * A primitive int, so it reads 0 when never filled.
     */
    private int floor;                  //楼层
    private RankCommentBean rankComment;  //所回复的评论，没有为null

    public String getJokeId() {
        return jokeId;
    }

    public String getJokeContent() {
        return jokeContent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getFloor() {
        return floor;
    }

    public RankCommentBean getRankComment() {
        return rankComment;
    }

    /**
     * Static, so it can be built without an outer UserComment instance.
     */
    public static class RankCommentBean {
        private String userId;          //被回复人编号
        private String nickname;        //被回复人昵称
        private String content;         //被回复的评论

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
