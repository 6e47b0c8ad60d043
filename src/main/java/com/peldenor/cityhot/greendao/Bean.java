/*
 * greenDAO entity for a saved post draft: one row holds the author id, text, post kind, image or
 * video paths and the chosen category's fields as strings. Fields are plain private members with a
 * getter and setter each, so rows can be built with the no-arg constructor and setters or with the
 * full constructor in one call. Serializable lets a whole draft be passed as an Intent extra.
 */
package com.peldenor.cityhot.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 草稿
 */
@Entity
public class Bean implements Serializable {
    /**
     * A fixed id keeps drafts serialized before a later change to the class readable, which a
     * computed id would not.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A Long, not long, so a new draft can carry null and receive a key from the database on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored as given; nothing in the class ties a draft to a logged-in user.
     */
    private String userId;
    private String content;
    //0 文字，1 图片，2 视频
    private int type;
    //图片路径，逗号分隔
    private String picPath;
    /**
     * A single String path, unlike picPath, which may join several.
     */
    private String moviePath;
    /**
     * typeId to typeType hold the chosen category as strings, so the draft keeps them even when
     * the category is not loaded again.
     */
    private String typeId;
    private String typeName;
    private String typeDescr;
    private String typeType;
    //分类可发图片、视频（"1" 可以）
    private String typePicture;
    private String typeVideo;

    /**
     * Arguments follow field declaration order; pass null for id when the draft has not been
     * stored yet.
     */
    public Bean(Long id, String userId, String content, int type, String picPath,
            String moviePath, String typeId, String typeName, String typeDescr,
            String typeType, String typePicture, String typeVideo) {
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.type = type;
        this.picPath = picPath;
        this.moviePath = moviePath;
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeDescr = typeDescr;
        this.typeType = typeType;
        this.typePicture = typePicture;
        this.typeVideo = typeVideo;
    }

    /**
     * Needed for building a draft step by step through setters.
     */
    public Bean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getMoviePath() {
        return this.moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeDescr() {
        return this.typeDescr;
    }

    public void setTypeDescr(String typeDescr) {
        this.typeDescr = typeDescr;
    }

    public String getTypeType() {
        return this.typeType;
    }

    public void setTypeType(String typeType) {
        this.typeType = typeType;
    }

    public String getTypePicture() {
        return this.typePicture;
    }

    public void setTypePicture(String typePicture) {
        this.typePicture = typePicture;
    }

    public String getTypeVideo() {
        return this.typeVideo;
    }

    public void setTypeVideo(String typeVideo) {
        this.typeVideo = typeVideo;
    }
}
