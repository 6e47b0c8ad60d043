/*
 * A base fragment that builds a paged list screen with pull-to-refresh, a load-more footer, two
 * loading spinners and two empty/error hint panels. initView asks the subclass for its presenters,
 * loading mode and item binder factory, then wires the refresh gesture to initData(true) and the
 * load-more callback to initData(false). When data or a failure arrives, the subclass reports it
 * through showData, showError and hideAll. The fields viewType, isMe and the user's gender
 * together decide which hint panel, image and text appear when a list comes back empty.
 */
package com.peldenor.cityhot.ui;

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
import com.peldenor.cityhot.rxbus.event.StopRefreshEvent;
import com.peldenor.cityhot.ui.prograss.MyLoadingIndicatorView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeAdapter;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.victor.loading.rotate.RotateLoading;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreFragment extends BaseNormalFragment {
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same footer view is created once in initView and reused by addFootView and
     * setReMoveFootView, which only change its spinner and text.
     */
    private View mFooterView;
    private MyLoadingIndicatorView listview_foot_progress;//加载更多的小菊花
    private TextView listview_foot_more;
    private ItemBinderFactory itemBinderFactory;
    private MultiTypeAdapter<?> multiTypeAdapter;
    /**
     * Assigned in initView; every list method below assumes initView has already run.
     */
    MultiTypeLoadMoreView multiTypeView;
    @Bind(R.id.loading)
    RotateLoading rotateLoading;
    @Bind(R.id.loading1)
    RotateLoading rotateLoading1;
    @Bind(R.id.hint_ll)
    PercentLinearLayout hintLinearLayout;
    @Bind(R.id.refresh_image)
    ImageView refreshImage;
    @Bind(R.id.hint_texta)
    TextView hint_texta;
    @Bind(R.id.hint_textb)
    TextView hint_textb;
    @Bind(R.id.hint_ll1)
    PercentLinearLayout hintLinearLayout1;
    @Bind(R.id.refresh_image1)
    ImageView refreshImage1;
    @Bind(R.id.hint_texta1)
    TextView hint_texta1;
    @Bind(R.id.hint_textb1)
    TextView hint_textb1;
    /**
     * isMe picks the wording and image for the viewer's own list versus someone else's, and only
     * the viewType 0, 1 and 2 branches of showData read it. isError is set by showError only when
     * the list is empty, and it is cleared by showData when items arrive.
     */
    boolean isMe=false;
    boolean isError=false;

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    /**
     * Selects the empty-list hint in showData. With 0 or 1, refreshImage and hintLinearLayout are
     * filled in; with 2, 3 or 4, refreshImage1 and hintLinearLayout1 are used; with any other
     * value, no hint is shown.
     */
    private int viewType;
    public LinearLayout getHintLinearLayout1() {
        return hintLinearLayout1;
    }

    public void setHintLinearLayout1(PercentLinearLayout hintLinearLayout1) {
        this.hintLinearLayout1 = hintLinearLayout1;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loadmore_view_layout;
    }

    public LinearLayout getHintLinearLayout() {
        return hintLinearLayout;
    }

    public void setHintLinearLayout(PercentLinearLayout hintLinearLayout) {
        this.hintLinearLayout = hintLinearLayout;
    }

    protected abstract void initPresenters();

    protected abstract int loadMode();

    protected abstract ItemBinderFactory setItemBinderFactory();

    private LinearLayout rootview;
    /**
     * 0 uses rotateLoading as the first-load spinner, and any other value uses rotateLoading1. The
     * value is copied from loadMode() once, in initView.
     */
    private int loadMode = 0;

    @Override
    protected void initView() {
        // initPresenters runs before loadMode() and setItemBinderFactory(), so a subclass may rely
        // on its presenters when answering those two calls.
        rootview = findView(R.id.focos_layout);
        //初始化presenter等
        initPresenters();
        loadMode = loadMode();
        multiTypeView = findView(R.id.recycler_view);
        //创建footview
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footerview, multiTypeView, false);
        //获取加载更多的小菊花
        listview_foot_progress = mFooterView.findViewById(R.id.listview_foot_progress);
        listview_foot_more = mFooterView.findViewById(R.id.listview_foot_more);
        multiTypeView.addFooterView(mFooterView);
        multiTypeView.setAnime(false);
        itemBinderFactory = setItemBinderFactory();
        // The adapter starts with an empty list, so the empty checks in showError and showData
        // stay true until the first non-empty showData.
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<>(), itemBinderFactory);
        multiTypeView.setAdapter(multiTypeAdapter);
        // Only the spinner chosen by loadMode is shown and started; the other is hidden. hideAll
        // later stops whichever one is running.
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
        // The refresh indicator travels from start/72 to top/72 of the screen width. For example,
        // on a 1080 px wide screen it moves from 0 to 1080*3/72 = 45 px.
        int start = 0;
        int top = 3;
        //swipreefreshlayout的加载图标出现的位置
        swipeRefreshLayout.setProgressViewOffset(true, ScreenUtil.getScreenWidth(getContext()) * start / 72, ScreenUtil.getScreenWidth(getContext()) * top / 72);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.holo_blue_light),getResources().getColor(android.R.color.holo_green_light));
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(true);
            }
        });
    }

    /**
     * 添加footview
     */
    public void addFootView() {

        // Puts the shared footer back, shows its spinner and the loading text, then refreshes the
        // adapter so the footer is redrawn.
        multiTypeView.addFooterView(mFooterView);
        listview_foot_progress.setVisibility(View.VISIBLE);
        listview_foot_more.setText("正在加载...");
        multiTypeAdapter.notifyDataSetChanged();

    }

    public void setLoadMore(boolean isLoadMore) {
        multiTypeView.setLoadMore(isLoadMore);
    }

    /**
     * footview显示没有更多数据
     */
    public void setReMoveFootView() {
        // Despite its name, this keeps the footer attached. It hides the footer spinner and shows
        // the no-more-data text instead.
        multiTypeView.addFooterView(mFooterView);
        listview_foot_progress.setVisibility(View.GONE);
        listview_foot_more.setText("没有更多数据了！");
        multiTypeAdapter.notifyDataSetChanged();

    }

    /**
     * 关闭刷新显示
     */
    public void hideAll() {
        // Each indicator is stopped only if it is currently running, so calling this repeatedly or
        // before any load began only performs these checks.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        if (rotateLoading.isStart())
            rotateLoading.stop();
        if (rotateLoading1.isStart())
            rotateLoading1.stop();
    }

    /**
     * 显示错误信息
     */
    public void showError() {
        // The error panel appears only when the adapter holds no items. If earlier data is still
        // listed, the panel is hidden and isError stays false, so existing content is not covered.
        isError=false;
        if(multiTypeAdapter.getData()!=null&&multiTypeAdapter.getData().size()>0){
            hintLinearLayout.setVisibility(View.GONE);
        }else{
            isError=true;
            // A user with gender 2 gets the second image; any other gender, or no user, gets the
            // first. showData picks its images the same way.
            if(MethodUtil.getUser()!=null){
                if(MethodUtil.getUser().getGender()!=2){
                    refreshImage.setImageResource(R.mipmap.no_network1);
                }else{
                    refreshImage.setImageResource(R.mipmap.no_network2);
                }
            }else{
                refreshImage.setImageResource(R.mipmap.no_network1);
            }

            hintLinearLayout.setVisibility(View.VISIBLE);
            // Tapping the panel hides it and starts a refresh, so a failed first load can be
            // retried.
            hintLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintLinearLayout.setVisibility(View.GONE);
                    initData(true);
                }
            });
        }
    }

    /**
     * 显示数据
     *
     * @param isRefresh 是否是刷新数据
     */
    public void showData(List addList, boolean isRefresh) {
        // The hint branches run only for a non-null list. Non-empty data hides both panels. Empty
        // data shows a hint only on a refresh, or when the adapter is still empty. An empty
        // load-more page on top of existing data changes no hint.
        if (addList != null) {
            if( addList.size() > 0) {
                if(isError){
                    isError=false;
                }
                hintLinearLayout.setVisibility(View.GONE);
                hintLinearLayout1.setVisibility(View.GONE);
            }else if(isRefresh||multiTypeAdapter.getData().size()==0){
                // Example: with viewType 1, isMe false and a user of gender 2, refreshImage gets
                // no_my_fans2, both hint texts are cleared and hintLinearLayout is shown. The
                // viewType 0 branch mirrors this with the guanzhu images.
                if(viewType==1){
                    if(isMe){
                        if(MethodUtil.getUser()!=null){
                            if(MethodUtil.getUser().getGender()!=2){
                                refreshImage.setImageResource(R.mipmap.no_fans1);
                            }else{
                                refreshImage.setImageResource(R.mipmap.no_fans2);
                            }
                        }else{
                            refreshImage.setImageResource(R.mipmap.no_fans1);
                        }
                        hint_texta.setText("你还没有粉丝哦！");
                        hint_textb.setText("多投稿发神评，就能获得更多粉丝！");
                    }else{
                        if(MethodUtil.getUser()!=null){
                            if(MethodUtil.getUser().getGender()!=2){
                                refreshImage.setImageResource(R.mipmap.no_my_fans1);
                            }else{
                                refreshImage.setImageResource(R.mipmap.no_my_fans2);
                            }
                        }else{
                            refreshImage.setImageResource(R.mipmap.no_my_fans1);
                        }
                        hint_texta.setText("");
                        hint_textb.setText("");
                    }
                    hintLinearLayout.setVisibility(View.VISIBLE);
                    hintLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintLinearLayout.setVisibility(View.GONE);
                            initData(true);
                        }
                    });
                }else if(viewType==0){
                    if(isMe){
                        if(MethodUtil.getUser()!=null){
                            if(MethodUtil.getUser().getGender()!=2){
                                refreshImage.setImageResource(R.mipmap.no_guanzhu1);
                            }else{
                                refreshImage.setImageResource(R.mipmap.no_guanzhu2);
                            }
                        }else{
                            refreshImage.setImageResource(R.mipmap.no_guanzhu1);
                        }
                        hint_texta.setText("你还没有关注哦！");
                        hint_textb.setText("赶快寻找并关注那些高逼格的段友吧！");
                    }else{
                        if(MethodUtil.getUser()!=null){
                            if(MethodUtil.getUser().getGender()!=2){
                                refreshImage.setImageResource(R.mipmap.no_my_guanzhu1);
                            }else{
                                refreshImage.setImageResource(R.mipmap.no_my_guanzhu2);
                            }
                        }else{
                            refreshImage.setImageResource(R.mipmap.no_my_guanzhu1);
                        }
                        hint_texta.setText("");
                        hint_textb.setText("");
                    }
                    hintLinearLayout.setVisibility(View.VISIBLE);
                    hintLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintLinearLayout.setVisibility(View.GONE);
                            initData(true);
                        }
                    });
                }else if(viewType==2){
                    if(isMe){
                        if(MethodUtil.getUser()!=null){
                            if(MethodUtil.getUser().getGender()!=2){
                                refreshImage1.setImageResource(R.mipmap.no_my_tougao1);
                            }else{
                                refreshImage1.setImageResource(R.mipmap.no_my_tougao2);
                            }
                        }else{
                            refreshImage1.setImageResource(R.mipmap.no_my_tougao1);
                        }
                        hintLinearLayout1.setVisibility(View.VISIBLE);
                        hintLinearLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintLinearLayout1.setVisibility(View.GONE);
                                initData(true);
                            }
                        });
                    }else{
                        if(MethodUtil.getUser()!=null){
                            if(MethodUtil.getUser().getGender()!=2){
                                refreshImage1.setImageResource(R.mipmap.no_tougao1);
                            }else{
                                refreshImage1.setImageResource(R.mipmap.no_tougao2);
                            }
                        }else{
                            refreshImage1.setImageResource(R.mipmap.no_tougao1);
                        }
                        hintLinearLayout1.setVisibility(View.VISIBLE);
                        hintLinearLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintLinearLayout1.setVisibility(View.GONE);
                                initData(true);
                            }
                        });
                    }

                }else if(viewType==3){
                    if(MethodUtil.getUser()!=null){
                        if(MethodUtil.getUser().getGender()!=2){
                            refreshImage1.setImageResource(R.mipmap.no_shoucang1);
                        }else{
                            refreshImage1.setImageResource(R.mipmap.no_shoucang2);
                        }
                    }else{
                        refreshImage1.setImageResource(R.mipmap.no_shoucang1);
                    }
                    hintLinearLayout1.setVisibility(View.VISIBLE);
                    hintLinearLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintLinearLayout1.setVisibility(View.GONE);
                            initData(true);
                        }
                    });
                }else if(viewType==4){
                    if(MethodUtil.getUser()!=null){
                        if(MethodUtil.getUser().getGender()!=2){
                            refreshImage1.setImageResource(R.mipmap.no_pinglun1);
                        }else{
                            refreshImage1.setImageResource(R.mipmap.no_pinglun2);
                        }
                    }else{
                        refreshImage1.setImageResource(R.mipmap.no_pinglun1);
                    }
                    hintLinearLayout1.setVisibility(View.VISIBLE);
                    hintLinearLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintLinearLayout1.setVisibility(View.GONE);
                            initData(true);
                        }
                    });
                }

            }
        }else{
            // For a null list, both panels are hidden and all four hint texts are cleared.
            hintLinearLayout1.setVisibility(View.GONE);
            hint_texta.setText("");
            hint_textb.setText("");
            hintLinearLayout.setVisibility(View.GONE);
            hint_texta1.setText("");
            hint_textb1.setText("");

        }
        // Always runs after the hint handling, including for null and empty lists. isRefresh is
        // passed on so the adapter decides how addList joins its data.
        multiTypeAdapter.notifyDataChanged(addList, isRefresh);
    }

    public MultiTypeAdapter<?> getMultiTypeAdapter() {
        return multiTypeAdapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stop-refresh event is posted on every visibility change, both when the page is shown
        // and when it is hidden.
        RxBus.getDefault().post(new StopRefreshEvent());
        if(isVisibleToUser){
            // rootview is only set in initView, so a visibility change that arrives before the
            // view exists skips the focus request.
            if (rootview!=null) {
                rootview.setFocusable(true);
                rootview.setFocusableInTouchMode(true);
                rootview.requestFocus();
            }
        }

    }
}
