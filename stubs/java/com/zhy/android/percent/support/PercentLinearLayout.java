// Stands in for PercentLinearLayout of zhy's percent-support-extends (com.zhy.android.percent.support),
// which no registry serves: a plain LinearLayout usable in XML (percent attributes are not read).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
