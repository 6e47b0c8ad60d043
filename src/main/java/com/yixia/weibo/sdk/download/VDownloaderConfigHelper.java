/*
 * Holds mutable static downloader settings: notification icon, authority string, package name, and
 * notification title, text and class.
 */
package com.yixia.weibo.sdk.download;

public final class VDownloaderConfigHelper {
	public static int NOTIFICATION_ICON = com.yixia.camera.R.drawable.ic_launcher;

	public static String AUTHORITY = "com.yixia.videoeditor.vdownloader";

	public static String PACKAGE_NAME = "com.yixia.videoeditor";

	public static String NOTIFICATION_CONTENT_TITLE;

	public static String NOTIFICATION_CONTENT_TEXT;

	public static Class NOTIFICATION_CLASS;

}
