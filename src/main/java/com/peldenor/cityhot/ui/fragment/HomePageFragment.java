/*
 * Runs the home screen: a toolbar, a tab strip and a ViewPager with one `UserHomeFragment` per
 * menu entry passed in the arguments under "tablist". Other screens reach it through RxBus events.
 * `subscribeEvent` installs handlers that call the praise/step or comment presenters, open a share
 * dialog, reload the avatar, make the toolbar opaque, or start and stop a refresh animation.
 * Presenter results return through `showActionResponse` and `showUploadResult`. `initView` must
 * read the menus before building the pager, and must build the pager before the tabs. `onDestroy`
 * removes every subscription.
 */
package com.peldenor.cityhot.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.adapter.FragmentAdapter;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.contract.PraiseAndStepContract;
import com.peldenor.cityhot.contract.SendCommentContract;
import com.peldenor.cityhot.model.Bean.HomeMenu;
import com.peldenor.cityhot.presenter.PraiseAndStepPresenter;
import com.peldenor.cityhot.presenter.SendCommentPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CancelCollectEvent;
import com.peldenor.cityhot.rxbus.event.ChangeTabEvent;
import com.peldenor.cityhot.rxbus.event.CollectEvent;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.HomePageRefreshEvent;
import com.peldenor.cityhot.rxbus.event.HomeShareEvent;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.rxbus.event.RefreshMenuEvent;
import com.peldenor.cityhot.rxbus.event.RefreshPageEvent;
import com.peldenor.cityhot.rxbus.event.SetToolBarColorEvent;
import com.peldenor.cityhot.rxbus.event.StopRefreshEvent;
import com.peldenor.cityhot.rxbus.event.UserShareEvent;
import com.peldenor.cityhot.ui.BaseNormalFragment;
import com.peldenor.cityhot.ui.widget.RmdBottomDialog;
import com.peldenor.cityhot.utils.FrescoUtil;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class HomePageFragment extends BaseNormalFragment implements PraiseAndStepContract.View, SendCommentContract.View {
    @Bind(R.id.mToolBar)
    Toolbar toolbar;
    @Bind(R.id.tab_selector)
    TabLayout mTabLayout;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    @Bind(R.id.refreshmenu)
    ImageView refreshmenu;
    @Bind(R.id.toolbar_image)
    SimpleDraweeView toolbar_image;
    @Bind(R.id.vp_news)
    ViewPager vp;
    @Bind(R.id.action_refresh)
    LinearLayout action_refresh;


    private PraiseAndStepPresenter praiseAndStepPresenter;
    private Subscription shareEvent,refreshPage;
    private Subscription collectEvent, loginEvent,setToolBarColor;
    private Subscription jokeEvent;
    /**
     * Read from the "preinstall" argument. When true and the menu list is empty, the retry image
     * stays hidden instead of being shown.
     */
    private boolean isPreinstall = false;
    /**
     * Guards the one-time registration of the six event handlers in `subscribeEvent`.
     * `refreshPage` is rebuilt on every call regardless, and `onDestroy` does not reset this flag.
     */
    private boolean isRigisterEvent = false;
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    private String  type2;
    private ArrayList<HomeMenu> menus;
    private SendCommentPresenter sendCommentPresenter;
    private Subscription stopRefreshEvent;
    /**
     * Loaded at the end of `initView` and started on `action_refresh` whenever a
     * `RefreshPageEvent` arrives.
     */
    private Animation operatingAnim;



    @Override
    protected void initView() {
        // When `MethodUtil.isNotOPPO()` holds, the status-bar spacer is sized to the real status
        // bar height. The existing params object is changed in place rather than replaced.
        if(MethodUtil.isNotOPPO()){
            ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
            lp.height= ScreenUtil.getStatusBarHeight(getContext());
        }
        praiseAndStepPresenter = new PraiseAndStepPresenter(this, getContext());
        sendCommentPresenter = new SendCommentPresenter(this, getContext());
        toolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new ChangeTabEvent());
            }
        });
        // `getArguments()` must be non-null here. A missing "tablist" becomes an empty list, so
        // the pager and tab loops run zero times.
        menus = (ArrayList)getArguments().getSerializable("tablist");
        if (menus == null) {
            menus = new ArrayList<>();
        }
        isPreinstall = getArguments().getBoolean("preinstall");
        setToolbar();
        subscribeEvent();
        setViewPager();
        setTabLayout();
        // A non-empty menu hides the retry image. An empty menu shows it only when not
        // preinstalled. Gender 2 gets `no_network2`, and every other gender or a logged-out user
        // gets `no_network1`. Tapping it posts `RefreshMenuEvent` for another component to reload
        // the menu.
        if(menus != null && menus.size() != 0){
            refreshmenu.setVisibility(View.GONE);
        }else if(!isPreinstall){
            refreshmenu.setVisibility(View.VISIBLE);
            if(MethodUtil.getUser()!=null){//已登录
                if(MethodUtil.getUser().getGender()==2){
                    refreshmenu.setImageResource(R.mipmap.no_network2);
                }else{
                    refreshmenu.setImageResource(R.mipmap.no_network1);
                }
            }else{
                refreshmenu.setImageResource(R.mipmap.no_network1);
            }
            refreshmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getDefault().post(new RefreshMenuEvent());
                }
            });
        }else{
            refreshmenu.setVisibility(View.GONE);
        }
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_btn);
        // A linear interpolator keeps the refresh animation at constant speed rather than easing
        // in and out.
        operatingAnim.setInterpolator(new LinearInterpolator());

    }

    private void setToolbar() {
            // An empty title stops the toolbar from drawing any title text.
            toolbar.setTitle("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_layout;
    }

    @Override
    protected void initData(boolean forceRefresh) {

    }

    private void subscribeEvent() {
        // Each subscription is also handed to `RxBus.add`, and `onDestroy` passes the same
        // references to `RxBus.remove`.
        if(!isRigisterEvent){
            jokeEvent = RxBus.getDefault().toObservable(JokeBusinessEvent.class)
                    .subscribe(new RxBusSubscriber<JokeBusinessEvent>() {
                        @Override
                        protected void onEvent(JokeBusinessEvent event) throws Exception {
                            // Only events with `isResult()` false are handled. The user id stays
                            // "" when login is needed, so anonymous actions are identified by the
                            // device IMEI. Type 1 praises, type 2 steps, and any other type is
                            // ignored.
                            if (!event.isResult()) {
                                String userId = "";
                                if (!MethodUtil.isNeedLogin()) {
                                    userId = MethodUtil.getUser().getUserId();
                                }
                                if (event.getType() == 1) {
                                    praiseAndStepPresenter.praise(userId, event.getJokeId(), MethodUtil.getIMEI(getContext()), event.getView(), event.getType2());
                                } else if (event.getType() == 2) {
                                    praiseAndStepPresenter.step(userId, event.getJokeId(), MethodUtil.getIMEI(getContext()), event.getView(), event.getType2());
                                    LogUtils.e("MethodUtil.getIMEI(mContext)", MethodUtil.getIMEI(getContext()));
                                }
                            }
                        }
                    });
            RxBus.getDefault().add(jokeEvent);
            stopRefreshEvent = RxBus.getDefault().toObservable(StopRefreshEvent.class)
                    .subscribe(new RxBusSubscriber<StopRefreshEvent>() {
                        @Override
                        protected void onEvent(StopRefreshEvent event) throws Exception {
                            action_refresh.clearAnimation();
                        }
                    });
            RxBus.getDefault().add(stopRefreshEvent);
            shareEvent = RxBus.getDefault().toObservable(HomeShareEvent.class)
                    .subscribe(new RxBusSubscriber<HomeShareEvent>() {
                        @Override
                        protected void onEvent(HomeShareEvent event) throws Exception {
                            // The share dialog is hosted in the child fragment manager under the
                            // "ShareDialog" tag, using the event's content and a 0.4 dim behind
                            // it.
                            RmdBottomDialog.create(getChildFragmentManager())
                                    .setDataContent(event.getDataContent())
                                    .setLayoutRes(R.layout.layout_share)
                                    .setDimAmount(0.4f)
                                    .setTag("ShareDialog")
                                    .show();
                        }
                    });
            RxBus.getDefault().add(shareEvent);
            collectEvent = RxBus.getDefault().toObservable(UserShareEvent.class)
                    .subscribe(new RxBusSubscriber<UserShareEvent>() {
                        @Override
                        protected void onEvent(UserShareEvent event) throws Exception {
                            // `isCollect` 0 sends only userId and jokeId to `collectContract`. Any
                            // other value sends them to `collect` with type "3" and the IMEI as
                            // phoneCode. Both branches read `getUser()` without a login check.
                            if (event.getDataContent().getIsCollect() == 0) {
                                Map<String, String> requestBodyMap = new HashMap<>();
                                requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                                requestBodyMap.put("jokeId", event.getDataContent().getJokeId());
                                sendCommentPresenter.collectContract(requestBodyMap);
                            } else {
                                Map<String, String> requestBodyMap = new HashMap<>();
                                requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                                requestBodyMap.put("jokeId", event.getDataContent().getJokeId());
                                requestBodyMap.put("type", "3");
                                requestBodyMap.put("phoneCode", MethodUtil.getIMEI(getContext()));
                                sendCommentPresenter.collect(requestBodyMap);
                            }
                        }
                    });
            RxBus.getDefault().add(collectEvent);
            loginEvent = RxBus.getDefault().toObservable(HomePageLoginEvent.class)
                    .subscribe(new RxBusSubscriber<HomePageLoginEvent>() {
                        @Override
                        protected void onEvent(HomePageLoginEvent homePageLogin) throws Exception {
                            setUserIcon();
                        }
                    });
            RxBus.getDefault().add(loginEvent);
            setToolBarColor = RxBus.getDefault().toObservable(SetToolBarColorEvent.class)
                    .subscribe(new RxBusSubscriber<SetToolBarColorEvent>() {
                        @Override
                        protected void onEvent(SetToolBarColorEvent event) throws Exception {
                            // Alpha 255 makes the toolbar background fully opaque.
                            toolbar.getBackground().setAlpha(255);
                        }
                    });
            RxBus.getDefault().add(setToolBarColor);
            isRigisterEvent= true;
        }
        // The old `refreshPage` subscription is removed before subscribing again, so repeated
        // calls leave exactly one refresh handler.
        RxBus.getDefault().remove(refreshPage);
        refreshPage = RxBus.getDefault().toObservable(RefreshPageEvent.class)
                .subscribe(new RxBusSubscriber<RefreshPageEvent>() {
                    @Override
                    protected void onEvent(RefreshPageEvent event) throws Exception {
                        // A page refresh is forwarded as `HomePageRefreshEvent`, and the refresh
                        // button starts animating. `StopRefreshEvent`, posted on any pager scroll,
                        // clears the animation.
                        RxBus.getDefault().post(new HomePageRefreshEvent());
                        action_refresh.startAnimation(operatingAnim);
                    }
                });

        RxBus.getDefault().add(refreshPage);
    }

    /**
     * A logged-out user gets the bundled `userico` image. Otherwise an "http" url is used as is, a
     * "file" url is passed as a string, and anything else is treated as relative. For example,
     * "a/b.jpg" becomes `ImageBaseUrl` + "a/b.jpg". A null head url leaves the current image
     * unchanged.
     */
    private void setUserIcon() {
        if (MethodUtil.isNeedLogin())
            FrescoUtil.loadResPic(getContext(), toolbar_image, R.mipmap.userico);
        else if (MethodUtil.getUser().getHeadurl() != null) {
            if (MethodUtil.getUser().getHeadurl().startsWith("http")) {
                toolbar_image.setImageURI(Uri.parse(MethodUtil.getUser().getHeadurl()));
            } else if (MethodUtil.getUser().getHeadurl().startsWith("file")) {
                toolbar_image.setImageURI(MethodUtil.getUser().getHeadurl());
            } else {
                toolbar_image.setImageURI(Uri.parse(UrlConstant.ImageBaseUrl + MethodUtil.getUser().getHeadurl()));
            }
        }
    }
    private void setTabLayout() {
        // `setupWithViewPager` creates one tab per adapter page. Since `setViewPager` built one
        // page per menu entry, `getTabAt(i)` exists for every index the loop uses.
        mTabLayout.setupWithViewPager(vp);
        for (int i = 0; i < menus.size(); i++) {
            mTabLayout.getTabAt(i).setText(menus.get(i).getName());
        }
        // Unselected tabs use `tab_color`, while the selected tab text and the indicator are
        // white.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_color), getResources().getColor(R.color.white));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
    }

    private void setViewPager() {
            fragmentList = new ArrayList<>();
            fragmentList.clear();
            for (int i = 0; i < menus.size(); i++) {
                Bundle bundle = new Bundle();
                // Each child page receives its menu entry's id under "type", which is how the
                // pages know what content to show.
                bundle.putString("type", menus.get(i).getId());
                UserHomeFragment fragment = new UserHomeFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        fragmentAdapter = new FragmentAdapter(this.getChildFragmentManager(),fragmentList);
        // The offscreen limit equals the page count, so every page is kept alive once created
        // instead of being rebuilt when swiped away.
        vp.setOffscreenPageLimit(menus.size());
        vp.setAdapter(fragmentAdapter);
        vp.setCurrentItem(0);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // `onPageScrolled` fires repeatedly during any swipe. Every call posts
                // `StopRefreshEvent`, which clears the refresh animation.
                RxBus.getDefault().post(new StopRefreshEvent());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Releases every playing video when the screen goes to the background, so playback does
        // not continue off-screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all seven subscriptions. Without this, handlers would keep touching this
        // fragment's views and presenters after it is gone.
        RxBus.getDefault().remove(jokeEvent);
        RxBus.getDefault().remove(shareEvent);
        RxBus.getDefault().remove(collectEvent);
        RxBus.getDefault().remove(loginEvent);
        RxBus.getDefault().remove(setToolBarColor);
        RxBus.getDefault().remove(stopRefreshEvent);
        RxBus.getDefault().remove(refreshPage);
    }


    @Override
    public void showActionResponse(String msg, int code, int type) {
        // The message is toasted whatever the code or type.
        MethodUtil.toast(getContext(), msg);
    }

    @Override
    public void showUploadResult(int code, String msg) {
        // Only code 1 counts as success. It posts `CancelCollectEvent` and then `CollectEvent`, in
        // that order, so listeners can update their collect state.
        if (code == 1) {
            RxBus.getDefault().post(new CancelCollectEvent());
            RxBus.getDefault().post(new CollectEvent());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views are bound, so both the toolbar and its background
        // are null-checked before the toolbar is made opaque on becoming visible.
        if(isVisibleToUser){
            if(toolbar!=null)
            if(toolbar.getBackground()!=null)
            toolbar.getBackground().setAlpha(255);
        }
    }
}
