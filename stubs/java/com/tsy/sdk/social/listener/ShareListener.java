// Stands in for ShareListener of SocialSDKAndroid (com.tsy.sdk.social.listener), which no registry
// serves: the outcome of a share.
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;

public interface ShareListener {

    void onComplete(PlatformType platform_type);

    void onError(PlatformType platform_type, String err_msg);

    void onCancel(PlatformType platform_type);
}
