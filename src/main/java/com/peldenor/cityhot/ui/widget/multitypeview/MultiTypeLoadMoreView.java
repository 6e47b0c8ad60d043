/*
 * Extends the vertical list with an optional footer row and a load-more callback. setAdapter wraps
 * the given adapter in FooterAdapter, which forwards the inner adapter's rows and change
 * notifications. It appends one more row holding footerView whenever a footer is set. A scroll
 * listener checks isEndVisible() on every scroll; the first downward scroll that reaches the end
 * calls the LoadMore listener if canLoadMore() allows. atEnd then blocks further calls until the
 * end leaves the screen. Subclasses narrow when loading happens by overriding canLoadMore() and
 * isEndVisible().
 */
package com.peldenor.cityhot.ui.widget.multitypeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * MultiTypeView with a footer row (the "loading more" view, R.layout.footerview) after the
 * adapter's items, and a LoadMore listener that is called when the user scrolls down to the end
 * of the list while setLoadMore(true) is set.
 * <p>
 * The adapter given to setAdapter is wrapped, so the footer follows the adapter's own
 * notifications (notifyDataSetChanged etc.).
 */
public class MultiTypeLoadMoreView extends MultiTypeView {

    public interface LoadMore {
        void onLoadMore();
    }

    /**
     * Placed near the top of the int range, away from view types numbered upward from 0 such as
     * those ItemBinderFactory assigns, so the footer type does not clash with inner types.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private View footerView;
    private boolean loadMore = true;
    /**
     * Defaults to true, so rows fade in unless setAnime(false) is called.
     */
    private boolean anime = true;
    private LoadMore loadMoreListener;
    private FooterAdapter footerAdapter;
    /** rows up to this position have faded in once */
    private int lastAnimatedPosition = -1;
    /** set once the end was reached, cleared when the end is out of sight again */
    private boolean atEnd = false;

    public MultiTypeLoadMoreView(Context context) {
        this(context, null);
    }

    public MultiTypeLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTypeLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with dy 0 after layout. Only dy > 0 can fire
                // the listener, so a list already at its end after a refresh loads only once the
                // user drags down.
                boolean end = isEndVisible();
                if (!end) {
                    atEnd = false;
                } else if (dy > 0 && !atEnd) {
                    atEnd = true;
                    // atEnd is set even when there is no listener or canLoadMore() is false. The
                    // call is therefore not retried until the end scrolls out of sight and back.
                    if (loadMoreListener != null && canLoadMore()) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * @return whether reaching the end calls the LoadMore listener
     */
    protected boolean canLoadMore() {
        return loadMore;
    }

    /**
     * @return whether the last row of the list is on screen
     */
    protected boolean isEndVisible() {
        Adapter adapter = getAdapter();
        // getAdapter() returns the FooterAdapter, so the count includes the footer row. With a
        // footer set, the end counts as reached only when the footer itself is on screen.
        if (adapter == null || adapter.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // findLastVisibleItemPosition gives -1 when nothing is laid out, which fails this test for
        // any non-empty list. With 20 rows plus a footer the count is 21, so position 20 must be
        // visible.
        return last >= adapter.getItemCount() - 1;
    }

    public void setLoadMoreListener(LoadMore loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * @param anime whether rows fade in the first time they are shown
     */
    public void setAnime(boolean anime) {
        this.anime = anime;
    }

    /**
     * Shows the view as the last row. Adding the view that is already the footer keeps it.
     */
    public void addFooterView(View view) {
        // If no adapter has been wrapped yet, only the field is set; the footer row appears once
        // setAdapter wraps an adapter.
        View old = footerView;
        footerView = view;
        if (footerAdapter != null) {
            if (old != null) {
                if (old != view) {
                    // Swapping one footer for another keeps the row count, so only the last row is
                    // rebound. onBindViewHolder then puts the new view into the container.
                    footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
                }
            } else {
                // footerView is already assigned, so getItemCount() includes the footer and the
                // count minus one is its position. With 10 inner rows the count is 11 and the
                // insert is at 10.
                footerAdapter.notifyItemInserted(footerAdapter.getItemCount() - 1);
            }
        }
    }

    public void removeFooterView() {
        if (footerView == null) {
            return;
        }
        // Cleared first so getItemCount() drops the footer; the count then equals the footer's
        // former position.
        footerView = null;
        if (footerAdapter != null) {
            footerAdapter.notifyItemRemoved(footerAdapter.getItemCount());
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (footerAdapter != null) {
            // Stops forwarding notifications from the previous inner adapter before the new one is
            // wrapped.
            footerAdapter.release();
            footerAdapter = null;
        }
        if (adapter != null) {
            footerAdapter = new FooterAdapter(adapter);
        }
        // A null adapter ends up as super.setAdapter(null), which empties the list.
        super.setAdapter(footerAdapter);
    }

    private static class FooterHolder extends ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The given adapter's rows followed by the footer row.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {

        @SuppressWarnings("rawtypes")
        private final Adapter inner;

        /**
         * Re-sends each inner notification on the wrapper with unchanged positions. This works
         * because the footer comes after all inner rows, so their indexes match.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move of several items is re-sent as one single move per item, each at the
                // shifted positions.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        };

        @SuppressWarnings("rawtypes")
        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // The wrapper listens for its whole lifetime; release() must run when it is replaced,
            // which setAdapter does.
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private boolean isFooter(int position) {
            // The footer sits at index inner.getItemCount(), one past the last inner row.
            return footerView != null && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footerView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Each footer holder starts as an empty FrameLayout. The footer view is placed
                // inside at bind time, so one view can move between holders.
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterHolder(container);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                FrameLayout container = (FrameLayout) holder.itemView;
                View footer = footerView;
                // A view can have only one parent, so it is detached from any earlier container
                // before being added. If it is already in this container, nothing changes.
                if (footer != null && footer.getParent() != container) {
                    if (footer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) footer.getParent()).removeView(footer);
                    }
                    container.removeAllViews();
                    container.addView(footer);
                }
                return;
            }
            inner.onBindViewHolder(holder, position);
            // A row fades in only when it is bound at a position beyond the highest one seen so
            // far. Scrolling back up or rebinding does not replay the fade.
            if (anime && position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                holder.itemView.setAlpha(0f);
                holder.itemView.animate().alpha(1f).setDuration(300).start();
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Lifecycle callbacks for footer holders are not passed to the inner adapter, which
            // did not create them.
            if (!(holder instanceof FooterHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }
    }
}
