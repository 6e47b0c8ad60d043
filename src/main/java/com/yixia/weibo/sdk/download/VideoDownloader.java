/*
 * Base for downloaders that expose start, shared info and error codes, and two listener
 * interfaces; create picks the concrete kind from the url.
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.Log;

public abstract class VideoDownloader {

	public static final int INF_STARTING = 100;
	public static final int INF_PROGRESS = 101;
	public static final int INF_DOWNLOAD = 102;
	public static final int INF_COMPLETE = 103;
	public static final int ERR_TIME_OUT = -201;
	public static final int ERR_IO_EXCEP = -202;
	public static final int ERR_INTERUPT = -203;
	public static final int ERR_URL_EMPTY = -204;

	public abstract void start() ;

	public static VideoDownloader create(String url, String saveDir, 
			OnInfoListener infoListener,
            OnErrorListener errorListener)
			throws UnknownStreamException {
		VideoDownloader downloader;
		if (url.endsWith(".m3u8")) {
			downloader = HLSDownloader.newInstance(url, saveDir, infoListener, errorListener);
		} else {
			if (url.startsWith("http://")) {
				downloader = HTTPDownloader.newInstance(url, saveDir, infoListener, errorListener);
			} else {
				Log.e("[VideoDownloader]UnknownStreamException:", url);
				throw new UnknownStreamException();
			}
		}
		return downloader;
	}
	public static interface OnInfoListener {

		public boolean onInfo(int what, int extra);

	}

	public static interface OnErrorListener {

		public boolean onError(int what, int extra);

	}
}
