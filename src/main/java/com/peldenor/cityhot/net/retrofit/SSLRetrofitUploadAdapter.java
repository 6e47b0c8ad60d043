/*
 * Delegates straight to RetrofitUploadAdapter.getInstance, so its client has identical
 * interceptors, timeout and converters.
 */
package com.peldenor.cityhot.net.retrofit;

import com.peldenor.cityhot.net.listener.UploadProgressListener;

import retrofit2.Retrofit;

public class SSLRetrofitUploadAdapter {
    public static Retrofit getInstance(int timeout, UploadProgressListener listener) {
        return RetrofitUploadAdapter.getInstance(timeout, listener);
    }
}
