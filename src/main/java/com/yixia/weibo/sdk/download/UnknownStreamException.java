/*
 * Thrown by VideoDownloader.create when a url matches no supported form.
 */
package com.yixia.weibo.sdk.download;

public class UnknownStreamException extends Exception {
}
