/*
 * Profile of a user with follow and fan counts, account kind, linked third-party ids and a local
 * login flag. userId, phone, signature, type and the three external ids have getters only;
 * nickname, head image, gender, mail, both counts, attention and login can also be changed through
 * setters. Serializable, so the whole profile can be stored or put in an Intent extra.
 */
package com.peldenor.cityhot.model.Bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {
    private String userId;              //用户编号
    private String nickname;            //昵称
    private String headurl;             //头像
    /**
     * When never set this stays 0, which is neither 1 nor 2.
     */
    private int gender;                 //性别 1男 2女
    private String phone;               //绑定手机
    private String mail;                //邮箱
    private String signature;           //签名
    /**
     * Plain ints, so a follow can update the count at once, e.g.
     * setAttentionCount(getAttentionCount() + 1).
     */
    private int attentionCount;         //关注数
    private int fansCount;              //粉丝数
    /**
     * Relative to whoever is viewing, so the same user gives different values to different
     * viewers.
     */
    private int attention;              //查看人是否已关注 1是 0否
    /**
     * The default 0 means a phone account, so a missing value reads as phone.
     */
    private int type;                   //账号类型 0手机 1微信 2QQ 3微博
    private String weChatId;            //微信编号
    private String qqId;                //QQ编号
    private String weiboId;             //微博编号
    /**
     * Defaults to false, so a freshly built User counts as logged out until setLogin(true).
     */
    private boolean login;              //是否登录

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSignature() {
        return signature;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getType() {
        return type;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
