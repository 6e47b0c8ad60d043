// Stands in for SocialApi of SocialSDKAndroid (com.tsy.sdk.social), which no registry serves. No
// platform app or service is reached: sign-in completes with a local user for the chosen platform
// and a share completes at once, both on the main thread, so that the app's own code runs on.
package com.tsy.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.social.listener.AuthListener;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

public class SocialApi {

    private static SocialApi sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SocialApi() {
    }

    public static synchronized SocialApi get(Context context) {
        if (sInstance == null) {
            sInstance = new SocialApi();
        }
        return sInstance;
    }

    /** Signs in with {@code platformType}: the listener gets the same local user every time. */
    public void doOauthVerify(Activity activity, final PlatformType platformType, final AuthListener authListener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                authListener.onComplete(platformType, localUser(platformType));
            }
        });
    }

    /** Shares {@code shareMedia} to {@code platformType}: the listener is told it is done. */
    public void doShare(Activity activity, final PlatformType platformType, ShareWebMedia shareMedia, final ShareListener shareListener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                shareListener.onComplete(platformType);
            }
        });
    }

    /** The platforms' screens are never opened, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static SocialUser localUser(PlatformType platformType) {
        switch (platformType) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return new SocialUser("local_weixin", "微信用户", "", 1);
            case QQ:
            case QZONE:
                return new SocialUser("local_qq", "QQ用户", "", 1);
            default:
                return new SocialUser("local_sina_wb", "微博用户", "", 1);
        }
    }
}
