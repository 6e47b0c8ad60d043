// Stands in for PlatformConfig of SocialSDKAndroid (com.tsy.sdk.social), which no registry serves:
// keeps the key the app registers for each platform (no platform is contacted, so secrets and the
// installed flag are not kept).
package com.tsy.sdk.social;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<PlatformType, String> sAppIds = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sAppIds.put(PlatformType.WEIXIN, appId);
        sAppIds.put(PlatformType.WEIXIN_CIRCLE, appId);
    }

    public static void setQQ(String appId) {
        sAppIds.put(PlatformType.QQ, appId);
        sAppIds.put(PlatformType.QZONE, appId);
    }

    public static void setSinaWB(String appKey, boolean installed) {
        sAppIds.put(PlatformType.SINA_WB, appKey);
    }
}
