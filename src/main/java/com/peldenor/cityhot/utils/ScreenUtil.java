/*
 * Screen metrics plus status bar styling. The two translucent methods tint the bar black at a
 * chosen alpha: from Lollipop they set the window's status bar color, on KitKat they make the bar
 * translucent and lay a tinted View of status bar height over the top of the decor view, and below
 * KitKat they do nothing. setVideoSize sizes the player from the screen width and the video's
 * aspect ratio.
 */
package com.peldenor.cityhot.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.peldenor.cityhot.ui.widget.videoplayer.JCVideoPlayerStandardFresco;

/**
 * 屏幕相关工具
 */
public class ScreenUtil {
    //KitKat上模拟状态栏颜色的View的tag
    private static final String FAKE_STATUS_BAR_TAG = "fake_status_bar";

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The framework's status_bar_height dimen is looked up by name; 0 is returned when it is
        // absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 内容延伸到状态栏下（顶部图片可见），状态栏盖一层透明度为alpha的黑色
     *
     * @param alpha 0 全透明 ~ 255 不透明
     */
    public static void setTranslucentForImageView(Activity activity, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that
            // setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // These flags lay the content out under the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // E.g. alpha 128 gives a half-transparent black bar.
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setFakeStatusBar(activity, alpha);
        }
    }

    /**
     * 内容不延伸到状态栏下，状态栏着色为透明度alpha的黑色
     *
     * @param alpha 0 全透明 ~ 255 不透明
     */
    public static void setTranslucentStatusBar(Activity activity, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setFakeStatusBar(activity, alpha);
            // On KitKat the translucent flag lets content slide under the bar, so the first child
            // of the content view is told to fit system windows and is padded below it; an empty
            // content view is left as is.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * KitKat没有状态栏颜色，在DecorView顶部加一个状态栏高度的View
     */
    private static void setFakeStatusBar(Activity activity, int alpha) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The tag finds the View added by an earlier call, so repeated calls recolor one View
        // instead of stacking new ones.
        View fakeStatusBar = decorView.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fakeStatusBar == null) {
            fakeStatusBar = new View(activity);
            fakeStatusBar.setTag(FAKE_STATUS_BAR_TAG);
            decorView.addView(fakeStatusBar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        fakeStatusBar.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * 按视频宽高比设置播放器大小，宽度与单张图片一致
     *
     * @param high   视频高
     * @param width  视频宽
     */
    public static void setVideoSize(Context context, int high, int width, JCVideoPlayerStandardFresco videoPlayer) {
        // E.g. a 1080 px wide screen gives 1080 * 9352 / 10000 = 1010 px.
        int playerWidth = getScreenWidth(context) * 9352 / 10000;
        int playerHeight;
        if (high <= 0 || width <= 0) {
            //没有尺寸时按16:9
            playerHeight = playerWidth * 9 / 16;
        } else {
            // E.g. a video 1280 high and 720 wide on that screen gives 1010 * 1280 / 720 = 1795
            // px, which the cap below cuts to 1344 on a 1920 px tall screen.
            playerHeight = playerWidth * high / width;
        }
        //竖视频最高占屏幕高度的70%
        int maxHeight = getScreenHeight(context) * 7 / 10;
        if (playerHeight > maxHeight) {
            playerHeight = maxHeight;
        }
        ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
        lp.width = playerWidth;
        lp.height = playerHeight;
        videoPlayer.setLayoutParams(lp);
    }
}
