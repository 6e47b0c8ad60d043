// Stands in for IWeiboHandler of the Weibo Android SDK (com.sina.weibo.sdk.api.share), which no
// registry serves: the callback for the answer of a Weibo share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
