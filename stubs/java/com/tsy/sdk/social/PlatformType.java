// Stands in for PlatformType of SocialSDKAndroid (com.tsy.sdk.social), which no registry serves:
// the sign-in and share platforms the app names.
package com.tsy.sdk.social;

public enum PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA_WB
}
