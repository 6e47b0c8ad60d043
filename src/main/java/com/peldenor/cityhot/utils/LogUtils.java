/*
 * Writes an error-level entry to the Android log under the given tag.
 */
package com.peldenor.cityhot.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // msg可能为null（如异常的getMessage），Log不接受null
        Log.e(tag, msg + "");
    }
}
