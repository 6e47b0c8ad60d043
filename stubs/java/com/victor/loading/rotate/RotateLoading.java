// Stands in for RotateLoading (com.victor.loading.rotate), which no registry serves: a view that
// draws two rotating arcs while it is started and nothing once it is stopped.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * While started, each frame draws two 100-degree arcs half a turn apart in a centred square, turns
 * both 10 degrees and asks for the next frame; colour and width are fixed, attributes unread.
 */
public class RotateLoading extends View {

    private static final int COLOR = 0xFF999999;
    private static final float SWEEP = 100;
    private static final float SPEED = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mTopDegree = 10;
    private float mBottomDegree = 190;
    private boolean mIsStart;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(w, h);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsStart) {
            return;
        }
        canvas.drawArc(mOval, mTopDegree, SWEEP, false, mPaint);
        canvas.drawArc(mOval, mBottomDegree, SWEEP, false, mPaint);
        mTopDegree = (mTopDegree + SPEED) % 360;
        mBottomDegree = (mBottomDegree + SPEED) % 360;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void start() {
        mIsStart = true;
        invalidate();
    }

    public void stop() {
        mIsStart = false;
        invalidate();
    }

    public boolean isStart() {
        return mIsStart;
    }
}
