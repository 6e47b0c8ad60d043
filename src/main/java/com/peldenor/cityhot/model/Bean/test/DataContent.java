/*
 * One joke post as listed, with author, text, time, kind, category name, media links, counters,
 * the viewer's like, dislike and collect state, and a top comment. Counters and times are Strings,
 * while hot and the viewer flags are ints; list1 and list2 hold Imageitem originals and
 * thumbnails. type2 and the three top-comment fields have getters only, and url2 and forwardCount
 * have setters only.
 */
package com.peldenor.cityhot.model.Bean.test;

import com.peldenor.cityhot.model.Bean.Imageitem;

import java.util.List;

/**
 * 一条段子
 */
public class DataContent {
    private String jokeId;              //段子编号
    private String authorId;            //作者编号
    private String authornickname;      //作者昵称
    private String authorheadurl;       //作者头像
    private String content;             //内容
    /**
     * A String of milliseconds, so it must be parsed to long before formatting; it is null when
     * absent.
     */
    private String createtime;          //发布时间（毫秒）
    /**
     * A String, so compare with equals("2") and not ==; Bean drafts use int codes 0, 1 and 2 for
     * the same three kinds.
     */
    private String type;                //1文字 2图片 3视频
    private String type2;               //分类名称
    private String url1;                //视频地址
    private String url2;
    /**
     * Counters are Strings: after a like, support "12" must be parsed to 12, increased to 13 and
     * stored again as setSupportCount("13").
     */
    private String supportCount;        //点赞数
    private String trampleCount;        //踩数
    private String commentCount;        //评论数
    private String forwardCount;        //转发数
    /**
     * An int, unlike the String counters.
     */
    private int hot;                    //热度
    /**
     * Only 1 means yes; the default 0, and any other value, means no.
     */
    private int isSupport;              //是否已赞 1是
    private int isTrample;              //是否已踩 1是
    private int isCollect;              //是否已收藏 1是
    /**
     * Getters return the stored lists themselves, so changing one changes the post; a list is null
     * when absent.
     */
    private List<Imageitem> list1;      //原图
    private List<Imageitem> list2;      //缩略图，视频时第一张为封面
    /**
     * The three comment fields are null when the post has no top comment.
     */
    private String commentContent;      //神评论内容
    private String commentAuthornickname;  //神评论作者昵称
    private String commentAuthorId;     //神评论作者编号

    public String getJokeId() {
        return jokeId;
    }

    public void setJokeId(String jokeId) {
        this.jokeId = jokeId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthornickname() {
        return authornickname;
    }

    public void setAuthornickname(String authornickname) {
        this.authornickname = authornickname;
    }

    public String getAuthorheadurl() {
        return authorheadurl;
    }

    public void setAuthorheadurl(String authorheadurl) {
        this.authorheadurl = authorheadurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType2() {
        return type2;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getTrampleCount() {
        return trampleCount;
    }

    public void setTrampleCount(String trampleCount) {
        this.trampleCount = trampleCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getIsTrample() {
        return isTrample;
    }

    public void setIsTrample(int isTrample) {
        this.isTrample = isTrample;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public List<Imageitem> getList1() {
        return list1;
    }

    public void setList1(List<Imageitem> list1) {
        this.list1 = list1;
    }

    public List<Imageitem> getList2() {
        return list2;
    }

    public void setList2(List<Imageitem> list2) {
        this.list2 = list2;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentAuthornickname() {
        return commentAuthornickname;
    }

    public String getCommentAuthorId() {
        return commentAuthorId;
    }
}
