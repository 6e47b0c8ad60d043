/*
 * Hands out Retrofit clients for plain, cached, HTTPS, download, upload and custom-address
 * connections by passing each request to a matching adapter class. Every method passes the same
 * DEFAULT_TIMEOUT, so changing that constant changes the timeout of all nine variants at once.
 * Callers supply only what their variant needs, such as cache durations, a progress listener or a
 * base address. The class holds no state besides its lazily created singleton.
 */
package com.peldenor.cityhot.utils;

import android.content.Context;

import com.peldenor.cityhot.net.listener.DownloadProgressListener;
import com.peldenor.cityhot.net.listener.UploadProgressListener;
import com.peldenor.cityhot.net.retrofit.RetrofitAdapter;
import com.peldenor.cityhot.net.retrofit.RetrofitDownloadAdapter;
import com.peldenor.cityhot.net.retrofit.RetrofitSpecialAdapter;
import com.peldenor.cityhot.net.retrofit.RetrofitUploadAdapter;
import com.peldenor.cityhot.net.retrofit.RetrofitWithCacheAdapter;
import com.peldenor.cityhot.net.retrofit.SSLRetrofitAdapter;
import com.peldenor.cityhot.net.retrofit.SSLRetrofitDownloadAdapter;
import com.peldenor.cityhot.net.retrofit.SSLRetrofitUploadAdapter;
import com.peldenor.cityhot.net.retrofit.SSLRetrofitWithCacheAdapter;

import retrofit2.Retrofit;

public class HttpUtils {
    private static HttpUtils mHttpUtils;
    /**
     * Passed unchanged as the timeout argument to every adapter; its unit is whatever the adapters
     * apply to it.
     */
    private final static int DEFAULT_TIMEOUT = 15;//默认连接时间

    private HttpUtils() {

    }

    /**
     * Lazy singleton with double-checked locking; the instance only serves as the entry point for
     * the static adapter calls below.
     */
    public static HttpUtils getInstance() {
        if (mHttpUtils == null) {
            synchronized (HttpUtils.class) {
                if (mHttpUtils == null) {
                    mHttpUtils = new HttpUtils();
                }
            }
        }
        return mHttpUtils;
    }

    /**
     * 普通连接
     */
    public Retrofit initRetrofit() {
        return RetrofitAdapter.getInstance(DEFAULT_TIMEOUT);
    }

    /**
     * 有缓存的网络连接
     *
     * @param context     上下文
     * @param onlineTime  有网缓存时间
     * @param offlineTime 无网缓存时间
     */
    public Retrofit initRetrofitWithCache(Context context, int onlineTime, int offlineTime) {
        // The context and both cache durations are forwarded untouched; nothing here checks their
        // range or sign.
        return RetrofitWithCacheAdapter.getInstance(context, DEFAULT_TIMEOUT, onlineTime, offlineTime);
    }

    /**
     * Https安全网络连接
     */
    public Retrofit initSSLRetrofit() {
        return SSLRetrofitAdapter.getInstance(DEFAULT_TIMEOUT);
    }

    /**
     * 带缓存的Https安全网络连接
     *
     * @param context     上下文
     * @param onlineTime  有网缓存时间
     * @param offlineTime 无网缓存时间
     */
    public Retrofit initSSLRetrofitWithCache(Context context, int onlineTime, int offlineTime) {
        return SSLRetrofitWithCacheAdapter.getInstance(context, DEFAULT_TIMEOUT, onlineTime, offlineTime);
    }

    /**
     * 下载
     *
     * @param listener 进度监听
     */
    public Retrofit initDownloadRetrofit(DownloadProgressListener listener) {
        // The download and upload variants differ only in the adapter they pick and in the type of
        // listener they forward.
        return RetrofitDownloadAdapter.getInstance(DEFAULT_TIMEOUT, listener);
    }

    /**
     * Https安全下载
     *
     * @param listener 进度监听
     */
    public Retrofit initSSLDownloadRetrofit(DownloadProgressListener listener) {
        return SSLRetrofitDownloadAdapter.getInstance(DEFAULT_TIMEOUT, listener);
    }

    /**
     * 上传
     *
     * @param listener 进度监听
     */
    public Retrofit initUploadRetrofit(UploadProgressListener listener) {
        return RetrofitUploadAdapter.getInstance(DEFAULT_TIMEOUT, listener);
    }

    /**
     * Https安全上传
     *
     * @param listener 进度监听
     */
    public Retrofit initSSLUploadRetrofit(UploadProgressListener listener) {
        return SSLRetrofitUploadAdapter.getInstance(DEFAULT_TIMEOUT, listener);
    }

    /**
     * 特殊地址
     *
     * @param url 地址
     */
    public Retrofit initSpecialRetrofit(String url) {
        // The url is forwarded as is, with no null or format check at this level.
        return RetrofitSpecialAdapter.getInstance(DEFAULT_TIMEOUT, url);
    }
}
