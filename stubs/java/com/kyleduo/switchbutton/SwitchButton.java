// Stands in for kyleduo's SwitchButton (com.kyleduo.switchbutton): the only served version (2.1.0)
// lacks setThumbSize(PointF), which the app calls. A SwitchCompat whose thumb size can be set.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchButton extends SwitchCompat {

    private Drawable mThumb;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the thumb {@code size.x} wide and {@code size.y} high (pixels); the track is two thumbs wide. */
    public void setThumbSize(PointF size) {
        if (mThumb == null) {
            mThumb = getThumbDrawable();
        }
        if (mThumb != null) {
            setThumbDrawable(new SizedDrawable(mThumb, (int) size.x, (int) size.y));
        }
        setSwitchMinWidth((int) (size.x * 2));
    }

    /** Shows one drawable with a fixed intrinsic size. */
    private static class SizedDrawable extends LayerDrawable {
        private final int width;
        private final int height;

        SizedDrawable(Drawable drawable, int width, int height) {
            super(new Drawable[]{drawable});
            this.width = width;
            this.height = height;
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }
    }
}
