/*
 * Builds a new Retrofit instance on every call, with a client that reports download progress to
 * the given listener. Nothing is reused between calls.
 */
package com.peldenor.cityhot.net.retrofit;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.net.interceptor.DownloadProgressInterceptor;
import com.peldenor.cityhot.net.interceptor.HeaderInterceptor;
import com.peldenor.cityhot.net.listener.DownloadProgressListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitDownloadAdapter {
    public static Retrofit getInstance(int timeout, DownloadProgressListener listener) {
        // 下载进度拦截器
        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(listener);
        // 添加Header拦截器
        HeaderInterceptor headerinterceptor = new HeaderInterceptor();

        //OkHttp
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout uses the argument, in seconds; read and write timeouts keep
        // OkHttp's defaults.
        httpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(headerinterceptor);
        // Application interceptors run in the order they are added, so the header interceptor sees
        // the request before the progress interceptor.
        httpClientBuilder.addInterceptor(interceptor);
        httpClientBuilder.retryOnConnectionFailure(true);
        // No converter factory is added, so service methods are limited to Retrofit's built-in
        // body types such as ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(UrlConstant.BaseUrl)
                .build();
        return retrofit;
    }
}
