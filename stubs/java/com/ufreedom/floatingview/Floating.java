// Stands in for Floating of the FloatingView library (com.ufreedom.floatingview), which no registry
// serves: shows the target layout over the anchor view in the activity's decor view, lets the
// transition float it away, then removes it.
package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class Floating {

    private final Activity mActivity;

    public Floating(Activity activity) {
        mActivity = activity;
    }

    public void startFloating(FloatingElement floatingElement) {
        View anchorView = floatingElement.anchorView;
        if (anchorView == null || floatingElement.targetViewLayoutResId == 0) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        final View targetView = LayoutInflater.from(mActivity)
                .inflate(floatingElement.targetViewLayoutResId, decorView, false);
        targetView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        int[] decorLocation = new int[2];
        decorView.getLocationInWindow(decorLocation);

        // centred on the anchor, its bottom on the anchor's top
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = anchorLocation[0] - decorLocation[0]
                + (anchorView.getWidth() - targetView.getMeasuredWidth()) / 2;
        params.topMargin = anchorLocation[1] - decorLocation[1] - targetView.getMeasuredHeight();
        decorView.addView(targetView, params);

        TranslateFloatingTransition transition = floatingElement.floatingTransition;
        if (transition == null) {
            transition = new TranslateFloatingTransition();
        }
        transition.applyFloating(targetView, new Runnable() {
            @Override
            public void run() {
                decorView.removeView(targetView);
            }
        });
    }
}
