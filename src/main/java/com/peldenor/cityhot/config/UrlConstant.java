package com.peldenor.cityhot.config;

/**
 * 服务器地址：全部由系统属性 cityhot.baseUrl 得出（以 / 结尾）
 */
public class UrlConstant {
    /**
     * 接口地址
     */
    public static String BaseUrl = System.getProperty("cityhot.baseUrl", "http://127.0.0.1:8089/cityhot/");
    /**
     * 图片地址前缀
     */
    public static String ImageBaseUrl = BaseUrl + "files/";
    /**
     * 视频地址前缀
     */
    public static String MovieUrl = BaseUrl + "files/";
    /**
     * 分享页面，接在 BaseUrl 之后、段子编号之前
     */
    public static String ShareUrl = "share.do?jokeId=";
    /**
     * 文字段子分享时的缩略图
     */
    public static String ShareImageUrl = BaseUrl + "files/share.png";
}
