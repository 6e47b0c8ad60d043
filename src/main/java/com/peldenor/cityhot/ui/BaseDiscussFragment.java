/*
 * Base for comment and like lists that show mixed item types in one MultiTypeEpisodeDetailView.
 * initView gets the presenters and item binder factory from the subclass, builds an adapter over
 * an empty list, attaches a footer and a load-more hook, then calls loadData(true), while later
 * pages come through loadData(false) and reach the adapter via showData. A scroll listener keeps a
 * sticky header above the list and slides it up as the next section item arrives.
 */
package com.peldenor.cityhot.ui;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.fragment.DiscussFragment;
import com.peldenor.cityhot.ui.prograss.MyLoadingIndicatorView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeAdapter;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeEpisodeDetailView;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有评论/点赞 多items 的 基类
 */

public abstract class BaseDiscussFragment extends BaseNormalFragment {

    @Bind(R.id.discuss_multiTypeEpisodeDetailView)
    protected MultiTypeEpisodeDetailView multiTypeView;
    private MultiTypeAdapter<?> multiTypeAdapter;
    private ItemBinderFactory itemBinderFactory;
    @Bind(R.id.tv_sticky_header_view)
    TextView stickyHeaderView;
    @Bind(R.id.sticky_header_view)
    LinearLayout tvStickyHeaderView;

    private View mFooterView;

    MyLoadingIndicatorView listview_foot_progress;//底部加载动画

    TextView listview_foot_more;//底部文字

    private int isShow = 0; //  0 没显示

    protected abstract void initPresenters();


    @Override
    protected int getLayoutId() {
        return R.layout.item_discuss_layout;
    }


    public MultiTypeEpisodeDetailView getMultiTypeView() {
        return multiTypeView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView() {
        // Runs first so presenters exist before loadData(true) at the end of this method.
        initPresenters();
        // Inflated against the list for layout params but not attached here; addFooterView
        // attaches it, and the footer methods reuse this same instance.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footerview, multiTypeView, false);
        listview_foot_progress = mFooterView.findViewById(R.id.listview_foot_progress);
        listview_foot_more = mFooterView.findViewById(R.id.listview_foot_more);
        multiTypeView.addFooterView(mFooterView);
        multiTypeView.setAnime(false);
        multiTypeView.setStickyHeaderView(stickyHeaderView);
        itemBinderFactory = setItemBinderFactory();
        multiTypeAdapter = new MultiTypeAdapter(new ArrayList<>(), itemBinderFactory);
        multiTypeView.setAdapter(multiTypeAdapter);
        multiTypeView.setItemAnimator(new DefaultItemAnimator());
        multiTypeView.setLoadMoreListener(new MultiTypeLoadMoreView.LoadMore() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        multiTypeView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes 5 pixels below the list top at the horizontal centre of the sticky bar;
                // the item there supplies the header text through its content description, and an
                // item without one leaves the text unchanged.
                View stickyInfoView = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, 5);
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    stickyHeaderView.setText(String.valueOf(stickyInfoView.getContentDescription()));
                }

                // Probes the item just under the sticky bar, whose Integer tag says whether it
                // starts a new sticky section; a tag of any other type makes the cast below throw.
                View transInfoView = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, tvStickyHeaderView.getMeasuredHeight() + 1);
                if (transInfoView != null && transInfoView.getTag() != null) {
                    int transViewStatus = (int) transInfoView.getTag();
                    // Example: a bar 40 px tall and a section item whose top is at 25 px give -15,
                    // lifting the bar so the incoming header pushes the old one out.
                    int dealtY = transInfoView.getTop() - tvStickyHeaderView.getMeasuredHeight();

                    if (transViewStatus == DiscussFragment.DiscussProvider1.HAS_STICKY_VIEW) {
                        // Once the item's top reaches 0, the bar snaps back to its resting place.
                        if (transInfoView.getTop() > 0) {
                            tvStickyHeaderView.setTranslationY(dealtY);
                        } else {
                            tvStickyHeaderView.setTranslationY(0.0f);
                        }
                    } else if (transViewStatus == DiscussFragment.DiscussProvider1.NONE_STICKY_VIEW) {
                        tvStickyHeaderView.setTranslationY(0.0f);
                    } else {
                        tvStickyHeaderView.setTranslationY(0.0f);
                    }
                }

            }
        });
        loadData(true);
    }

    /**
     * Puts the footer in its loading state, re-adding it and redrawing the list so the change
     * shows.
     */
    public void addFootView() {
        multiTypeView.addFooterView(mFooterView);
        listview_foot_progress.setVisibility(View.VISIBLE);
        listview_foot_more.setText("正在加载...");
        multiTypeAdapter.notifyDataSetChanged();
    }

    public void setLoadMore(boolean isLoadMore) {
        multiTypeView.setLoadMore(isLoadMore);
    }

    /**
     * Like addFootView but shows the end-of-data state: spinner gone and a no-more-data message.
     */
    public void setReMoveFootView() {
        multiTypeView.addFooterView(mFooterView);
        listview_foot_progress.setVisibility(View.GONE);
        listview_foot_more.setText("没有更多数据了！");
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Type 0 labels the count as latest comments and any other value as hottest; for example sum
     * 12 with type 0 shows 最新评论:12.
     */
    public void setCommentSum(int sum, int type) {
        if (type == 0)
            stickyHeaderView.setText("最新评论:" + sum);
        else
            stickyHeaderView.setText("最热评论:" + sum);
    }

    protected abstract ItemBinderFactory setItemBinderFactory();

    protected abstract void loadData(boolean isFirst);

    public void hideAll() {

    }

    /**
     * Passes the new rows and the clear flag straight to the adapter, which performs the list
     * update.
     */
    public void showData(List addList, boolean isClearData) {
        multiTypeAdapter.notifyDataChanged(addList, isClearData);
    }

    public MultiTypeAdapter<?> getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
