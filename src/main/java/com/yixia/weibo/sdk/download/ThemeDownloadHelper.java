/*
 * Connects a list of downloadable themes to the download service and its content provider.
 * getDownloaderList reads rows with status 0, ordered by category, into POThemeSingle items.
 * startDownload picks a per-type subfolder, fills a ContentValues row, records the theme in the
 * caller's map and asks the service to fetch the zip, retrying once after deleting the stale
 * entry. getDownloaderReceiver builds a ThemeDownloaderReceiver from the same map, adapter and
 * service.
 */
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
	public static ArrayList getDownloaderList(Context context, int type) {
		ArrayList pos = new ArrayList();
		if (context != null) {
			String where = "";
			where += "type=" + type;
			// Type -1 drops the type filter: type 3 gives "type=3 AND status=0", while -1 gives
			// only "status=0".
			if (type == -1) {
				// 获得所有类型的列表
				where = "";
			}
			if (StringUtils.isNotEmpty(where)) {
				where += " AND ";
			}
			where += "status=0";
			Cursor cursor = context.getContentResolver().query(DownloaderProvider.CONTENT_URI,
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
					// The folder is the stored zip path with ".zip" removed, so /x/Downloads/a.zip
					// becomes /x/Downloads/a.
					item.themeFolder = StringUtils.trim(item.themeUrl).replace(".zip", "");
					item.themeType = cursor.getInt(typeIndex);
					// Types 98 and 4 default to .mp4, but a readable json file in the theme folder
					// then replaces fileExt with its ext value, which is empty when that key is
					// absent.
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

	public static BroadcastReceiver getDownloaderReceiver(Activity context, File localFile, HashMap downloadSet,
			IListObservable adapter, IDownloaderService downloader) {
		return new ThemeDownloaderReceiver(context, adapter, downloadSet, localFile, downloader);
	}

	public static void startDownload(POThemeSingle theme, IDownloaderService downloader,
			File localFile, HashMap downloadSet, IListObservable adapter, int type) {

		// Nothing happens when an argument is null or when theme.isDownloadingMusic() is true.
		if (downloader != null && theme != null && localFile != null && !theme.isDownloadingMusic()) {
			DownloaderService service = downloader.getDownloaderService();
			if (service != null) {
				File downloadDir = new File(localFile, "Downloads");
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				// Types 3, 99, 98 and 5 get their own subfolder, and any other type stays directly
				// in Downloads.
				switch (theme.themeType) {
				case 3:
					downloadDir = new File(downloadDir, "MusicDownloads");
					break;
				case 99:
					downloadDir = new File(downloadDir, "MusicVideoRecommendDownloads");
					break;
				case 98:
					downloadDir = new File(downloadDir, "WatermarkRecommendDownloads");
					break;
				case 5:
					downloadDir = new File(downloadDir, "MusicVideoDownloads");
					break;
				}
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				String zipName = theme.themeName + ".zip";
				String zipPath = FileUtils.concatPath(downloadDir.getPath(), zipName);
				// 进行下载
				ContentValues values = new ContentValues();
				values.put("url", theme.themeDownloadUrl);
				values.put("_data", zipPath);
				values.put("_directory", downloadDir.getPath());
				values.put("title", theme.themeDisplayName);
				values.put("category", theme.categoryBackup);
				values.put("type", type);
				values.put("ext1", theme.themeName);
				// Any old zip at the target path is deleted first, and the theme is put in
				// downloadSet under its download url before the service starts.
				FileUtils.deleteFile(zipPath);
				downloadSet.put(theme.themeDownloadUrl, theme);
				if (!service.startDownload(theme.themeDownloadUrl, zipName,
						downloadDir.getPath(), values)) {
					// 启动失败,重新尝试启动
					service.delete(theme.themeDownloadUrl);
					if (!service.startDownload(theme.themeDownloadUrl, zipName,
							downloadDir.getPath(), values)) {
						return;
					}
				}
				// Only a successful start gives the theme its folder, zip path and status 4, and
				// then the adapter is notified.
				theme.themeFolder = FileUtils.concatPath(downloadDir.getPath(), theme.themeName);
				theme.themeUrl = zipPath;
				theme.status = 4;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
