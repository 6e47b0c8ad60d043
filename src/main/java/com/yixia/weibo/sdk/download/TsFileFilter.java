/*
 * Accepts only file names ending in ".ts"; neither the directory nor the held downloader is
 * consulted.
 */
package com.yixia.weibo.sdk.download;

import java.io.File;
import java.io.FilenameFilter;

final class TsFileFilter implements FilenameFilter {
    final HLSDownloader downloader;

    TsFileFilter(HLSDownloader downloader) {
        this.downloader = downloader;
    }

    public final boolean accept(File dir, String fileName) {
        return fileName.endsWith(".ts");
    }
}
