// Stands in for TranslateFloatingTransition of the FloatingView library
// (com.ufreedom.floatingview.effect), which no registry serves: moves the floating view up while
// it fades out.
package com.ufreedom.floatingview.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class TranslateFloatingTransition {

    private static final long DURATION = 1000;
    private static final float DISTANCE_DP = 60;

    public TranslateFloatingTransition() {
    }

    /** Floats {@code targetView} up and out; {@code onEnd} runs when it has faded. */
    public void applyFloating(View targetView, final Runnable onEnd) {
        float distance = DISTANCE_DP * targetView.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(targetView, "translationY", 0, -distance),
                ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        set.start();
    }
}
