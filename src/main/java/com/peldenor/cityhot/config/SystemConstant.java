/*
 * Holds app-wide settings as public static fields that are not final, so any code can reassign
 * them at runtime. TIMETO_LOGIN works out to 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is
 * one week. Both paths are built once, at class load, from the external storage directory.
 */
package com.peldenor.cityhot.config;

import android.os.Environment;

/**
 * 系统常量
 */
public class SystemConstant {
    /**
     * 网络缓存目录名
     */
    public static String Cache = "HttpCache";
    /**
     * 上次登录成功的时间，1000 表示未登录
     */
    public static long LASTLOGIN_TIME = 1000;
    /**
     * 登录有效时长（毫秒）
     */
    public static long TIMETO_LOGIN = 7L * 24 * 60 * 60 * 1000;
    /**
     * 裁剪图片目录（末尾不带 /）
     */
    public static String PATH_CROP = Environment.getExternalStorageDirectory().getPath() + "/cityhot/crop";
    /**
     * 视频目录（末尾带 /）
     */
    public static String PATH_VIDEO = Environment.getExternalStorageDirectory().getPath() + "/cityhot/video/";
    /**
     * 记住密码的键
     */
    public static String Remember = "remember";
    /**
     * 第三方平台的应用编号和密钥
     */
    public static String WECHAT_KEY = "";
    public static String WECHAT_SECRET = "";
    public static String QQ_KEY = "";
    public static String SINA_KEY = "";
}
