/*
 * Draws a 270 degree gray arc that turns once per second. No animator is used: onDraw computes the
 * angle from the clock and schedules the next frame while the view is playing and shown.
 */
package com.peldenor.cityhot.ui.prograss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small spinning arc: the "loading more" indicator of the list footers (listview_foot_progress).
 * It turns while it is shown.
 */
public class MyLoadingIndicatorView extends View {

    /**
     * Milliseconds per full turn.
     */
    private static final int ROUND_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean playing = true;

    public MyLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    /**
     * Starts turning (again).
     */
    public void play() {
        // Restarts the redraw loop after it stopped, for example because the view was hidden.
        playing = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is a 24 dp square plus padding. resolveSize lets an exact or at-most parent
        // spec override it.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        // The stroke is a tenth of the side, at least 2 px. The oval is inset by half a stroke so
        // the line stays inside: a 72 px side gives a 7.2 px stroke and a 64.8 px oval.
        float stroke = Math.max(size / 10f, 2f);
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (h - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // At 250 ms into a second the arc starts at 90 degrees, so the speed does not depend on
        // the frame rate.
        float start = 360f * (SystemClock.uptimeMillis() % ROUND_MS) / ROUND_MS;
        canvas.drawArc(oval, start, 270, false, paint);
        // The loop stops while the view is not shown; play or any invalidate starts it again.
        if (playing && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
