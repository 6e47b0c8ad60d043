package com.peldenor.cityhot.ui.widget.multitypeview;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HideCommentEditTextEvent;
import com.peldenor.cityhot.rxbus.event.ShowCommentEditTextEvent;
import com.peldenor.cityhot.ui.widget.AppBarManager;
import com.peldenor.cityhot.utils.PreferenceUtil;

/**
 * Comment list of the detail screen (inside its CoordinatorLayout, under the collapsing header).
 * <ul>
 * <li>Load more: the end counts as reached only when the last row is inside the part of the list
 * that is on screen; when the activity is an AppBarManager, that part is
 * getVisibleHeightForRecyclerViewInPx() high.</li>
 * <li>Scrolling the comments up hides the comment bar (HideCommentEditTextEvent), scrolling back
 * shows it (ShowCommentEditTextEvent); the screen records the state in the "commentEditView"
 * preference.</li>
 * <li>The sticky header view is the header the screen keeps over the list; the screen sets its
 * text while scrolling.</li>
 * </ul>
 */
public class MultiTypeEpisodeDetailView extends MultiTypeLoadMoreView {

    private TextView stickyHeaderView;
    private final int touchSlop;
    private int scrolled = 0;

    public MultiTypeEpisodeDetailView(Context context) {
        this(context, null);
    }

    public MultiTypeEpisodeDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTypeEpisodeDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dy > 0 && scrolled < 0) || (dy < 0 && scrolled > 0)) {
                    scrolled = 0;
                }
                scrolled += dy;
                boolean shown = PreferenceUtil.getBoolean("commentEditView", true);
                if (scrolled > touchSlop && shown) {
                    scrolled = 0;
                    RxBus.getDefault().post(new HideCommentEditTextEvent());
                } else if (scrolled < -touchSlop && !shown) {
                    scrolled = 0;
                    RxBus.getDefault().post(new ShowCommentEditTextEvent());
                }
            }
        });
    }

    public void setStickyHeaderView(TextView stickyHeaderView) {
        this.stickyHeaderView = stickyHeaderView;
    }

    @Override
    protected boolean isEndVisible() {
        if (!super.isEndVisible()) {
            return false;
        }
        Context context = getContext();
        while (!(context instanceof AppBarManager) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof AppBarManager && getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            return last.getTop() < ((AppBarManager) context).getVisibleHeightForRecyclerViewInPx();
        }
        return true;
    }
}
