package com.yixia.weibo.sdk.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yixia.camera.demo.log.Logger;
import com.yixia.weibo.sdk.IListObservable;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ThemeDownloadHelper {

	public interface IDownloaderService {
		public DownloaderService getDownloaderService();

		public void removeItem(POThemeSingle deleted);
	}

	/**
	 * 获得下载列表
	 * 
	 * @param type
	 */
	public static ArrayList getDownloaderList(Context mContext, int type) {
		ArrayList pos = new ArrayList();
		if (mContext != null) {
			String where = "";
			where += "type=" + type;
			if (type == -1) {
				// 获得所有类型的列表
				where = "";
			}
			if (StringUtils.isNotEmpty(where)) {
				where += " AND ";
			}
			where += "status=0";
			Cursor cursor = mContext.getContentResolver().query(DownloaderProvider.CONTENT_URI,
					null, where, null, "category");
			if (cursor != null) {
				int urlIndex = cursor.getColumnIndex("url");
				int dataIndex = cursor.getColumnIndex("_data");
				int statusIndex = cursor.getColumnIndex("status");
				int percentIndex = cursor.getColumnIndex("percent");
				int categoryIndex = cursor.getColumnIndex("category");
				int nameIndex = cursor.getColumnIndex("title");
				int themeIndex = cursor.getColumnIndex("ext1");
				int typeIndex = cursor.getColumnIndex("type");
				int _idIndex = cursor.getColumnIndex("_id");
				while (cursor.moveToNext()) {
					POThemeSingle item = new POThemeSingle();
					item._id = cursor.getLong(_idIndex);
					item.themeName = cursor.getString(themeIndex);
					item.themeUrl = cursor.getString(dataIndex);
					item.themeDisplayName = cursor.getString(nameIndex);
					item.themeDownloadUrl = cursor.getString(urlIndex);
					item.status = cursor.getInt(statusIndex);
					item.percent = cursor.getInt(percentIndex);
					item.category = cursor.getString(categoryIndex);
					item.themeFolder = StringUtils.trim(item.themeUrl).replace(".zip", "");
					item.themeType = cursor.getInt(typeIndex);
					if (item.themeType == 98
							|| item.themeType == 4) {
						item.fileExt = ".mp4";
					}
					File file = new File(item.themeFolder, item.themeName + ".json");
					if (file.exists()) {
						try {
							item.fileExt = new JSONObject(FileUtils.readFile(file).toString())
									.optString("ext");
						} catch (Exception e) {
							Logger.e(e);
						}
					}

					pos.add(item);
				}
				cursor.close();
			}
		}
		return pos;
	}

	public static BroadcastReceiver getDownloaderReceiver(Activity mContext, File mLocalFile, HashMap mDownloadSet,
			IListObservable adapter, IDownloaderService downloader) {
		return new ThemeDownloaderReceiver(mContext, adapter, mDownloadSet, mLocalFile, downloader);
	}

	public static void startDownload(POThemeSingle theme, IDownloaderService downloader,
			File localFile, HashMap mDownloadSet, IListObservable adapter, int type) {

		if (downloader != null && theme != null && localFile != null && !theme.isDownloadingMusic()
				&& downloader != null && theme != null && localFile != null) {
			DownloaderService localDownloaderService = downloader.getDownloaderService();
			if (localDownloaderService != null) {
				File localFile1 = new File(localFile, "Downloads");
				if (!localFile1.exists()) {
					localFile1.mkdirs();
				}
				switch (theme.themeType) {
				case 3:
					localFile1 = new File(localFile1, "MusicDownloads");
					break;
				case 99:
					localFile1 = new File(localFile1, "MusicVideoRecommendDownloads");
					break;
				case 98:
					localFile1 = new File(localFile1, "WatermarkRecommendDownloads");
					break;
				case 5:
					localFile1 = new File(localFile1, "MusicVideoDownloads");
					break;
				}
				if (!localFile1.exists()) {
					localFile1.mkdirs();
				}
				String str1 = theme.themeName + ".zip";
				String str2 = FileUtils.concatPath(localFile1.getPath(), str1);
				// 进行下载
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("url", theme.themeDownloadUrl);
				localContentValues.put("_data", str2);
				localContentValues.put("_directory", localFile1.getPath());
				localContentValues.put("title", theme.themeDisplayName);
				localContentValues.put("category", theme.categoryBackup);
				localContentValues.put("type", type);
				localContentValues.put("ext1", theme.themeName);
				FileUtils.deleteFile(str2);
				mDownloadSet.put(theme.themeDownloadUrl, theme);
				if (!localDownloaderService.startDownload(theme.themeDownloadUrl, str1,
						localFile1.getPath(), localContentValues)) {
					// 启动失败,重新尝试启动
					localDownloaderService.delete(theme.themeDownloadUrl);
					if (!localDownloaderService.startDownload(theme.themeDownloadUrl, str1,
							localFile1.getPath(), localContentValues)) {
						return;
					}
				}
				theme.themeFolder = FileUtils.concatPath(localFile1.getPath(), theme.themeName);
				theme.themeUrl = str2;
				theme.status = 4;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
