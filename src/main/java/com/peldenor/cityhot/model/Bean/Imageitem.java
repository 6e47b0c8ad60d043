/*
 * Serializable, so single items and lists of them can be put in Intent extras; DataContent keeps
 * two lists of these, originals in list1 and thumbnails in list2.
 */
package com.peldenor.cityhot.model.Bean;

import java.io.Serializable;

/**
 * 一张图片：url/width/high 来自服务器，local* 为缩略图，fileUrl 为本地文件路径
 */
public class Imageitem implements Serializable {
    private String url;                 //图片地址
    /**
     * Width and high default to 0 when never set, so a ratio such as width / high must check for 0
     * first.
     */
    private int width;                  //宽
    private int high;                   //高
    private String localUrl;            //缩略图地址
    private int localwidth;             //缩略图宽
    private int localhigh;              //缩略图高
    /**
     * Kept apart from url, so an item can point at both a server address and a file on the device.
     */
    private String fileUrl;             //本地文件路径

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getLocalwidth() {
        return localwidth;
    }

    public void setLocalwidth(int localwidth) {
        this.localwidth = localwidth;
    }

    public int getLocalhigh() {
        return localhigh;
    }

    public void setLocalhigh(int localhigh) {
        this.localhigh = localhigh;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
