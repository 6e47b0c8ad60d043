/*
 * Keeps one OkHttp disk cache for the whole process in a static field. getCache returns null until
 * init has run successfully.
 */
package com.peldenor.cityhot.net;

import android.content.Context;

import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.utils.LogUtils;

import java.io.File;

import okhttp3.Cache;

public class NetCache {

    static Cache cache = null;

    public static void init(Context context) {
        File httpCacheDirectory = new File(context.getCacheDir(), SystemConstant.Cache);
        try {
            // 10 MB
            cache = new Cache(httpCacheDirectory, 10485760L);
        } catch (Exception e) {
            // On failure the field keeps its previous value, which is null on the first call.
            LogUtils.e("OKHttp", "Could not create http cache");
        }
    }


    public static Cache getCache() {
        return cache;
    }

}
