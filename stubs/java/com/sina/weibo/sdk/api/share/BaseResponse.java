// Stands in for BaseResponse of the Weibo Android SDK (com.sina.weibo.sdk.api.share), which no
// registry serves: the answer of a Weibo share (the app reads none of it).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}
