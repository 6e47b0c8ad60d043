// Stands in for FloatingElement of the FloatingView library (com.ufreedom.floatingview), which no
// registry serves: what to float (a layout), from where (the anchor) and how (the transition).
package com.ufreedom.floatingview;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class FloatingElement {

    View anchorView;
    @LayoutRes
    int targetViewLayoutResId;
    TranslateFloatingTransition floatingTransition;

    FloatingElement() {
    }
}
