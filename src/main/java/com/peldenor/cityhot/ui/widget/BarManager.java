package com.peldenor.cityhot.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a bottom bar (the comment bar of the detail screen) out of the screen and back.
 */
public class BarManager {

    private static final int DURATION = 300;

    private final Activity activity;

    public BarManager(Activity activity) {
        this.activity = activity;
    }

    public void hideBottomBar(View bar) {
        bar.animate().cancel();
        bar.animate().translationY(bar.getHeight()).setInterpolator(new AccelerateInterpolator(2))
                .setDuration(DURATION).start();
    }

    public void showBottomBar(View bar) {
        bar.animate().cancel();
        bar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2))
                .setDuration(DURATION).start();
    }
}
