// Stands in for PercentRelativeLayout of zhy's percent-support-extends (com.zhy.android.percent.support),
// which no registry serves: a plain RelativeLayout usable in XML (percent attributes are not read).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
