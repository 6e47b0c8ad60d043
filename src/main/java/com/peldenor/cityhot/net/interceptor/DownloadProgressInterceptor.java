/*
 * Lets a caller follow a download. After the rest of the chain has produced the response,
 * intercept swaps its body for a wrapper whose source passes every read through a counting
 * ForwardingSource, which adds up the bytes and calls the listener. Nothing is reported until the
 * consumer reads the body, and the listener runs on whichever thread does that reading. Content
 * type and length are taken from the original body.
 */
package com.peldenor.cityhot.net.interceptor;

import com.peldenor.cityhot.net.listener.DownloadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度拦截器，包装响应体，读取时回调下载进度
 */
public class DownloadProgressInterceptor implements Interceptor {

    private DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // proceed runs the rest of the chain first, so status and headers pass through untouched
        // and only the body is replaced.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadProgressResponseBody(originalResponse.body(), listener))
                .build();
    }

    /**
     * 带进度的响应体
     */
    private static class DownloadProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final DownloadProgressListener progressListener;
        /**
         * Built on the first source() call and reused afterwards, so every read goes through one
         * wrapper and the byte count is never reset.
         */
        private BufferedSource bufferedSource;

        DownloadProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // super.read gives the bytes read, or -1 at the end. Example: reads of 8192
                    // and 1808 bytes and then -1 report totals of 8192, 10000 and 10000, with done
                    // true only on the last call.
                    long bytesRead = super.read(sink, byteCount);
                    // 读完时bytesRead为-1
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // With a null listener the bytes are still counted, but nothing is reported.
                    if (progressListener != null) {
                        // The total is whatever the body reports, which is -1 when the length is
                        // unknown, so a percentage must check for it first.
                        progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
