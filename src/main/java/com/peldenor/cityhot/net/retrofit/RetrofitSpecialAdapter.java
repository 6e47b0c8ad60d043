/*
 * Keeps one Retrofit for the most recently requested base URL. The client and Retrofit are rebuilt
 * whenever a different URL is passed, and calls with the same URL reuse them. The client is built
 * the same way as in RetrofitAdapter: header pass-through, full body logging, scalars before Gson,
 * and the RxJava call adapter.
 */
package com.peldenor.cityhot.net.retrofit;

import com.peldenor.cityhot.net.interceptor.HeaderInterceptor;
import com.peldenor.cityhot.net.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 特殊地址的网络连接，地址不变时复用
 */
public class RetrofitSpecialAdapter {
    private static Retrofit retrofit = null;
    private static String mUrl = null;

    public static Retrofit getInstance(int timeout, String url) {
        // url must be non-null. Alternating calls with A, B and A build three times, and a changed
        // timeout alone never causes a rebuild.
        if (retrofit == null || !url.equals(mUrl)) {
            //Log拦截器
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // 添加Header拦截器
            HeaderInterceptor headerinterceptor = new HeaderInterceptor();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .addInterceptor(headerinterceptor)
                    .addInterceptor(httpLoggingInterceptor)
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(url)
                    .build();
            // Recorded only after build succeeds, so a URL that fails to build leaves the previous
            // instance and URL in place.
            mUrl = url;
        }
        return retrofit;
    }
}
