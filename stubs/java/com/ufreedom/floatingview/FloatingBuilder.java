// Stands in for FloatingBuilder of the FloatingView library (com.ufreedom.floatingview), which no
// registry serves: collects the anchor view, the target layout and the transition.
package com.ufreedom.floatingview;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class FloatingBuilder {

    private final FloatingElement mFloatingElement = new FloatingElement();

    public FloatingBuilder() {
    }

    public FloatingBuilder anchorView(View view) {
        mFloatingElement.anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(@LayoutRes int layResId) {
        mFloatingElement.targetViewLayoutResId = layResId;
        return this;
    }

    public FloatingBuilder floatingTransition(TranslateFloatingTransition floatingTransition) {
        mFloatingElement.floatingTransition = floatingTransition;
        return this;
    }

    public FloatingElement build() {
        return mFloatingElement;
    }
}
