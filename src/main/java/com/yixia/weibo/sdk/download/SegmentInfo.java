/*
 * Holds one segment's URL together with its content length.
 */
package com.yixia.weibo.sdk.download;

import java.net.URL;

final class SegmentInfo {
	URL url;
	long contentLength;

	public SegmentInfo(URL url, long contentLength) {
		this.url = url;
		this.contentLength = contentLength;
	}
}
