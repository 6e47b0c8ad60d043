/*
 * Shared base for home list fragments: it wires a swipe-refresh layout, a multi-type recycler view
 * with a footer, a rotating loader and a retry image. Pull-to-refresh, scroll-to-end, image taps
 * and bus refresh events are routed into the subclass's initData. The isLoading flag keeps one
 * initData running at a time and is cleared when the subclass reports back through showData or
 * showError, while isError records that the last attempt left an empty list. Subclasses supply the
 * item binders, presenters and load mode, and initView must run before the list methods because it
 * creates the adapter and the subscriptions.
 */
package com.peldenor.cityhot.ui;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.HintTextEvent;
import com.peldenor.cityhot.rxbus.event.HomePageRefreshEvent;
import com.peldenor.cityhot.rxbus.event.StopRefreshEvent;
import com.peldenor.cityhot.ui.prograss.MyLoadingIndicatorView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeAdapter;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreAndHideView;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.peldenor.cityhot.utils.AnimatorUtil;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseHomeFragment extends BaseHomeLoadFragment {

    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    MultiTypeLoadMoreAndHideView multiTypeView;
    @Bind(R.id.loading)
    RotateLoading rotateLoading;
    @Bind(R.id.hint_textview)
    TextView hint_textview;
    /**
     * Set just before initData is started and cleared in showData and showError, so a second
     * trigger while a load is in flight is ignored.
     */
    boolean isLoading = false;
    private MultiTypeAdapter<?> multiTypeAdapter;
    @Bind(R.id.refreshpic)
    ImageView refreshPic;
    /**
     * True when a load failed or a refresh ended with no items. While it is set, every refresh
     * path reloads with progress shown, and showData clears it once items arrive.
     */
    boolean isError = false;
    MyLoadingIndicatorView listview_foot_progress;
    TextView listview_foot_more;
    String hintContent = "";
    private LinearLayout rootview;
    private View mFooterView;
    /**
     * Runs the delayed refresh, hint and reload steps on the looper of the thread that created the
     * fragment; onDestroy drops all of its pending callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.jokefragment_layout;
    }

    @Override
    protected void initView() {
        rootview = findView(R.id.focos_layout);
        multiTypeView = findView(R.id.recycler_view);
        initPresenters();
        multiTypeView.setSwipeRefreshLayout(swipeRefreshLayout);
        // The footer is inflated against the recycler view for its layout params but not attached
        // (false), and is then added as the list footer.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footerview, multiTypeView, false);
        listview_foot_progress = mFooterView.findViewById(R.id.listview_foot_progress);
        listview_foot_more = mFooterView.findViewById(R.id.listview_foot_more);
        multiTypeView.addFooterView(mFooterView);
        // The subclass's binder factory must be ready here, since the adapter is created with it
        // and an empty list.
        itemBinderFactory = setItemBinderFactory();
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<>(), itemBinderFactory);
        multiTypeView.setAdapter(multiTypeAdapter);
        // The loader starts spinning here; within this class only hideAll stops it.
        rotateLoading.start();
        multiTypeView.setItemAnimator(new DefaultItemAnimator());
        multiTypeView.setLoadMoreListener(new MultiTypeLoadMoreView.LoadMore() {
            @Override
            public void onLoadMore() {
                // When more pages may exist, scroll-to-end loads the next page without progress
                // (initData(false, true)). Otherwise a 1.5 s fake refresh ends with a hint event,
                // which this fragment shows if it is visible.
                if (multiTypeView.isLoadMore()) {
                    RxBus.getDefault().post(new StopRefreshEvent());
                    hint_textview.setVisibility(View.GONE);
                    if (!isLoading) {
                        isLoading = true;
                        initData(false, true);
                    }
                } else {
                    RxBus.getDefault().post(new StopRefreshEvent());
                    hint_textview.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            RxBus.getDefault().post(new HintTextEvent("没有更多数据了,"));
                            RxBus.getDefault().post(new StopRefreshEvent());
                        }
                    }, 1500);
                }
            }
        });
        // The offset is a fixed share of screen width, multiplied before the integer division: a
        // 1080 px wide screen gives 1080 * 3 / 72 = 45 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, ScreenUtil.getScreenWidth(getContext()) * 3 / 72);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_green_light));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same choice as the retry image and the bus event. After an error or with an
                // empty list, refreshData(false) reloads with progress shown; with items already
                // listed it reloads quietly.
                if (isError) {
                    refreshData(false);
                } else {
                    if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
                        refreshData(true);
                    } else {
                        refreshData(false);
                    }
                }
            }
        });
        //开始监听事件
        subscribeEvent();
    }

    /**
     * Puts the footer in its loading state and redraws the list.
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
     * Puts the footer in its end state, with progress hidden and the end text shown.
     */
    public void setReMoveFootView() {
        multiTypeView.addFooterView(mFooterView);
        listview_foot_progress.setVisibility(View.GONE);
        listview_foot_more.setText("没有更多数据了！");
        multiTypeAdapter.notifyDataSetChanged();
    }

    protected abstract ItemBinderFactory setItemBinderFactory();

    private ItemBinderFactory itemBinderFactory;

    //    取消下拉刷新和上拉加载等动画
    public void hideAll() {
        // Stops only what is running, so it can be called after any load result.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (rotateLoading.isStart()) {
            rotateLoading.stop();
        }
    }

    /**
     * Hands the new items and the refresh and position flags to the adapter. Emptiness is then
     * judged on the adapter's merged list, not on addList, so an empty page appended to existing
     * items keeps the list shown.
     */
    public void showData(List addList, boolean isRefresh, boolean isAfter) {
        isLoading = false;
        multiTypeAdapter.notifyDataChanged1(addList, isRefresh, isAfter);
        // Empty list: a gender value of 2 from the stored user picks no_data2, and any other value
        // or no user picks no_data1. Tapping the image hides it and reloads.
        if (multiTypeAdapter.getData().size() <= 0) {
            if (MethodUtil.getUser() != null) {
                if (MethodUtil.getUser().getGender() == 2) {
                    refreshPic.setImageResource(R.mipmap.no_data2);
                } else {
                    refreshPic.setImageResource(R.mipmap.no_data1);
                }
            } else {
                refreshPic.setImageResource(R.mipmap.no_data1);
            }
            refreshPic.setVisibility(View.VISIBLE);
            refreshPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshPic.setVisibility(View.GONE);
                    if (isError) {
                        refreshData(false);
                    } else {
                        if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
                            refreshData(true);
                        } else {
                            refreshData(false);
                        }
                    }

                }
            });
        } else {
            refreshPic.setVisibility(View.GONE);
            // Items are present, so an earlier error no longer applies and later refreshes reload
            // quietly.
            if (isError) {
                isError = false;
            }
        }

    }

    //    错误情况
    public void showError() {
        // A failure only flags isError and shows the no-network image when nothing is listed. With
        // items on screen the current list stays and only the image is hidden.
        isLoading = false;
        if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
            refreshPic.setVisibility(View.GONE);
        } else {
            isError = true;
            if (MethodUtil.getUser() != null) {
                if (MethodUtil.getUser().getGender() == 2) {
                    refreshPic.setImageResource(R.mipmap.no_network2);
                } else {
                    refreshPic.setImageResource(R.mipmap.no_network1);
                }
            } else {
                refreshPic.setImageResource(R.mipmap.no_network1);
            }
            refreshPic.setVisibility(View.VISIBLE);
            refreshPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshPic.setVisibility(View.GONE);
                    if (isError) {
                        refreshData(false);
                    } else {
                        if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
                            refreshData(true);
                        } else {
                            refreshData(false);
                        }
                    }
                }
            });
        }


    }

    //    获取多样式视图
    public MultiTypeLoadMoreAndHideView getMultiTypeView() {
        return multiTypeView;
    }

    public MultiTypeAdapter<?> getMultiTypeAdapter() {
        return multiTypeAdapter;
    }

    protected abstract void initPresenters();

    protected abstract int loadMode();

    /**
     * Bus subscriptions are kept so they can be removed before resubscribing and in onDestroy.
     */
    private Subscription refresh, hintText;

    private void subscribeEvent() {
        // Drops any earlier subscriptions held in these fields first, so calling initView again
        // does not leave two handlers for each event.
        RxBus.getDefault().remove(refresh);
        RxBus.getDefault().remove(hintText);
        // Refresh requests posted on the shared bus follow the same error/empty/has-items choice
        // as pull-to-refresh.
        refresh = RxBus.getDefault().toObservable(HomePageRefreshEvent.class).subscribe(new RxBusSubscriber<HomePageRefreshEvent>() {

            @Override
            protected void onEvent(HomePageRefreshEvent homePageRefreshEvent) throws Exception {
                if (isError) {
                    refreshData(false);
                } else {
                    if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
                        refreshData(true);
                    } else {
                        refreshData(false);
                    }
                }
            }
        });
        RxBus.getDefault().add(refresh);
        hintText = RxBus.getDefault().toObservable(HintTextEvent.class).subscribe(new RxBusSubscriber<HintTextEvent>() {

            @Override
            protected void onEvent(HintTextEvent event) throws Exception {
                // Every subscribed fragment receives each hint on the shared bus, so only the one
                // visible to the user shows it.
                if (getUserVisibleHint()) {
                    RxBus.getDefault().post(new StopRefreshEvent());
                    hintContent = event.getContent();
                    hint_textview.setText(hintContent);
                    // Slides the hint open over 300 ms and closes it 2 s later; the cast requires
                    // the fragment to be hosted by an Activity.
                    AnimatorUtil.animHeightToView((Activity) getContext(), hint_textview, true, 300);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimatorUtil.animHeightToView((Activity) getContext(), hint_textview, false, 300);
                        }
                    }, 2000);
                }
            }
        });
        RxBus.getDefault().add(hintText);
    }

    /**
     * hasData true reloads with initData(false, false), while false reloads with initData(true,
     * false) and shows progress. Nothing happens unless the fragment is visible to the user.
     */
    private void refreshData(final boolean hasData) {
        if (getUserVisibleHint()) {
            hint_textview.setVisibility(View.GONE);
            // With load-more enabled the list jumps to the top at once, and the refresh spinner
            // starts 500 ms later. initData is skipped at that point if a load is already running.
            if (multiTypeView.isLoadMore()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        if (!isLoading) {
                            isLoading = true;
                            if (hasData) {
                                initData(false, false);
                            } else {
                                initData(true, false);
                            }
                        }
                    }
                }, 500);
                multiTypeView.scrollToPosition(0);
            } else {
                // With load-more disabled no data is requested and the spinner runs for 1.5 s.
                // Then a hint event is posted, and if the list is still empty, isError is set and
                // the no-network retry image is shown.
                hint_textview.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                multiTypeView.scrollToPosition(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        RxBus.getDefault().post(new HintTextEvent("没有更多了哦，快去发表新段子吧！"));
                        RxBus.getDefault().post(new StopRefreshEvent());
                        if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
                            refreshPic.setVisibility(View.GONE);
                        } else {
                            isError = true;
                            if (MethodUtil.getUser() != null) {
                                if (MethodUtil.getUser().getGender() == 2) {
                                    refreshPic.setImageResource(R.mipmap.no_network2);
                                } else {
                                    refreshPic.setImageResource(R.mipmap.no_network1);
                                }
                            } else {
                                refreshPic.setImageResource(R.mipmap.no_network1);
                            }
                            refreshPic.setVisibility(View.VISIBLE);
                            refreshPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshPic.setVisibility(View.GONE);
                                    if (isError) {
                                        refreshData(false);
                                    } else {
                                        if (multiTypeAdapter.getData() != null && multiTypeAdapter.getData().size() > 0) {
                                            refreshData(true);
                                        } else {
                                            refreshData(false);
                                        }
                                    }

                                }
                            });
                        }
                    }
                }, 1500);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending callback keeps the delayed refresh, hint and reload runnables
        // from touching views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        RxBus.getDefault().remove(refresh);
        RxBus.getDefault().remove(hintText);
    }

    public void setAutoPlay(boolean autoPlay) {
        multiTypeView.setAutoPlay(autoPlay);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootview is null until initView runs, so a visibility change before that only updates
        // the hint.
        if (isVisibleToUser && rootview != null) {
            rootview.setFocusable(true);
            rootview.setFocusableInTouchMode(true);
            rootview.requestFocus();
        }
    }

}
