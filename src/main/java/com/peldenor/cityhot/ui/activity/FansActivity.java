/*
 * Shows a user's following list and fans list as two swipeable tabs and keeps the counts in the
 * tab labels current. initView binds the toolbar, reads the "user" extra, builds two FansFragment
 * pages, attaches the tabs and then subscribes to three RxBus event types. FollowEvent and
 * RefreshFansEvent rewrite the tab labels and, when the shown profile is the logged-in user's, the
 * stored counts. Follow and unfollow requests raised by the pages go to FollowPresenter, whose
 * reply message returns through showFollowResponse. onDestroy removes all three subscriptions from
 * RxBus.
 */
package com.peldenor.cityhot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.adapter.FragmentAdapter;
import com.peldenor.cityhot.contract.FollowContract;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.presenter.FollowPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.FansFragmentEvent;
import com.peldenor.cityhot.rxbus.event.FollowEvent;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.RefreshFansEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.fragment.FansFragment;
import com.peldenor.cityhot.utils.AppManager;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class FansActivity extends BaseActivity implements FollowContract.View {

    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList;
    /**
     * Both are FansFragment instances that differ only in their "type" argument: 1 for
     * fansFragment and 0 for followsFragment.
     */
    private Fragment fansFragment, followsFragment;

    private FollowPresenter followPresenter;

    /**
     * Handles FansFragmentEvent; kept so onDestroy can remove it from RxBus.
     */
    private Subscription follow;

    /**
     * refresh handles FollowEvent and refreshFans handles RefreshFansEvent; both are removed in
     * onDestroy.
     */
    private Subscription refresh, refreshFans;

    /**
     * Profile whose lists are shown, read from the intent. FollowEvent changes its attention count
     * in place, so a later event counts on from the updated number.
     */
    private User user;

    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.vp_news)
    protected ViewPager vp;
    @Bind(R.id.tab_selector)
    protected TabLayout mTabLayout;

    @Bind(R.id.mTitle)
    protected TextView mTitle;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView() {
        // From KitKat on, the status bar is made translucent and the mStatusBar placeholder is
        // given the status bar's height so the toolbar sits below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        // Any FansActivity already registered in AppManager is passed to finishAllFansActivity
        // before this one registers itself.
        if (AppManager.getInstance().fansSize() > 0) {
            AppManager.getInstance().finishAllFansActivity();
        }
        AppManager.getInstance().addFansActivity(this);
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        // The full alpha is set again 500 ms later, so a change made to the toolbar background
        // during start-up does not remain.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.getBackground().setAlpha(255);
            }
        }, 500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getString(R.string.follow_title));
        followPresenter = new FollowPresenter(this, this);
        // The intent must carry a User under "user"; without it the getUserId call on the next
        // line throws a NullPointerException.
        user = (User) getIntent().getSerializableExtra("user");
        // The "type" extra picks the first page shown: 0, the default, opens the following page at
        // index 0, and 1 opens the fans page.
        setViewPager(getIntent().getIntExtra("type", 0), user.getUserId());
        // Must follow setViewPager, because the tabs are created from the adapter that
        // setViewPager installs.
        setTabLayout();
        subscribeEvent();
    }

    /**
     * 设置TabLayout
     */
    private void setTabLayout() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per page, so tab 0 is following and tab 1 is fans;
        // the labels below are set afterwards so they replace the adapter's titles.
        mTabLayout.setupWithViewPager(vp);

        // Example: an attention count of 12 gives the label "关注(12)".
        mTabLayout.getTabAt(0).setText("关注(" + user.getAttentionCount() + ")");
        mTabLayout.getTabAt(1).setText("粉丝(" + user.getFansCount() + ")");

        mTabLayout.setTabTextColors(getResources().getColor(R.color.textcolor_nor), getResources().getColor(R.color.textcolor_selected));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textcolor_selected));
    }


    /**
     * 设置ViewPager
     */
    private void setViewPager(int pos, String userId) {
        Bundle fansBundle = new Bundle();
        fansBundle.putString("userId", userId);
        fansBundle.putInt("type", 1);
        fansFragment = new FansFragment();
        fansFragment.setArguments(fansBundle);
        followsFragment = new FansFragment();
        Bundle followsBundle = new Bundle();
        followsBundle.putString("userId", userId);
        followsBundle.putInt("type", 0);
        followsFragment.setArguments(followsBundle);

        fragmentList = new ArrayList<>();
        fragmentList.clear();
        // List order fixes the page index: following at 0, fans at 1, matching the tab labels and
        // the "type" extra.
        fragmentList.add(followsFragment);
        fragmentList.add(fansFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(fragmentAdapter);
        vp.setCurrentItem(pos);

    }

    @Override
    protected boolean setEnableSwipe() {
        // Swipe is enabled only when MethodUtil.isNotMeiZu() returns true.
        if (MethodUtil.isNotMeiZu()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the menu event is always treated as handled.
        return true;
    }

    /**
     * 订阅
     */
    private void subscribeEvent() {
        refresh = RxBus.getDefault().toObservable(FollowEvent.class).subscribe(new RxBusSubscriber<FollowEvent>() {
            @Override
            protected void onEvent(FollowEvent followEvent) throws Exception {
                // Counts change only when the shown profile belongs to the logged-in user.
                // Example: count 7 and isFollow true gives the label "关注(8)" and stores 8; false
                // gives "关注(6)" and stores 6.
                if (MethodUtil.getUser().getUserId().equals(user.getUserId())) {
                    if (followEvent.isFollow()) {
                        mTabLayout.getTabAt(0).setText("关注(" + (user.getAttentionCount() + 1) + ")");
                        user.setAttentionCount(user.getAttentionCount() + 1);
                    } else {
                        mTabLayout.getTabAt(0).setText("关注(" + (user.getAttentionCount() - 1) + ")");
                        user.setAttentionCount(user.getAttentionCount() - 1);
                    }
                }
            }
        });
        RxBus.getDefault().add(refresh);

        refreshFans = RxBus.getDefault().toObservable(RefreshFansEvent.class).subscribe(new RxBusSubscriber<RefreshFansEvent>() {
            @Override
            protected void onEvent(RefreshFansEvent refreshFansEvent) throws Exception {
                // Type 0 updates the following tab and any other type updates the fans tab,
                // whoever the profile belongs to.
                if (refreshFansEvent.getType() == 0) {
                    mTabLayout.getTabAt(0).setText("关注(" + refreshFansEvent.getFansCounts() + ")");
                } else {
                    mTabLayout.getTabAt(1).setText("粉丝(" + refreshFansEvent.getFansCounts() + ")");
                }
                if (MethodUtil.getUser().getUserId().equals(user.getUserId())) {
                    // This local user is the stored logged-in user, not the field; the new count
                    // is written to it, saved, and posted in a HomePageLoginEvent.
                    User user = MethodUtil.getUser();
                    if (refreshFansEvent.getType() == 0) {
                        user.setAttentionCount(refreshFansEvent.getFansCounts());
                    } else {
                        user.setFansCount(refreshFansEvent.getFansCounts());
                    }
                    MethodUtil.saveUserInfo(user);
                    RxBus.getDefault().post(new HomePageLoginEvent(user));
                }
            }
        });
        RxBus.getDefault().add(refreshFans);

        follow = RxBus.getDefault().toObservable(FansFragmentEvent.class).subscribe(new RxBusSubscriber<FansFragmentEvent>() {
            @Override
            protected void onEvent(FansFragmentEvent fansFragmentEvent) throws Exception {
                // The request goes through FollowPresenter; its reply message arrives in
                // showFollowResponse.
                if (fansFragmentEvent.isFollow()) {
                    followPresenter.follow(fansFragmentEvent.getUserId());
                } else {
                    followPresenter.unFollow(fansFragmentEvent.getUserId());
                }
            }
        });
        RxBus.getDefault().add(follow);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the subscriptions here stops events from reaching this activity's views once it
        // is destroyed.
        RxBus.getDefault().remove(refresh);
        RxBus.getDefault().remove(follow);
        RxBus.getDefault().remove(refreshFans);
    }

    @Override
    public void showFollowResponse(String msg) {
        // Shows the presenter's follow or unfollow reply as a toast.
        MethodUtil.toast(this, msg);
    }
}
