/*
 * Downloads a single file over HTTP to the path held in dir, resuming from the byte offset stored
 * in a DownloadRecord. start reads the saved offset and hands it to downloadFrom. downloadFrom
 * probes the URL, requests the remaining bytes with a Range header, and writes them at that offset
 * (or from the start when the whole file comes back) while saving each new position. The info
 * listener gets 100 at the start, then 101, 102 and 103 for progress, speed and completion;
 * failures go to the error listener as -201, -202 or -203.
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HTTPDownloader extends VideoDownloader {

    private String url;

    private String dir;

    private VideoDownloader.OnErrorListener errorListener;

    private VideoDownloader.OnInfoListener infoListener;

    /**
     * Resume record loaded from dir; holds the offset reached and the Last-Modified and ETag
     * values of the last response.
     */
    private DownloadRecord state;

    /**
     * Opens a connection and disconnects it at once, only to learn the URL and content length;
     * redirects are not followed. Failures propagate, and downloadFrom maps them to -203 or -202
     * without retrying.
     */
    private static SegmentInfo probeRemote(String remote) throws IOException {
        URL url = new URL(remote);
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            conn.getInputStream();
            return new SegmentInfo(conn.getURL(), conn.getContentLength());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            IOUtils.closeSilently((Closeable) null);
        }
    }

    private void notifyError(int what) {
        if (errorListener != null) {
            errorListener.onError(what, 0);
        }
    }

    private void notifyInfo(int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
    }

    /**
     * A network error retries by recursing from the position reached so far, so a transfer resumes
     * instead of restarting. The probe is repeated on each attempt.
     */
    @SuppressWarnings("resource")
    private void downloadFrom(long pos, final int nRetryCount) {
        if (nRetryCount <= 0) {
            notifyError(ERR_TIME_OUT);
            return;
        }

        SegmentInfo si = null;
        URLConnection conn = null;
        BufferedInputStream is = null;
        RandomAccessFile raf = null;

        try {
            si = probeRemote(url);
        } catch (Exception e) {
            if (Thread.currentThread().isInterrupted())
                notifyError(ERR_INTERUPT);
            else
                notifyError(ERR_IO_EXCEP);
            return;
        }

        try {
            // When the probe gave a positive length and the saved position is at or past it,
            // the download is reported finished without reconnecting.
            if (si.contentLength > 0 && pos >= si.contentLength) {
                notifyInfo(INF_COMPLETE, 0);
                return;
            }

            conn = si.url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Only a resumed download sends Range; e.g. pos 500000 requests bytes=500000- and
            // writes from offset 500000.
            if (pos > 0) {
                if (state.getFileName() != null) {
                    conn.setRequestProperty("If-Range", state.getFileName());
                }
                conn.setRequestProperty("Range", "bytes=" + pos + "-");
            }
            is = new BufferedInputStream(conn.getInputStream());
            // Without a partial response the server sent the whole file, which is written anew.
            if (pos > 0 && ((HttpURLConnection) conn).getResponseCode()
                    != HttpURLConnection.HTTP_PARTIAL)
                pos = 0;

            // A partial response's length counts only the bytes after pos.
            long totalLen = conn.getContentLength();
            if (totalLen > 0)
                totalLen += pos;
            String lastModified = conn.getHeaderField("Last-Modified");
            String etag = conn.getHeaderField("ETag");

            // Stores this response's validators for the next resume.
            state.setFileNames(lastModified, etag);

            raf = new RandomAccessFile(dir, "rw");
            raf.setLength(pos);

            if (pos > 0)
                raf.seek(pos);

            int len = 0, total = 0;
            byte[] buf = new byte[8 * 1024];
            long begin = System.currentTimeMillis(), end = 0;
            int interval = 0;
            while (!Thread.currentThread().isInterrupted()
                    && (len = is.read(buf)) != -1) {
                pos += len;
                state.setOffset(pos);
                total += len;
                if (interval++ > 10) {
                    end = System.currentTimeMillis();
                    long t = end - begin;
                    if (t > 0)
                        notifyInfo(INF_DOWNLOAD, (int) (total
                                * 1000.0 / t));
                    // E.g. pos 300 against a total length of 1200 gives 25; skipped when the
                    // length is unknown.
                    if (totalLen > 0)
                        notifyInfo(INF_PROGRESS,
                                (int) (pos * 100 / totalLen));
                    interval = 0;
                }
                raf.write(buf, 0, len);
            }

            if (Thread.currentThread().isInterrupted()) {
                notifyError(ERR_INTERUPT);
            } else {
                notifyInfo(INF_COMPLETE, 0);
            }
        } catch (Exception e) {
            // Retries from pos, which already counts the bytes received in this attempt.
            if (Thread.currentThread().isInterrupted())
                notifyError(ERR_INTERUPT);
            else if (NetworkException.isNetworkException(e))
                downloadFrom(pos, nRetryCount - 1);
            else
                notifyError(ERR_IO_EXCEP);
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(raf);
            IOUtils.closeSilently(is);
        }
    }

    private HTTPDownloader(String url, String dir,
            OnInfoListener infoListener,
            OnErrorListener errorListener) {
        this.url = url;
        this.dir = dir;
        this.infoListener = infoListener;
        this.errorListener = errorListener;
        state = DownloadRecord.load(this.dir);
    }

    protected static HTTPDownloader newInstance(String url, String dir,
            OnInfoListener infoListener,
            OnErrorListener errorListener) {
        return new HTTPDownloader(url, dir, infoListener, errorListener);
    }

    @Override
    public void start() {
        notifyInfo(INF_STARTING, 0);

        // Starting from the stored offset lets a second start continue where the first one
        // stopped.
        long pos = state.getOffset();
        downloadFrom(pos, 3);
    }

}
