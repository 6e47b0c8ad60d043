/*
 * Produces a new Retrofit instance on every call, configured the same way as
 * RetrofitWithCacheAdapter. The client uses NetCache's disk cache. A single interceptor,
 * registered at both application and network level, rewrites live responses to public,
 * max-age=onlineTime. Without connectivity, it restricts requests to cached entries no more than
 * offlineTime seconds stale. Scalars conversion is tried before Gson.
 */
package com.peldenor.cityhot.net.retrofit;

import android.content.Context;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.net.NetCache;
import com.peldenor.cityhot.net.interceptor.HeaderInterceptor;
import com.peldenor.cityhot.net.scalars.ScalarsConverterFactory;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SSLRetrofitWithCacheAdapter {

    public static Retrofit getInstance(final Context context, int timeout, final int onlineTime, final int offlineTime) {
        //Log拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Full-body logging of every request and response made through this client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 添加Header拦截器
        HeaderInterceptor headerinterceptor = new HeaderInterceptor();

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response;
                // MethodUtil.checkNet is evaluated on each request, not once when the client is
                // built.
                if (MethodUtil.checkNet(context)) {
                    Response networkResponse = chain.proceed(request);
                    //设置在线缓存时长
                    int maxAge = onlineTime;
                    String cacheControl = request.cacheControl().toString();
                    LogUtils.e("rmd-cache","在线缓存在1分钟内可读取"+cacheControl);
                    // Because this also runs as a network interceptor, the cache stores the
                    // rewritten header. For example, onlineTime 120 keeps a response fresh for two
                    // minutes.
                    response = networkResponse.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();

                } else {
                    LogUtils.e("rmd-cache","离线时缓存时间设置");
                    //没有网络的时候，只读取缓存，设置离线缓存时间
                    CacheControl forceCache = new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(offlineTime, TimeUnit.SECONDS)
                            .build();

                    // With only-if-cached, OkHttp never goes to the network. An entry that is
                    // missing, or stale by more than offlineTime seconds, yields a 504 response
                    // rather than an exception.
                    request = request.newBuilder()
                            .cacheControl(forceCache)
                            .build();
                    Response networkResponse = chain.proceed(request);
                    response = networkResponse.newBuilder().build();
                }
                return response;
            }

        };

        // If NetCache.getCache() returns null, the client is built with no cache and responses are
        // never stored.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .cache(NetCache.getCache())
                .addInterceptor(headerinterceptor)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // Retrofit uses the first converter factory that accepts a type, so this order puts
        // scalars ahead of Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(UrlConstant.BaseUrl)
                .build();

        return retrofit;
    }
}
