/*
 * A Drawable that shows load progress as a white arc on a faint ring at its centre. Fresco sets
 * the level from 0 to 10000, and onLevelChange triggers a redraw on each change. Alpha and color
 * filter apply to both paints.
 */
package com.peldenor.cityhot.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Progress drawable for Fresco (hierarchy.setProgressBarImage): a ring that fills as the
 * picture loads. Fresco reports the progress as the level, 0..10000.
 */
public class RMDImageLoading extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RMDImageLoading() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        // Level 0, before loading, and 10000, when done, both draw nothing, so the ring disappears
        // once the picture is in.
        if (level <= 0 || level >= MAX_LEVEL) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is an eighth of the smaller side. Bounds of 400 by 300 give a radius of 37.5
        // and a stroke of 6.25.
        float size = Math.min(bounds.width(), bounds.height()) / 8f;
        float stroke = Math.max(size / 6f, 2f);
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        oval.set(cx - size, cy - size, cx + size, cy + size);
        canvas.drawOval(oval, ringPaint);
        // The arc starts at the top: level 2500 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * level / MAX_LEVEL, false, progressPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells Drawable the appearance changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // The ring keeps its 0x66 share of the alpha: 255 gives 0x66 and 128 gives 51.
        ringPaint.setAlpha(alpha * 0x66 / 0xFF);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
