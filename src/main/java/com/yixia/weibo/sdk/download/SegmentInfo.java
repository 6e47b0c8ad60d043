package com.yixia.weibo.sdk.download;

import java.net.URL;

final class SegmentInfo {
	URL url;
	long startOffset;

	public SegmentInfo(URL url, long startOffset) {
		this.url = url;
		this.startOffset = startOffset;
	}
}
