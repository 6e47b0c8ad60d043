/*
 * Reports upload progress. intercept replaces a request's body with a wrapper whose writeTo sends
 * every byte through a counting ForwardingSink that calls the listener after each write. Requests
 * without a body are passed on untouched. The wrapper takes its type and length from the original
 * body, and the request is rebuilt with the same method, so only the body changes.
 */
package com.peldenor.cityhot.net.interceptor;

import com.peldenor.cityhot.net.listener.UploadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传进度拦截器，包装请求体，写出时回调上传进度
 */
public class UploadProgressInterceptor implements Interceptor {

    private UploadProgressListener listener;

    public UploadProgressInterceptor(UploadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // A null body means nothing is uploaded; wrapping it would also fail, since every wrapper
        // method delegates to the body.
        if (originalRequest.body() == null) {
            return chain.proceed(originalRequest);
        }
        // The body can only be swapped through method(), so the original verb is passed back to
        // keep the request otherwise identical.
        Request progressRequest = originalRequest.newBuilder()
                .method(originalRequest.method(), new UploadProgressRequestBody(originalRequest.body(), listener))
                .build();
        return chain.proceed(progressRequest);
    }

    /**
     * 带进度的请求体
     */
    private static class UploadProgressRequestBody extends RequestBody {

        private final RequestBody requestBody;
        private final UploadProgressListener progressListener;

        UploadProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
            this.requestBody = requestBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new counting sink is made on every writeTo call, so a second write of the same
            // body starts again from zero.
            BufferedSink bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            // Flushing pushes the bytes still held in the wrapper's buffer to the real sink;
            // without it the end of the body could stay unwritten and unreported.
            bufferedSink.flush();
        }

        private Sink sink(Sink sink) {
            return new ForwardingSink(sink) {
                // Counters live in this sink instance, so they belong to a single writeTo pass.
                long bytesWritten = 0L;
                // -1 marks "not looked up yet"; if contentLength() itself returns -1, meaning
                // unknown, it is fetched again on every write.
                long contentLength = -1L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the delegate accepts them, so a write that
                    // throws leaves the progress where it was.
                    super.write(source, byteCount);
                    if (contentLength == -1L) {
                        contentLength = contentLength();
                    }
                    bytesWritten += byteCount;
                    if (progressListener != null) {
                        // Example: a 30000-byte body written as 8192, 8192, 8192 and 5424 reports
                        // 8192, 16384, 24576 and 30000 out of 30000. No done flag is passed, so
                        // completion shows as bytesWritten equal to contentLength.
                        progressListener.onProgress(bytesWritten, contentLength);
                    }
                }
            };
        }
    }
}
