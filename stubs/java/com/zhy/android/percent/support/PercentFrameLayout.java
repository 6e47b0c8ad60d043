// Stands in for PercentFrameLayout of zhy's percent-support-extends (com.zhy.android.percent.support),
// which no registry serves: a plain FrameLayout usable in XML (percent attributes are not read).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
