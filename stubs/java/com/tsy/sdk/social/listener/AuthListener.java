// Stands in for AuthListener of SocialSDKAndroid (com.tsy.sdk.social.listener), which no registry
// serves: the outcome of a sign-in.
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialUser;

public interface AuthListener {

    void onComplete(PlatformType platform_type, SocialUser user);

    void onError(PlatformType platform_type, String err_msg);

    void onCancel(PlatformType platform_type);
}
