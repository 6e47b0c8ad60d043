/*
 * Checked exception type for an invalid stream; declares no members.
 */
package com.yixia.weibo.sdk.download;

public class InvalidStreamException extends Exception {

}
