// Stands in for PlatformConfig of SocialSDKAndroid (com.tsy.sdk.social), which no registry serves:
// where the app registers its key for each platform (no platform is contacted, so no key is kept).
package com.tsy.sdk.social;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQ(String appId) {
    }

    public static void setSinaWB(String appKey, boolean installed) {
    }
}
