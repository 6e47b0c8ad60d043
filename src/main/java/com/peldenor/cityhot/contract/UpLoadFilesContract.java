/*
 * Publishing goes through two presenter calls that both take an upload progress listener: one
 * sends files as an insertion-ordered map of name to RequestBody, the other sends a string field
 * map.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.net.listener.UploadProgressListener;

import okhttp3.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发布
 */
public interface UpLoadFilesContract {
    interface View {
        void showUploadResult(int code, String msg);
        void showResponse();
    }

    interface Presenter {
        void uploadFile(UploadProgressListener listener, LinkedHashMap<String, RequestBody> fileList);
        void uploadJoke(UploadProgressListener listener, Map<String, String> maps);
    }
}
