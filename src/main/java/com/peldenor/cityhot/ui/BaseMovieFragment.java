/*
 * Base for the video list screen: a toolbar with a status bar spacer above a multi-type list that
 * loads more at its end and refreshes on pull. initView configures the refresh layout, spinner,
 * toolbar and list, then calls initPresenters, setItemBinderFactory and loadData(true) in that
 * order. Pull and load-more both route into initData, and the subclass reports back through
 * showData, setLoadMore, footer changes and hideAll. A bus subscription can keep the toolbar
 * opaque and is removed in onDestroy.
 */
package com.peldenor.cityhot.ui;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.SetToolBarColorEvent;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeAdapter;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreAndHideView;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseMovieFragment extends BaseNormalFragment {

    @Bind(R.id.movie_multiTypeEpisodeDetailView)
    protected MultiTypeLoadMoreAndHideView multiTypeView;
    @Bind(R.id.mmTitle)
    TextView mtitle;
    @Bind(R.id.mmToolBar)
    Toolbar toolbar;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    @Bind(R.id.loading)
    RotateLoading rotateLoading;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter<?> multiTypeAdapter;
    private ItemBinderFactory itemBinderFactory;
    private View mFooterView;

    /**
     * Held so onDestroy can remove the same subscription from the bus.
     */
    private Subscription setToolBarColor;

    private int isShow = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.item_movie_layout;
    }

    /**
     * Marks this method as needing API level 23 or above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        multiTypeView.setSwipeRefreshLayout(swipeRefreshLayout);
        // The indicator moves from 0 to width * 3 / 72, for example 0 to 30 pixels on a
        // 720-pixel-wide screen.
        swipeRefreshLayout.setProgressViewOffset(true, 0, ScreenUtil.getScreenWidth(getContext()) * 3 / 72);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color
                .holo_orange_light), getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.holo_blue_light), getResources().getColor(android
                        .R.color.holo_green_light));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(true);
            }
        });
        // The spinner starts at once and keeps running until hideAll stops it.
        rotateLoading.start();
        // When isNotOPPO holds, the spacer's layout height is changed in place to the status bar
        // height; otherwise it keeps the height from the layout.
        if (MethodUtil.isNotOPPO()) {
            ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight(getContext());
        }
        toolbar.setTitle("");
        // Alpha 255 makes the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255);

        // initPresenters runs before setItemBinderFactory and loadData, so both can use what it
        // creates.
        initPresenters();
        mtitle.setText("视 频");
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footerview, multiTypeView, false);
        multiTypeView.addFooterView(mFooterView);
        multiTypeView.setAnime(false);
        itemBinderFactory = setItemBinderFactory();
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList(), itemBinderFactory);
        multiTypeView.setAdapter(multiTypeAdapter);
        multiTypeView.setItemAnimator(new DefaultItemAnimator());
        multiTypeView.setLoadMoreListener(new MultiTypeLoadMoreView.LoadMore() {
            @Override
            public void onLoadMore() {
                initData(false);
            }
        });
        // First data request, made once every view, listener and the adapter are in place.
        loadData(true);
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

    protected abstract void loadData(boolean isReload);

    /**
     * Only the refresh indicator and the single spinner are stopped, each only if it is running.
     */
    public void hideAll() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (rotateLoading.isStart()) {
            rotateLoading.stop();
        }
    }

    public void showData(List addList, boolean isRefresh) {
        multiTypeAdapter.notifyDataChanged(addList, isRefresh);

    }

    /**
     * 加载更多bar和下拉刷新bar mode 默认为0
     */
    protected abstract int loadMode();

    protected abstract void initPresenters();

    public MultiTypeAdapter<?> getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    private void subscribeEvent() {
        // Every SetToolBarColorEvent on the bus resets the toolbar background to full opacity;
        // adding the subscription to the bus lets onDestroy remove it.
        setToolBarColor = RxBus.getDefault().toObservable(SetToolBarColorEvent.class).subscribe(new RxBusSubscriber<SetToolBarColorEvent>() {
            @Override
            protected void onEvent(SetToolBarColorEvent event) throws Exception {
                toolbar.getBackground().setAlpha(255);

            }
        });
        RxBus.getDefault().add(setToolBarColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the subscription ends event delivery to this fragment's toolbar.
        RxBus.getDefault().remove(setToolBarColor);
    }

    protected abstract ItemBinderFactory setItemBinderFactory();
}
