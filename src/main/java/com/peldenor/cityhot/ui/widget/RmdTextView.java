/*
 * A plain TextView subclass whose three constructors only forward to the matching TextView
 * constructors, adding no behavior of its own.
 */
package com.peldenor.cityhot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RmdTextView extends TextView {
    public RmdTextView(Context context) {
        super(context);
    }

    public RmdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RmdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
