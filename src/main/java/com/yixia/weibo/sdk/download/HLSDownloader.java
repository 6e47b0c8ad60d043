/*
 * Downloads an HLS stream into a local directory so it can be played offline and resumed after an
 * interruption. start fetches the remote playlist through downloadPlaylist, which follows a master
 * playlist to its highest-bandwidth variant, stores the resolved media playlist as origin.bak and
 * returns its total duration. start then replays origin.bak line by line, fetching each media URI
 * with downloadSegment and writing a rewritten index.m3u8 in which runs of segments between
 * discontinuities share one local .ts file. Each step is saved in a DownloadStatus so
 * prepareResume can skip lines already handled. Listeners get info codes 100 to 103, and error
 * codes -201 (retries used up), -202 (failure) and -203 (interrupted).
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.Crypto;
import com.yixia.weibo.sdk.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class HLSDownloader extends VideoDownloader {

    private String url;

    private String dir;

    private VideoDownloader.OnErrorListener errorListener;

    private VideoDownloader.OnInfoListener infoListener;

    /**
     * Progress record loaded from dir in the constructor; downloadPlaylist, downloadSegment and
     * start all read or update it.
     */
    private DownloadStatus status;

    // 下载成功返回总时长，失败返回错误码
    private long downloadPlaylist(String url, final int nRetryCount) {
        // Each network failure recurses with one fewer retry, and a count of zero yields -201.
        if (nRetryCount <= 0)
            return ERR_TIME_OUT;

        BufferedReader reader = null;
        BufferedWriter writer = null;
        InputStream is = null;
        StringBuilder sb = new StringBuilder();

        // sub m3u8 file
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(5 * 1000);
            is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            // Opened before reading, so origin.bak is created and truncated even when the text
            // turns out to be a master playlist; only a media playlist's text is ever written into
            // it.
            writer = new BufferedWriter(new FileWriter(new File(dir,
                    "origin.bak")));

            String line = null;
            long duration = 0;
            while (!Thread.currentThread().isInterrupted()
                    && (line = reader.readLine()) != null) {
                // Blank lines carry nothing and are dropped, so they never count as URIs.
                if (line.trim().length() == 0)
                    continue;
                // Non-tag lines are URIs; making them absolute here means both origin.bak and the
                // nested-playlist lookup carry full URLs.
                if (!line.startsWith("#")) {
                    line = resolveUrl(url, line);
                }
                sb.append(line).append("\n");
                // calc total duration
                if (line.startsWith("#EXTINF:")) {
                    // E.g. "#EXTINF:9.8,title" gives "9.8", truncated to 9, so three 9.8-second
                    // segments add up to 27.
                    String s = line.split(":")[1].split(",")[0];
                    int i = (int) Float.parseFloat(s);
                    duration += i;
                }
            }

            // Both cancellation and end of stream end the loop, so the interrupt flag is checked
            // again to tell them apart.
            if (Thread.currentThread().isInterrupted())
                return ERR_INTERUPT;

            // nested m3u8 file
            if (sb.indexOf("#EXT-X-STREAM-INF:") >= 0) {
                line = null;
                int bestBandwidth = 0;
                String[] lines = sb.toString().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    String item = lines[i];
                    if (item.startsWith("#EXT-X-STREAM-INF:")
                            && i < lines.length - 1) {
                        char[] cs = item.split("BANDWIDTH=")[1].toCharArray();
                        int bandwidth = 0;
                        for (char c : cs) {
                            if (Character.isDigit(c)) {
                                bandwidth = bandwidth * 10 + c;
                                continue;
                            }
                            break;
                        }
                        if (bandwidth > bestBandwidth) {
                            bestBandwidth = bandwidth;
                            // Steps over the chosen URI line so it is not examined as a tag.
                            i++;
                            line = lines[i];
                        }
                    }
                }
                if (line != null) {
                    return downloadPlaylist(resolveUrl(url, line), nRetryCount);
                }
                return ERR_IO_EXCEP;
            }

            writer.write(sb.toString());
            writer.flush();
            status.updateM3u8Md5(Crypto.md5(sb.toString()));

            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            if (Thread.currentThread().isInterrupted())
                return ERR_INTERUPT;
            // Only network errors are retried; other failures, such as a malformed EXTINF value,
            // become -202.
            if (NetworkException.isNetworkException(e))
                return downloadPlaylist(url, nRetryCount - 1);
            return ERR_IO_EXCEP;
        } finally {
            IOUtils.closeSilently(writer);
            IOUtils.closeSilently(reader);
            IOUtils.closeSilently(is);
        }
    }

    /**
     * Streams one remote segment into the local file seg, writing from byte offset length. Returns
     * the file's whole length, or a negative error code.
     */
    @SuppressWarnings("resource")
    private long downloadSegment(String url, String seg, long length,
            final int nRetryCount) {
        if (nRetryCount <= 0)
            return ERR_TIME_OUT;

        BufferedInputStream bis = null;
        RandomAccessFile raf = null;

        // download segment
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(5 * 1000);
            double totalLen = 0;
            try {
                // If the length cannot be read, totalLen stays 0, and the segment then counts as
                // fully fetched in progress reports.
                totalLen = conn.getContentLength();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bis = new BufferedInputStream(conn.getInputStream());
            raf = new RandomAccessFile(seg, "rw");
            // A positive length places the new bytes after those already in this local file, which
            // is how consecutive remote segments share one .ts file.
            if (length > 0)
                raf.seek(length);

            int len = 0, total = 0;
            byte[] buf = new byte[8 * 1024];
            double writePercent = status.getWriteProgress();
            long begin = System.currentTimeMillis(), end = 0;
            int interval = 0;
            while (!Thread.currentThread().isInterrupted()
                    && (len = bis.read(buf)) != -1) {
                total += len;
                // Reports fire on every 12th read: interval climbs from 0 to 11 before the test
                // passes, then resets.
                if (interval++ > 10) {
                    end = System.currentTimeMillis();
                    long t = end - begin;
                    if (t > 0) {
                        // Code 102 carries the average bytes per second since this segment began;
                        // e.g. 240000 bytes in 2000 ms gives 120000.
                        notifyInfo(INF_DOWNLOAD,
                                (int) (total * 1000L / t));
                    }

                    double downPercent = totalLen > 0 ? total / totalLen : 1;
                    double readPercent = status.getReadProgress();
                    // E.g. read progress 0.4, write share 0.1 and half the segment fetched give
                    // 0.45, reported as 45.
                    double percent = readPercent + writePercent * downPercent;
                    notifyInfo(
                            INF_PROGRESS,
                            (int) (percent * 100)
                    );
                    interval = 0;
                }
                raf.write(buf, 0, len);
            }
            if (Thread.currentThread().isInterrupted())
                return ERR_INTERUPT;
            // Returns the whole file length rather than the bytes read now, so start can pass it
            // back as the write offset for the next remote segment.
            return raf.length();
        } catch (Exception e) {
            e.printStackTrace();
            if (Thread.currentThread().isInterrupted())
                return ERR_INTERUPT;
            if (NetworkException.isNetworkException(e))
                return downloadSegment(url, seg, length, nRetryCount - 1);
            return ERR_IO_EXCEP;
        } finally {
            IOUtils.closeSilently(raf);
            IOUtils.closeSilently(bis);
        }
    }

    private static String resolveUrl(String parent, String child) {
        if (!child.startsWith("http://") && !child.startsWith("https://")) {
            if (child.startsWith("/")) {
                int i = parent.indexOf('/', parent.indexOf("://") + 3);
                child = parent.substring(0, i) + child;
            } else {
                int i = parent.lastIndexOf('/');
                child = parent.substring(0, i + 1) + child;
            }
        }
        return child;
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
     * Creates dir if it is missing, so the status and the files written later have a directory to
     * live in.
     */
    private HLSDownloader(String url, String dir,
            OnInfoListener infoListener,
            OnErrorListener errorListener) {
        this.url = url;
        this.dir = dir;
        this.infoListener = infoListener;
        this.errorListener = errorListener;
        File f = new File(this.dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        status = DownloadStatus.load(dir);
    }

    protected static HLSDownloader newInstance(String url, String dir,
            OnInfoListener infoListener,
            OnErrorListener errorListener) {
        return new HLSDownloader(url, dir, infoListener, errorListener);
    }

    /**
     * Runs the whole download on the calling thread and reports the outcome only through the
     * listeners.
     */
    @Override
    public void start() {
        BufferedReader reader = null;
        BufferedWriter writer = null;

        notifyInfo(INF_STARTING, 0);

        // A negative result is an error code and goes straight to the error listener.
        long totalDuration = downloadPlaylist(url, 3);
        if (totalDuration < 0) {
            notifyError((int) totalDuration);
            return;
        }

        try {
            reader = new BufferedReader(new FileReader(
                    new File(dir, "origin.bak")));
            // Must run before index.m3u8 is opened. A fresh start deletes the old index and .ts
            // files, while a resume skips the lines already handled.
            prepareResume(reader);
            // Opened in append mode so a resumed run continues the index it wrote earlier.
            writer = new BufferedWriter(new FileWriter(
                    new File(dir, "index.m3u8"), true));

            // Restores the current local segment number, its summed duration and its byte length
            // from the last saved state.
            int seg = status.getWriterCurSegNum();
            int segDuration = status.getWriterCurSegDur();
            long segLength = status.getWriterCurSegLen();
            boolean failed = false;

            String line = null;
            while (!Thread.currentThread().isInterrupted()
                    && (line = reader.readLine()) != null) {
                // A discontinuity or the end of the list closes the current local segment: its
                // summed duration and file name are written, then the tag itself, and the next
                // local file begins at offset 0. E.g. EXTINF 10 and 9.8 before a discontinuity
                // become the single entry "#EXTINF:19," for 0.ts.
                if (line.startsWith("#EXT-X-DISCONTINUITY")
                        || line.startsWith("#EXT-X-ENDLIST")) {
                    if (segDuration > 0) {
                        writer.write("#EXTINF:" + segDuration + ",");
                        writer.write("\n");
                        writer.write(seg + ".ts");
                        writer.write("\n");
                    }
                    writer.write(line);
                    writer.write("\n");
                    seg++;
                    status.saveWriterState(line, seg, 0, 0);
                    segLength = 0;
                    segDuration = 0;
                } else if (line.startsWith("#EXTINF:")) {
                    String s = line.split(":")[1].split(",")[0];
                    int i = (int) Float.parseFloat(s);
                    // Records this segment's truncated duration against the total duration in the
                    // status.
                    status.update(totalDuration, i);
                    segDuration += i;
                    status.saveWriterState(line, seg, segDuration, segLength);
                } else if (line.startsWith("#EXT-X-TARGETDURATION")) {
                    // A local file can span many remote segments, so the target duration is
                    // replaced by the total duration.
                    writer.write("#EXT-X-TARGETDURATION:" + totalDuration);
                    writer.write("\n");
                    status.saveWriterState(line, seg, segDuration, segLength);
                } else if (line.startsWith("#")) {
                    writer.write(line);
                    writer.write("\n");
                    status.saveWriterState(line, seg, segDuration, segLength);
                } else {
                    // Consecutive URIs go into the same seg.ts, each written from segLength.
                    String name = dir + "/" + seg + ".ts";
                    segLength = downloadSegment(line, name, segLength, 3);
                    // Anything not positive counts as failure, including a zero-length result. The
                    // code is reported, and failed stops the loop and keeps 103 from being sent.
                    if (segLength > 0) {
                        status.saveWriterState(line, seg, segDuration, segLength);
                    } else {
                        notifyError((int) segLength);
                        failed = true;
                        break;
                    }
                }
                // Flushing after every line keeps index.m3u8 in step with the writer state just
                // saved, for a later resume.
                writer.flush();
            }

            if (Thread.currentThread().isInterrupted()) {
                notifyError(ERR_INTERUPT);
            } else if (!failed) {
                notifyInfo(INF_COMPLETE, 0);
            }
        } catch (IOException e) {
            notifyError(ERR_IO_EXCEP);
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(writer);
            IOUtils.closeSilently(reader);
        }
    }

    /**
     * With a saved reader position, it reads and discards that many lines of origin.bak. Without
     * one, it starts clean by deleting every .ts file and index.m3u8 in dir.
     */
    private void prepareResume(BufferedReader reader) throws IOException {
        if (status.getReaderCurLine() != null
                && status.getReaderCurLineNum() > 0) {
            for (int i = 0; i < status.getReaderCurLineNum(); i++) {
                reader.readLine();
            }
        } else {
            File[] segs = new File(dir).listFiles(new TsFileFilter());
            for (File s : segs) {
                s.delete();
            }
            File f = new File(dir, "index.m3u8");
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Matches regular files ending in .ts, the local segment files that a fresh start removes.
     */
    class TsFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            if (file.isFile() && file.getName().endsWith(".ts")) {
                return true;
            }
            return false;
        }
    }

}
