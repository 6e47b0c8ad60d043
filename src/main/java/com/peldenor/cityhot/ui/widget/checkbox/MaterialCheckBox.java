/*
 * Draws a square check box that a tap toggles. The click listener set in the constructor flips the
 * state through setChecked() and then reports the new state to the OnCheckListener. setChecked()
 * itself only stores the state and redraws. onMeasure asks for a 24 dp square plus padding, and
 * onDraw derives every size from the smaller content side. A checked box is filled with the accent
 * colour and a white tick; an unchecked one is a grey outline.
 */
package com.peldenor.cityhot.ui.widget.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Material style check box. A tap toggles it and tells the OnCheckListener; setChecked() only
 * changes the state (the listener is not called), so code can clear other boxes from a listener.
 */
public class MaterialCheckBox extends View {

    public interface OnCheckListener {
        void onCheck(MaterialCheckBox view, boolean check);
    }

    /**
     * Read by onDraw to choose between the filled box with tick and the grey outline.
     */
    private boolean checked = false;
    private OnCheckListener onCheckListener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path mark = new Path();
    /**
     * Fill colour of a checked box, resolved once from the theme's colorAccent in the constructor.
     */
    private final int color;

    public MaterialCheckBox(Context context) {
        this(context, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs true follows references. The type check accepts only
        // colour ints, so an accent that resolves to any other resource type falls back to the
        // fixed colour below.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        } else {
            color = Color.parseColor("#FF4081");
        }
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener runs, so the listener receives the new
                // value.
                setChecked(!checked);
                if (onCheckListener != null) {
                    onCheckListener.onCheck(MaterialCheckBox.this, checked);
                }
            }
        });
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setChecked(boolean checked) {
        // Redraws only on a real change; setting the current state again does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 24 dp to pixels; at density 3 this is 72 px. resolveSize then lets an EXACTLY
        // or AT_MOST spec from the parent override or cap it.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The box takes three quarters of the smaller content side, and the stroke a ninth of the
        // box. A 72 px content square gives side 54 and stroke 6.
        float side = Math.min(w, h) * 0.75f;
        float stroke = side / 9f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The rectangle is a reused field, so it is set afresh on every draw before the unchecked
        // branch insets it.
        box.set(cx - side / 2f, cy - side / 2f, cx + side / 2f, cy + side / 2f);
        boxPaint.setColor(checked ? color : Color.GRAY);
        if (checked) {
            boxPaint.setStyle(Paint.Style.FILL);
            // The corner radius equals the stroke width.
            canvas.drawRoundRect(box, stroke, stroke, boxPaint);
            markPaint.setStrokeWidth(stroke * 1.2f);
            mark.reset();
            // Tick points are fractions of the box side, measured from its top-left corner. The
            // tick is drawn 1.2 times as thick as the box stroke.
            mark.moveTo(box.left + side * 0.22f, box.top + side * 0.52f);
            mark.lineTo(box.left + side * 0.42f, box.top + side * 0.72f);
            mark.lineTo(box.left + side * 0.80f, box.top + side * 0.30f);
            canvas.drawPath(mark, markPaint);
        } else {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(stroke);
            // Inset by half the stroke so the outline's outer edge lines up with the filled box's
            // edge instead of spilling past it.
            box.inset(stroke / 2f, stroke / 2f);
            canvas.drawRoundRect(box, stroke, stroke, boxPaint);
        }
    }
}
