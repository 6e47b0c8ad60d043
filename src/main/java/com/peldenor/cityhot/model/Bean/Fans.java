/*
 * Serializable record of one fan's profile: string fields for identity, avatar and signature, two
 * counts and an int named bool, each reached only through its paired getter and setter with no
 * validation.
 */
package com.peldenor.cityhot.model.Bean;

import java.io.Serializable;

public class Fans implements Serializable {
    private String fansUserId;             //粉丝ID
    private String fansNickName;           //粉丝昵称
    private String fansHeadurl;            //粉丝头像
    private String fansSignature;          //粉丝签名
    private int fansNum;                   //粉丝个数
    private int worksNum;                  //作品个数
    /**
     * Stored and returned exactly as given; no range of values is checked here.
     */
    private int bool;
    /**
     * String getters return null until their setter is called.
     */
    public String getFansUserId() {
        return fansUserId;
    }

    public void setFansUserId(String fansUserId) {
        this.fansUserId = fansUserId;
    }

    public String getFansNickName() {
        return fansNickName;
    }

    public void setFansNickName(String fansNickName) {
        this.fansNickName = fansNickName;
    }

    public String getFansHeadurl() {
        return fansHeadurl;
    }

    public void setFansHeadurl(String fansHeadurl) {
        this.fansHeadurl = fansHeadurl;
    }

    public String getFansSignature() {
        return fansSignature;
    }

    public void setFansSignature(String fansSignature) {
        this.fansSignature = fansSignature;
    }

    /**
     * Counts are plain ints: any value, even negative, is stored unchanged, and unset ones read as
     * 0.
     */
    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getWorksNum() {
        return worksNum;
    }

    public void setWorksNum(int worksNum) {
        this.worksNum = worksNum;
    }

    public int getBool() {
        return bool;
    }

    public void setBool(int bool) {
        this.bool = bool;
    }
}
