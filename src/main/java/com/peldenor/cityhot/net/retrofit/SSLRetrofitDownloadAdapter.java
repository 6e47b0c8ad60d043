/*
 * Returns a new Retrofit instance configured exactly as RetrofitDownloadAdapter.getInstance does
 * for the same timeout and listener.
 */
package com.peldenor.cityhot.net.retrofit;

import com.peldenor.cityhot.net.listener.DownloadProgressListener;

import retrofit2.Retrofit;

public class SSLRetrofitDownloadAdapter {
    public static Retrofit getInstance(int timeout, DownloadProgressListener listener) {
        return RetrofitDownloadAdapter.getInstance(timeout, listener);
    }
}
