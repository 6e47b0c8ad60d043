package com.peldenor.cityhot.net.listener;

/**
 * 文件上传进度监听
 */

public interface UploadProgressListener {

    /**
     * @param bytesWritten 已写入字节数
     * @param contentLength      文件总大小
     */
    void onProgress(long bytesWritten, long contentLength);


}
