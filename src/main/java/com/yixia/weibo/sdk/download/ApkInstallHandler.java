/*
 * Handles apk download messages on the looper this handler is bound to: what 1 carries progress in
 * arg1 and starts installation once it reaches 100 or more, and what -1 shows msg.obj as a toast.
 */
package com.yixia.weibo.sdk.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.yixia.camera.demo.log.Logger;
import com.yixia.weibo.sdk.util.ToastUtils;

final class ApkInstallHandler extends Handler {
	final DownloadApk apk;

	ApkInstallHandler(DownloadApk apk) {
		this.apk = apk;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int progress = msg.arg1;

			if (progress >= 100) {
				Logger.e("download miaopai complete start install ");
				// Opens apk.apkFile with the Android package MIME type, and the new-task flag lets
				// startActivity run from a non-activity context.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				i.setDataAndType(Uri.fromFile(apk.apkFile),
						"application/vnd.android.package-archive");
				apk.context.startActivity(i);
			} else {
				Logger.e("download miaopai process: " + progress);
			}
			break;
		case -1:
			if (msg.obj != null) {
				String msgError = msg.obj.toString();
				ToastUtils.showToast(apk.context, msgError);
			}
			break;
		}
	}
}
