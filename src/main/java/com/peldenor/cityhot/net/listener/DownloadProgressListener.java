package com.peldenor.cityhot.net.listener;

/**
 * 文件下载进度监听
 */

public interface DownloadProgressListener {

	/**
	 *
	 * @param bytesRead
	 *            读取字节数
	 * @param contentLength
	 *            文件总大小
	 * @param done
	 *            是否完成
	 */
	void onProgress(long bytesRead, long contentLength, boolean done);


}
