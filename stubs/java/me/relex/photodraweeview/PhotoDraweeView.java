// Stands in for PhotoDraweeView (me.relex.photodraweeview), which no registry serves: a
// SimpleDraweeView that shows the whole photo once its size is known and reports taps on it.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener == null) {
                    return false;
                }
                RectF bounds = new RectF();
                getHierarchy().getActualImageBounds(bounds);
                float x = bounds.width() > 0 ? (e.getX() - bounds.left) / bounds.width() : 0;
                float y = bounds.height() > 0 ? (e.getY() - bounds.top) / bounds.height() : 0;
                mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, x, y);
                return true;
            }
        });
    }

    /** Called with the size of the loaded image: shows it whole, centred in the view. */
    public void update(int imageWidth, int imageHeight) {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        invalidate();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
