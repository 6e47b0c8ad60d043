/*
 * One comment under a post: author, text, time, likes, floor, its hot or new group and the comment
 * it answers. commentTime has a setter only; floor, hot and rankComment have getters only; the
 * rest have both.
 */
package com.peldenor.cityhot.model.Bean.test;

/**
 * 段子的一条评论
 */
public class Discuss {
    private String commentId;           //评论编号
    private String userId;              //评论人编号
    private String commentNickName;     //评论人昵称
    private String commentHeadurl;      //评论人头像
    private String commentContent;      //评论内容
    /**
     * A String of milliseconds, so it needs parsing before formatting.
     */
    private String commentTime;         //评论时间（毫秒）
    /**
     * A String like the post counters; a like turns "4" into "5" through parse, add and
     * setSupportCount.
     */
    private String supportCount;        //点赞数
    /**
     * Only 1 means liked; the default 0 means not.
     */
    private int isSupportCount;         //是否已赞 1是
    private int floor;                  //楼层
    /**
     * The default 0 puts a comment with no value in the newest group.
     */
    private int hot;                    //1最热评论 0最新评论
    /**
     * Settable so the group's total can be updated after adding or removing a comment.
     */
    private int commentNum;             //所在分组的评论条数
    /**
     * Check for null before calling getNickname or getContent on it.
     */
    private RankCommentBean rankComment;  //所回复的评论，没有为null

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentNickName() {
        return commentNickName;
    }

    public void setCommentNickName(String commentNickName) {
        this.commentNickName = commentNickName;
    }

    public String getCommentHeadurl() {
        return commentHeadurl;
    }

    public void setCommentHeadurl(String commentHeadurl) {
        this.commentHeadurl = commentHeadurl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public int getIsSupportCount() {
        return isSupportCount;
    }

    public void setIsSupportCount(int isSupportCount) {
        this.isSupportCount = isSupportCount;
    }

    public int getFloor() {
        return floor;
    }

    public int getHot() {
        return hot;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public RankCommentBean getRankComment() {
        return rankComment;
    }

    /**
     * Carries only the nickname and text of the answered comment, with no id, so it cannot be used
     * to find that comment.
     */
    public static class RankCommentBean {
        private String nickname;        //被回复人昵称
        private String content;         //被回复的评论

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
