/*
 * Holds one category that can be chosen when publishing, as plain getters and setters with no
 * checks. It is Serializable, so a whole instance can travel through Java serialization.
 */
package com.peldenor.cityhot.model.Bean.test;

import java.io.Serializable;

/**
 * 发布时可选的一个分类
 */
public class SelectType implements Serializable {
    private String id;                  //分类编号
    private String name;                //分类名称
    private String descrip;             //分类描述
    private String type2;               //不能发布该类内容时的提示
    private String url;                 //图标
    /**
     * Stored as text, like video, so a test for "1" must compare strings, not ints.
     */
    private String picture;             //1可发图片
    private String video;               //1可发视频
    private String type;                //分类类型
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean showDivider;        //是否显示分割线

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * descrip and url have getters but no setters, so they change only through direct field writes
     * such as reflection.
     */
    public String getDescrip() {
        return descrip;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getUrl() {
        return url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
