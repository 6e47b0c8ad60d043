/*
 * Holds its own lazily built Retrofit, separate from RetrofitAdapter's but configured the same
 * way: connect timeout from the first call only, header pass-through then body logging, scalars
 * then Gson converters, the RxJava adapter, and UrlConstant.BaseUrl. Since the two caches are
 * independent, two clients with separate connection pools can exist at once.
 */
package com.peldenor.cityhot.net.retrofit;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.net.interceptor.HeaderInterceptor;
import com.peldenor.cityhot.net.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SSLRetrofitAdapter {
    private static Retrofit retrofit = null;

    public static Retrofit getInstance(int timeout) {
        // Checked on every call; once built, later timeout arguments are ignored.
        if (retrofit == null) {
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
                    .baseUrl(UrlConstant.BaseUrl)
                    .build();
        }
        return retrofit;
    }
}
