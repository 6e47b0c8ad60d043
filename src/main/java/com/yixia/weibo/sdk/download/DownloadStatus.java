/*
 * Persists a segmented playlist download's progress in status.obj under a base directory so the
 * download can resume. load deserializes the saved state, or builds a reset one when reading
 * fails. updateM3u8Md5 clears progress when the playlist hash changes. saveWriterState records the
 * last line read and the segment written, then rewrites the file. update changes byte counters in
 * memory only, for the progress getters.
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class DownloadStatus implements Serializable {
	private String fileName;
	private String m3u8Md5;
	private String readerCurLine;
	private int readerCurLineNum;
	private int writerCurSegNum;
	private long writerCurSegLen;
	private int writerCurSegDur;
	private long totalSize;
	private long accumulatedValue;
	private long lastValue;

	private DownloadStatus(String baseDir) {
		fileName = new File(baseDir, "status.obj").getAbsolutePath();
		try {
			File statusFile = new File(fileName);
			if (!statusFile.exists()) {
				statusFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		reset();
	}

	public static DownloadStatus load(String baseDir) {
		DownloadStatus status = null;
		ObjectInputStream ois = null;
		File file = new File(baseDir, "status.obj");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			ois = new ObjectInputStream(new FileInputStream(file));
			status = (DownloadStatus) ois.readObject();
			System.out.println(status);
		} catch (Exception e) {
			e.printStackTrace();
			status = new DownloadStatus(baseDir);
		} finally {
			IOUtils.closeSilently(ois);
		}
		return status;
	}

	private void reset() {
		readerCurLine = null;
		readerCurLineNum = 0;
		writerCurSegNum = 0;
		writerCurSegLen = 0;
		writerCurSegDur = 0;
		totalSize = 0;
		accumulatedValue = 0;
		lastValue = 0;
	}

	public int getReaderCurLineNum() {
		return readerCurLineNum;
	}

	public void update(long total, long current) {
		// The previous current value is folded into the total before it is replaced: update(100,
		// 30) then update(100, 50) leaves accumulatedValue 30 and lastValue 50.
		accumulatedValue += lastValue;
		totalSize = total;
		lastValue = current;
	}

	public void saveWriterState(String curLine, int curSegNum, int curSegDur, long curSegLen) {
		ObjectOutputStream oos = null;
		readerCurLine = curLine;
		// The line counter rises by one on each save, so it counts saves rather than taking a
		// value from the caller.
		readerCurLineNum++;
		writerCurSegNum = curSegNum;
		writerCurSegLen = curSegLen;
		writerCurSegDur = curSegDur;
		File statusFile = new File(fileName);
		if (statusFile.exists()) {
			try {
				oos = new ObjectOutputStream(new FileOutputStream(statusFile));
				oos.writeObject(this);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeSilently(oos);
			}
		}
	}

	public String getReaderCurLine() {
		return readerCurLine;
	}

	public boolean updateM3u8Md5(String md5) {
		// A null stored hash counts as a change. Any change clears all progress and returns false,
		// and the reset reaches disk only at the next saveWriterState; a match returns true and
		// keeps the state.
		if (m3u8Md5 == null || !m3u8Md5.equals(md5)) {
			m3u8Md5 = md5;
			reset();
			return false;
		}
		return true;
	}

	public long getWriterCurSegLen() {
		return writerCurSegLen;
	}

	public int getWriterCurSegNum() {
		return writerCurSegNum;
	}

	public int getWriterCurSegDur() {
		return writerCurSegDur;
	}

	public double getReadProgress() {
		// While totalSize is still 0 this floating-point division gives NaN or infinity instead of
		// throwing.
		return ((double) accumulatedValue) / totalSize;
	}

	public double getWriteProgress() {
		return ((double) lastValue) / totalSize;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{\n\tFile: \t").append(fileName).append(",");
		builder.append("\n\tM3U8MD5: \t").append(m3u8Md5).append(",");
		builder.append("\n\tReaderCurLine: \t").append(readerCurLine).append(",");
		builder.append("\n\tReaderCurLineNum: \t").append(readerCurLineNum).append(",");
		builder.append("\n\tWriterCurSegNum: \t").append(writerCurSegNum).append(",");
		builder.append("\n\tWriterCurSegLen: \t").append(writerCurSegLen).append(",");
		builder.append("\n\tWriterCurSegDur: \t").append(writerCurSegDur).append(",");
		builder.append("\n}");
		return builder.toString();
	}
}
