/*
 * Extends the jiecao standard player in three places. init() swaps the library's thumbnail
 * ImageView for a Fresco SimpleDraweeView in the same slot. setUiWitStateAndScreen records a
 * player that starts playing in a normal or list screen on App.instance. startWindowFullscreen
 * temporarily overrides the shared full-screen orientation when rotation is off. Because setUp
 * resets rotation to true, setRotation(false) has to be called after each setUp.
 */
package com.peldenor.cityhot.ui.widget.videoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.App;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * JCVideoPlayerStandard whose thumbnail (thumbImageView) is a Fresco SimpleDraweeView, so
 * thumbImageView.setImageURI(uri) loads the picture through Fresco.
 * <p>
 * isShow / pause are flags the detail screen keeps on the player (tiny window shown, paused
 * while the keyboard was up). setRotation(false) keeps full screen in portrait (portrait videos).
 * The player that starts playing is kept in App.instance.VideoPlaying.
 */
public class JCVideoPlayerStandardFresco extends JCVideoPlayerStandard {

    private boolean isShow = false;
    /**
     * Only stored and returned here.
     */
    private int pause = 0;
    private boolean rotation = true;

    public JCVideoPlayerStandardFresco(Context context) {
        super(context);
    }

    public JCVideoPlayerStandardFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The swap happens only when the library's thumbnail has a parent. The new view takes the
        // old one's id, layout params, visibility and index, so the layout keeps its order.
        ImageView old = thumbImageView;
        if (old != null && old.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) old.getParent();
            int index = parent.indexOfChild(old);
            SimpleDraweeView thumb = new SimpleDraweeView(context);
            thumb.setId(old.getId());
            thumb.setLayoutParams(old.getLayoutParams());
            thumb.setBackgroundColor(Color.BLACK);
            thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            thumb.setVisibility(old.getVisibility());
            parent.removeViewAt(index);
            parent.addView(thumb, index);
            // The player handles thumbnail clicks, so it is set as the new view's click listener.
            thumb.setOnClickListener(this);
            thumbImageView = thumb;
        }
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // Each new setUp starts with rotation allowed again.
        rotation = true;
        return super.setUp(url, screen, objects);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (state == CURRENT_STATE_PLAYING && App.instance != null
                && (currentScreen == SCREEN_LAYOUT_NORMAL || currentScreen == SCREEN_LAYOUT_LIST)) {
            App.instance.VideoPlaying = this;
        }
    }

    @Override
    public void startWindowFullscreen() {
        // FULLSCREEN_ORIENTATION is a static field shared by all players. Its value is saved here
        // and restored in finally, even when the super call throws.
        int orientation = FULLSCREEN_ORIENTATION;
        if (!rotation) {
            FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        try {
            super.startWindowFullscreen();
        } finally {
            FULLSCREEN_ORIENTATION = orientation;
        }
    }

    /**
     * @param rotation false: full screen stays in portrait
     */
    public void setRotation(boolean rotation) {
        this.rotation = rotation;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }
}
