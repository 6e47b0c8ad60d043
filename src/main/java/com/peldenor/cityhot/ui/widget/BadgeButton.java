/*
 * A TextView that can paint a red dot after its text, toggled by setBadgeVisible.
 */
package com.peldenor.cityhot.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Label of a menu / settings row with a red dot (badge) after its text.
 */
public class BadgeButton extends TextView {

    private boolean badgeVisible = false;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.RED);
        // The dot radius is 4 dp.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setBadgeVisible(boolean visible) {
        // The view redraws only when visibility actually changes.
        if (badgeVisible != visible) {
            badgeVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeVisible) {
            return;
        }
        Layout layout = getLayout();
        // The dot's centre sits one radius past the end of the first text line. Without a layout,
        // it sits at the right padding instead.
        float x = layout != null ? getCompoundPaddingLeft() + layout.getLineRight(0) + radius
                : getWidth() - getPaddingRight() - radius;
        // Capping the centre at width minus radius keeps the whole dot inside the view.
        x = Math.min(x, getWidth() - radius);
        // The top of the dot lines up with the top of the first text line.
        float y = layout != null ? getExtendedPaddingTop() + layout.getLineTop(0) + radius
                : getPaddingTop() + radius;
        canvas.drawCircle(x, y, radius, badgePaint);
    }
}
