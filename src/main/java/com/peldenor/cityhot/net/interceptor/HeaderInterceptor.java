/*
 * Hands each request to the next interceptor unchanged and returns its response, so adding it to a
 * client changes no traffic.
 */
package com.peldenor.cityhot.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Header拦截器，服务端不需要额外的请求头，原样转发请求
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
