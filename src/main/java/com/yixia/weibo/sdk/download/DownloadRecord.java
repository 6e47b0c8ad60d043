/*
 * Keeps a resumable download's byte offset and file names in a serialized file at baseDir plus
 * ".obj". load reads the record back, or starts a fresh one when the file is empty or unreadable.
 * Each setter rewrites the whole file at once, so the stored copy follows every change, and
 * filePath is saved with it.
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.IOUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class DownloadRecord implements Serializable {
	private String filePath;
	private long offset;
	private String primaryName;
	private String secondaryName;

	private DownloadRecord(String baseDir) {
		filePath = baseDir + ".obj";
		try {
			File statusFile = new File(filePath);
			if (!statusFile.exists()) {
				statusFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static DownloadRecord load(String baseDir) {
		DownloadRecord status = null;
		ObjectInputStream ois = null;
		File file = new File(baseDir + ".obj");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			ois = new ObjectInputStream(new FileInputStream(file));
			status = (DownloadRecord) ois.readObject();
		} catch (EOFException e) {
			status = new DownloadRecord(baseDir);
		} catch (Exception e) {
			e.printStackTrace();
			status = new DownloadRecord(baseDir);
		} finally {
			IOUtils.closeSilently(ois);
		}
		return status;
	}

	private void save() {
		File statusFile = new File(filePath);
		if (statusFile.exists()) {
			ObjectOutputStream oos = null;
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

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
		save();
	}

	public void setFileNames(String primary, String secondary) {
		primaryName = primary;
		secondaryName = secondary;
		save();
	}

	public String getFileName() {
		// The secondary name wins when it is set, and with both names null this returns null.
		return secondaryName == null ? primaryName : secondaryName;
	}
}
