/*
 * Builds a new Retrofit instance on every call against UrlConstant.BaseUrl. Its client reports
 * upload progress to the listener, and its bodies are converted with Gson.
 */
package com.peldenor.cityhot.net.retrofit;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.net.interceptor.HeaderInterceptor;
import com.peldenor.cityhot.net.interceptor.UploadProgressInterceptor;
import com.peldenor.cityhot.net.listener.UploadProgressListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUploadAdapter {
    public static Retrofit getInstance(int timeout, UploadProgressListener listener) {
        // 上传进度拦截器
        UploadProgressInterceptor interceptor = new UploadProgressInterceptor(listener);
        // 添加Header拦截器
        HeaderInterceptor headerinterceptor = new HeaderInterceptor();
        //OkHttp
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // The timeout is in seconds and covers connecting only; read and write timeouts keep
        // OkHttp's defaults.
        httpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(headerinterceptor);
        // The header interceptor runs first and the progress interceptor second, because
        // application interceptors run in the order added.
        httpClientBuilder.addInterceptor(interceptor);
        // Lets OkHttp silently retry a request after a connection failure.
        httpClientBuilder.retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(UrlConstant.BaseUrl)
                .build();
        return retrofit;
    }
}
