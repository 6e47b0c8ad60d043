/*
 * Base for fragments that show a paged, multi-type list with pull-to-refresh and one of two
 * loading spinners. initView wires the list, footer and adapter, then hands control to the
 * subclass through initPresenters, loadMode, setItemBinderFactory and finally load.
 * Pull-to-refresh calls initData(true) and reaching the list end calls initData(false). The
 * subclass answers with showData, setLoadMore and footer changes, and calls hideAll to end
 * whichever progress indicator is running.
 */
package com.peldenor.cityhot.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeAdapter;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreSelectTypeFragment extends BaseNormalFragment {

    MultiTypeLoadMoreView multiTypeView;
    private MultiTypeAdapter<?> multiTypeAdapter;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loading)
    RotateLoading rotateLoading;
    @Bind(R.id.loading1)
    RotateLoading rotateLoading1;

    private ItemBinderFactory itemBinderFactory;
    private View mFooterView;
    /**
     * 0 selects the rotateLoading spinner; any other value selects rotateLoading1.
     */
    private int loadMode = 0;
    private LinearLayout rootview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loadmore_view_layout;
    }

    @Override
    protected void initView() {
        rootview = findView(R.id.focos_layout);
        // initPresenters runs before loadMode and setItemBinderFactory, so a subclass may base
        // those answers on the presenters it creates.
        initPresenters();
        loadMode = loadMode();
        multiTypeView = findView(R.id.recycler_view);
        // Inflated with the list as parent but not attached, so the list's layout params apply
        // while the footer can still be added and removed through addFootView and
        // setReMoveFootView.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footerview, multiTypeView, false);
        multiTypeView.addFooterView(mFooterView);
        multiTypeView.setAnime(false);
        itemBinderFactory = setItemBinderFactory();
        // The adapter starts on an empty list; rows arrive only through showData.
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList(), itemBinderFactory);
        multiTypeView.setAdapter(multiTypeAdapter);

        // Exactly one spinner is shown and started and the other is hidden; hideAll later stops
        // whichever one runs.
        if (loadMode == 0) {
            rotateLoading.setVisibility(View.VISIBLE);
            rotateLoading.start();
            rotateLoading1.setVisibility(View.GONE);
        } else {
            rotateLoading1.setVisibility(View.VISIBLE);
            rotateLoading1.start();
            rotateLoading.setVisibility(View.GONE);
        }

        multiTypeView.setItemAnimator(new DefaultItemAnimator());
        multiTypeView.setLoadMoreListener(new MultiTypeLoadMoreView.LoadMore() {
            @Override
            public void onLoadMore() {
                initData(false);
            }
        });

        // The refresh indicator travels from 0 (width * 0 / 72) to width * 3 / 72; on a
        // 1080-pixel-wide screen that is 0 to 45 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, ScreenUtil.getScreenWidth(getContext())
                * 0 /
                72, ScreenUtil.getScreenWidth(getContext()) * 3 / 72);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.holo_blue_light), getResources().getColor(android.R.color.holo_green_light));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(true);
            }
        });
        // load runs last, once every view, listener and the adapter exist.
        load();
    }

    public void addFootView() {
        multiTypeView.addFooterView(mFooterView);
        multiTypeAdapter.notifyDataSetChanged();
    }

    public void setLoadMore(boolean isLoadMore) {
        multiTypeView.setLoadMore(isLoadMore);
    }

    public void setReMoveFootView() {
        multiTypeView.removeFooterView();
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Each indicator is checked first, so calling this when nothing runs does nothing.
     */
    public void hideAll() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (rotateLoading.isStart()) {
            rotateLoading.stop();
        }
        if (rotateLoading1.isStart()) {
            rotateLoading1.stop();
        }
    }

    /**
     * Passes the batch and the refresh flag to the adapter's notifyDataChanged; the adapter is
     * null until initView has run.
     */
    public void showData(List addList, boolean isRefresh) {
        multiTypeAdapter.notifyDataChanged(addList, isRefresh);

    }

    /**
     * 加载更多bar和下拉刷新bar mode 默认为0
     */
    protected abstract int loadMode();

    protected abstract void initPresenters();

    protected abstract void load();

    public MultiTypeAdapter<?> getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract ItemBinderFactory setItemBinderFactory();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootview is set in initView, so a visibility callback arriving earlier is ignored;
        // afterwards the root takes focus whenever the fragment becomes visible.
        if (isVisibleToUser && rootview != null) {
            rootview.setFocusable(true);
            rootview.setFocusableInTouchMode(true);
            rootview.requestFocus();
        }
    }
}
