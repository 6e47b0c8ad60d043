/*
 * Sets up the app's shared services once per process when Android creates the Application:
 * preferences, push, analytics, the Fresco image pipeline, the network cache, social-sharing keys
 * and the GreenDao manager. It publishes itself and its application context through static fields
 * so other code can reach them. Preferences are initialized first because the push decision reads
 * a stored flag.
 */
package com.peldenor.cityhot;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.greendao.GreenDaoManager;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.net.NetCache;
import com.peldenor.cityhot.ui.widget.videoplayer.JCVideoPlayerStandardFresco;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.tsy.sdk.social.PlatformConfig;
import com.umeng.analytics.MobclickAgent;

import okhttp3.OkHttpClient;

public class App extends Application {
    public static App instance;
    private static Context mContext;

    /**
     * Returns null until onCreate has assigned mContext, which happens near the end of startup.
     */
    public static Context getContext() {
        return mContext;
    }

    public JCVideoPlayerStandardFresco VideoPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化SharePreferrence
        PreferenceUtil.init(this);
        // 初始化JPush
        // 开启输出debug信息
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // With no stored value, push defaults to enabled; the stored flag then chooses between
        // resuming and stopping push.
        boolean isPushOpen = PreferenceUtil.getBoolean(ItemAction.PushSettingAction.getName(), true);
        if (isPushOpen) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
        //umeng
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Fresco初始化
        OkHttpClient okHttpClient =
                new OkHttpClient();
        // Fresco loads images over a new OkHttp client with downsampling on.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.
                newBuilder(this, okHttpClient).
                setDownsampleEnabled(true).
        build();
        Fresco.initialize(this, config);

        NetCache.init(this);

        PlatformConfig.setWeixin(SystemConstant.WECHAT_KEY, SystemConstant.WECHAT_SECRET);
        PlatformConfig.setQQ(SystemConstant.QQ_KEY);
        // The Weibo setup also gets whether the Weibo app is installed on this device.
        PlatformConfig.setSinaWB(SystemConstant.SINA_KEY, MethodUtil.isWeiBoInstall(this));
        mContext = getApplicationContext();

        // The returned instance is discarded; only the effect of this first call is used here.
        GreenDaoManager.getInstance();

    }

}
