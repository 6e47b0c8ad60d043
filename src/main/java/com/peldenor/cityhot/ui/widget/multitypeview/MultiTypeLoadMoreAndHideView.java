package com.peldenor.cityhot.ui.widget.multitypeview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Load-more list of the video feeds. Reaching the end always calls the LoadMore listener (the
 * listener itself checks isLoadMore() and tells the user when there is no more), except while
 * the linked SwipeRefreshLayout is refreshing. While it scrolls, a playing video that scrolls out
 * of sight is hidden into jiecao's tiny window (JCVideoPlayer.onScroll()).
 */
public class MultiTypeLoadMoreAndHideView extends MultiTypeLoadMoreView {

    private SwipeRefreshLayout swipeRefreshLayout;
    /** whether videos should start on their own; no screen turns it on */
    private boolean autoPlay = false;

    public MultiTypeLoadMoreAndHideView(Context context) {
        this(context, null);
    }

    public MultiTypeLoadMoreAndHideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTypeLoadMoreAndHideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                JCVideoPlayer.onScroll();
            }
        });
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    protected boolean canLoadMore() {
        return swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing();
    }
}
