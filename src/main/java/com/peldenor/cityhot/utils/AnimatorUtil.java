/*
 * Animates a view's layout height frame by frame with a ValueAnimator: up from its current or zero
 * height to its full content height, or down to zero and then GONE. The caller's LayoutParams
 * object is shared with both listeners and changed in place, and the height set in the layout is
 * put back when the animation ends.
 */
package com.peldenor.cityhot.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度展开、收起动画
 */
public class AnimatorUtil {

    /**
     * 把View的高度从0展开到内容高度，或从当前高度收起到0后隐藏
     *
     * @param isToShow true 展开，false 收起
     * @param duration 动画时长（毫秒）
     */
    public static void animHeightToView(Activity activity, final View view, final boolean isToShow, long duration) {
        if (!isToShow && view.getVisibility() != View.VISIBLE) {
            //已经收起
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        //布局中设置的高度，动画结束后恢复
        final int originalHeight = lp.height;
        int start;
        int end;
        if (isToShow) {
            View parent = (View) view.getParent();
            // Width to measure against: the parent's inner width, or the screen width while the
            // parent is not laid out yet and its width is 0.
            int width = parent != null && parent.getWidth() > 0
                    ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                    : ScreenUtil.getScreenWidth(activity);
            // An AT_MOST width with an UNSPECIFIED height gives the content's full wrapped height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            start = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
            // WRAP_CONTENT and MATCH_PARENT are negative, so they fall back to the measured
            // height; a fixed height such as 200 px is used as is.
            end = originalHeight > 0 ? originalHeight : view.getMeasuredHeight();
            // The start height is applied before the view turns VISIBLE, so no frame shows it at
            // full size.
            lp.height = start;
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        } else {
            start = view.getHeight();
            end = 0;
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isToShow) {
                    view.setVisibility(View.GONE);
                }
                lp.height = originalHeight;
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
