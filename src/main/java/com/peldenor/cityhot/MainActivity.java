/*
 * The app's main screen. It holds a two-page, swipe-locked pager (home feed and user page) under a
 * custom bottom tab bar, and also handles app-wide chores: checking for updates, auto-login,
 * cropping a picked head picture and logging video-player events. HomePagePresenter delivers the
 * menu and version data through showMenu and showVersion, and showMenu rebuilds the pager and then
 * runs auto-login. RxBus subscriptions made in subscribeEvent let fragments switch tabs, reload
 * the menu or start a crop, and onDestroy removes them.
 */
package com.peldenor.cityhot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.adapter.FragmentAdapter;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.contract.UserSettingContract;
import com.peldenor.cityhot.contract.VersionContract;
import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.HomeMenu;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.presenter.HomePagePresenter;
import com.peldenor.cityhot.presenter.UserSettingPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.ChangeTabEvent;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfFragmentEvent;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.RefreshMenuEvent;
import com.peldenor.cityhot.rxbus.event.RefreshPageEvent;
import com.peldenor.cityhot.rxbus.event.StopRefreshEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.activity.UpLoadApkActivity;
import com.peldenor.cityhot.ui.activity.UpLoadFiles;
import com.peldenor.cityhot.ui.fragment.HomePageFragment;
import com.peldenor.cityhot.ui.fragment.UserFragment;
import com.peldenor.cityhot.ui.fragment.WebFragment;
import com.peldenor.cityhot.ui.widget.NoScrollViewPager;
import com.peldenor.cityhot.utils.FileUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.tsy.sdk.social.SocialApi;
import com.yalantis.ucrop.UCrop;
import com.zhy.android.percent.support.PercentLinearLayout;

import fm.jiecao.jcvideoplayer_lib.JCBuriedPointStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Implements both presenter view contracts, so HomePagePresenter and UserSettingPresenter call
 * back into this activity with their results.
 */
public class MainActivity extends BaseActivity implements VersionContract.View, UserSettingContract.View {
    @Bind(R.id.mViewPager)
    protected NoScrollViewPager mViewPager;
    @Bind(R.id.drawerlayout)
    protected DrawerLayout mDrawer;
    @Bind(R.id.image_home)
    protected SimpleDraweeView image_home;
    @Bind(R.id.image_pub)
    protected SimpleDraweeView image_pub;
    @Bind(R.id.image_me)
    protected SimpleDraweeView image_me;
    @Bind(R.id.tv_home)
    protected TextView tv_home;
    @Bind(R.id.tv_me)
    protected TextView tv_me;
    @Bind(R.id.tv_pub)
    protected TextView tv_pub;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always show the prompt rather than exit.
     */
    private long touchTime = 0;
    @Bind(R.id.tabHome)
    protected PercentLinearLayout tabHome;
    @Bind(R.id.tabPublish)
    protected PercentLinearLayout tabPublish;
    @Bind(R.id.tabMe)
    protected PercentLinearLayout tabMe;
    private Animation operatingAnim;
    HomePagePresenter homePagePresenter;

    /**
     * 0 while the home page is shown and 1 for the user page; bottomClick reads it to tell a
     * re-tap on Home from a switch to Home.
     */
    private int currentPage;

    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    //订阅事件
    private Subscription changeTab;
    /**
     * Each of these subscriptions is added to RxBus in subscribeEvent and removed again in
     * onDestroy.
     */
    private Subscription refreshMenu;

    private Subscription getpicEvent;
    /**
     * Largest gap, in milliseconds, between two back presses that still counts as a request to
     * exit.
     */
    private static final long DOUBLE_CLICK_INTEVAL = 2000;

    UserFragment userFragment;
    WebFragment webFragment;
    private UserSettingPresenter userSettingPresenter;

    /**
     * First entry of the menu's second list, set in showMenu; it stays null when that list is null
     * or empty.
     */
    private HomeMenu campMenu;

    /**
     * Rebuilt on every setViewPager call and always holds two fragments: home at index 0 and user
     * at index 1.
     */
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

        // Locking the drawer closed means it cannot be swiped open.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homePagePresenter = new HomePagePresenter(this, this);
        if (MethodUtil.isNotOPPO()){
            StatusBarUtil.setTranslucentForImageView(this,null);
        }
        userSettingPresenter = new UserSettingPresenter(this, this);
        ArrayList<HomeMenu> menus = new ArrayList<>();
        // Builds the pager with an empty menu so both pages exist before the network menu arrives;
        // showMenu later rebuilds it with real tabs.
        setViewPager(menus,true, false);
        setTab();
        // The result comes back through showMenu with isRefresh false, so the first rebuild does
        // not detach the adapter.
        homePagePresenter.getMenu(false);
        subscribeEvent();
        // The version check runs unless the user turned off the auto-download setting; a missing
        // preference counts as on.
        if (PreferenceUtil.getBoolean(ItemAction.AutoDownLoadAction.getName(), true)) {
            getAppVersion();
        }
        JCVideoPlayer.setJcBuriedPoint(new MyJCBuriedPointStandard());
        // onResume and onPause use these two fields, so they must be set before onResume runs.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        // Shows the Publish tab as pressed while a finger is down, and restores the normal look on
        // release or cancel; moves keep the pressed look.
        tabPublish.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tv_pub.setTextColor(getResources().getColor(R.color.tab_text_select_color));
                        Uri uri_publish = Uri.parse("res://com.peldenor.cityhot/2130903146");
                        image_pub.setImageURI(uri_publish);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        tv_pub.setTextColor(getResources().getColor(R.color.tab_text_color));
                        image_pub.setImageURI(Uri.parse("res://com.peldenor.cityhot/2130903145"));
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click still reaches
                // bottomClick.
                return false;
            }
        });
    }

    /**
     * Only highlights the home tab; it does not move the pager, since setViewPager already selects
     * page 0.
     */
    private void setTab() {
        setSelect(0);
    }

    /**
     * Accelerometer service and the video player's auto-fullscreen listener, registered only
     * between onResume and onPause.
     */
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @OnClick({R.id.tabHome, R.id.tabPublish,R.id.tabMe})
    void bottomClick(View view) {
        switch (view.getId()) {
            case R.id.tabHome:
                // Tapping Home while it is already shown asks listeners to refresh the page
                // instead of switching.
                if (currentPage == 0) {
                    RxBus.getDefault().post(new RefreshPageEvent());
                } else {
                    resetImgs();
                    setSelect(0);
                    mViewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.tabPublish:
                // Opens the upload screen with a slide-up animation; the overridden transition
                // must follow the start call.
                Intent intent = new Intent(mContext, UpLoadFiles.class);
                MethodUtil.startActivity(mContext, intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

            case R.id.tabMe:
                resetImgs();
                setSelect(4);
                // With two fragments, size() is 2. ViewPager clamps an index at or past its page
                // count to the last page, so this lands on the user page.
                mViewPager.setCurrentItem(fragmentList.size(), true);
                break;
        }
    }


    /**
     * Highlights one tab and records the page. Callers run resetImgs first so the other tabs
     * return to normal. Tab numbers 0, 2 and 4 map to Home, Publish and Me; 4 sets currentPage to
     * 1.
     */
    private void setSelect(int tab) {
        switch (tab) {
            case 0:
                tv_home.setTextColor(getResources().getColor(R.color.tab_text_select_color));
                Uri uri_home = Uri.parse("res://com.peldenor.cityhot/2130903142");
                image_home.setImageURI(uri_home);
                currentPage = 0;
                break;
            // The Publish highlight stops any running refresh and leaves currentPage unchanged,
            // because Publish has no pager page.
            case 2:
                RxBus.getDefault().post(new StopRefreshEvent());
                tv_pub.setTextColor(getResources().getColor(R.color.tab_text_select_color));
                Uri uri = Uri.parse("res://com.peldenor.cityhot/2130903146");
                image_pub.setImageURI(uri);
                break;
            case 4:
                tv_me.setTextColor(getResources().getColor(R.color.tab_text_select_color));
                Uri uri_me = Uri.parse("res://com.peldenor.cityhot/2130903149");
                image_me.setImageURI(uri_me);
                currentPage = 1;
                break;

        }
    }

    /**
     * Returns all three tabs to normal text colour and icon.
     */
    private void resetImgs() {
        tv_home.setTextColor(getResources().getColor(R.color.tab_text_color));
        image_home.setImageURI(Uri.parse("res://com.peldenor.cityhot/2130903141"));
        tv_pub.setTextColor(getResources().getColor(R.color.tab_text_color));
        image_pub.setImageURI(Uri.parse("res://com.peldenor.cityhot/2130903145"));
        tv_me.setTextColor(getResources().getColor(R.color.tab_text_color));
        image_me.setImageURI(Uri.parse("res://com.peldenor.cityhot/2130903148"));
    }




    @Override
    protected boolean setEnableSwipe() {
        return false;
    }



    /**
     * Each subscription is created and then added to RxBus, which lets onDestroy remove it by
     * reference.
     */
    private void subscribeEvent() {
        //切换tab
        changeTab = RxBus.getDefault().toObservable(ChangeTabEvent.class)
                .subscribe(new RxBusSubscriber<ChangeTabEvent>() {
                    @Override
                    protected void onEvent(ChangeTabEvent tabEvent) throws Exception {
                        resetImgs();
                        setSelect(4);
                        mViewPager.setCurrentItem(fragmentList.size(), true);
                    }
                });
        // A ChangeTabEvent always moves to the user page, the same way a tap on Me does.
        RxBus.getDefault().add(changeTab);
        //刷新菜单
        refreshMenu = RxBus.getDefault().toObservable(RefreshMenuEvent.class)
                .subscribe(new RxBusSubscriber<RefreshMenuEvent>() {
                    @Override
                    protected void onEvent(RefreshMenuEvent refreshMenuEvent) throws Exception {
                        // Passing true makes the resulting showMenu call detach and reattach the
                        // pager adapter.
                        homePagePresenter.getMenu(true);
                    }
                });
        RxBus.getDefault().add(refreshMenu);

        getpicEvent = RxBus.getDefault().toObservable(HeadPicSelectedOfFragmentEvent.class)
                .subscribe(new RxBusSubscriber<HeadPicSelectedOfFragmentEvent>() {
                    @Override
                    protected void onEvent(HeadPicSelectedOfFragmentEvent event) throws Exception {
                        String uri = "file://" + event.getmSelectedList().get(0).getPath();
                        Uri url = Uri.parse(uri);
                        startCropActivity(url);
                    }
                });
        RxBus.getDefault().add(getpicEvent);
    }


    /**
     * Crops the picture to a square file in the crop directory. The result comes back through
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        String destinationFileName = "";
        // The name is the current time in milliseconds plus .jpg, so a clock value of 123456 gives
        // 123456.jpg and each crop gets a new file.
        destinationFileName += System.currentTimeMillis();
        destinationFileName += ".jpg";
        File file = new File(SystemConstant.PATH_CROP);
        // The crop directory is created on first use so UCrop can write its output there.
        if (!file.exists()) {
            FileUtils.makeRootDirectory(SystemConstant.PATH_CROP);
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File((SystemConstant.PATH_CROP + "/"), destinationFileName)));
        // An aspect ratio of 1:1 gives a square head picture.
        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop = advancedConfig(uCrop);

        uCrop.start(MainActivity.this);
    }

    /**
     * Saves the output as JPEG, colours the toolbar and status bar with the accent colour, and
     * keeps the bottom controls visible.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(false);
        options.setToolbarColor(getResources().getColor(R.color.colorAccent));
        options.setStatusBarColor(getResources().getColor(R.color.colorAccent));

        options.setHideBottomControls(false);
        // Turning off free-style cropping keeps the 1:1 ratio set in startCropActivity fixed.
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialApi mSocialApi = SocialApi.get(getApplicationContext());
        mSocialApi.onActivityResult(requestCode, resultCode, data);
        /** 当请求码为UCrop.REQUEST_CROP裁剪图片，并且结果码为RESULT_OK时表示裁减成功*/
        switch (resultCode) {
            case Activity.RESULT_OK:   //处理裁剪成功的事件
                // A RESULT_OK counts only when it answers the crop request; other OK results are
                // left to the social SDK above.
                if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        userSettingPresenter.updateUser(1, resultUri.toString().replace("file://", ""));
                    } else {
                        Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();//未找到裁剪的图片
                    }
                }
                break;

            // Crop errors are handled by result code alone, whatever the request code.
            case UCrop.RESULT_ERROR:  //处理裁剪失败的事件
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    Toast.makeText(MainActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The presenter's answer arrives in showVersion.
     */
    private void getAppVersion() {
        homePagePresenter.getVersion();
    }

    /**
     * Runs only when the isAutoLogin preference is set. If MethodUtil.isNeedLogin() is true it
     * logs in again from the stored user; otherwise it posts the stored user so the home page can
     * show the logged-in state.
     */
    private void autoLogin() {
        if (PreferenceUtil.getBoolean("isAutoLogin", false)) {
            if (MethodUtil.isNeedLogin()) {
                User user = MethodUtil.getUser();
                // User type 0 logs in with the saved number and password, and only when both are
                // non-empty. Any other type takes the third-party path.
                if (user.getType() == 0) {
                    if (!TextUtils.isEmpty(PreferenceUtil.getString("number", "")) && !TextUtils.isEmpty(PreferenceUtil.getString("pwd", ""))) {
                        homePagePresenter.doLogin(PreferenceUtil.getString("number", ""), PreferenceUtil.getString("pwd", ""));
                    }
                } else {
                    Map<String, String> loginMaps = new HashMap<>();
                    loginMaps.put("nickname", user.getNickname());
                    // Types 1, 2 and 3 supply the matching third-party id. Any other non-zero type
                    // sends the map with no id entry.
                    switch (user.getType()) {
                        case 1:
                            loginMaps.put("id", user.getWeChatId());
                            break;
                        case 2:
                            loginMaps.put("id", user.getQqId());
                            break;
                        case 3:
                            loginMaps.put("id", user.getWeiboId());
                            break;
                    }
                    loginMaps.put("type", "" + user.getType());

                    loginMaps.put("headurl", user.getHeadurl());
                    loginMaps.put("gender", "" + user.getGender());
                    homePagePresenter.doThirdLogin(loginMaps);
                }
            } else {
                // The login is still valid, so the stored user is broadcast without calling the
                // server.
                User user = MethodUtil.getUser();
                RxBus.getDefault().post(new HomePageLoginEvent(user));
            }
        }
    }

    /**
     * Creates new home and user fragments each call. list goes to the home fragment as its tab
     * list, and preinstall is passed along with it. isRefresh decides whether the old adapter is
     * detached first.
     */
    private void setViewPager(ArrayList<HomeMenu> list, boolean preinstall, boolean isRefresh) {

        HomePageFragment homePageFragment= new HomePageFragment();
        // When list is null the home fragment gets no arguments at all.
        if (list != null) {
            Bundle home = new Bundle();
            home.putSerializable("tablist", list);
            home.putBoolean("preinstall", preinstall);
            homePageFragment.setArguments(home);
        }

        userFragment = new UserFragment();

        fragmentList = new ArrayList<>();
        fragmentList.clear();
        fragmentList.add(homePageFragment);
        fragmentList.add(userFragment);

        //分页适配器
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setNoScroll(true);
        if (isRefresh) {
            // Detaching the old adapter before attaching the new one makes the pager drop pages it
            // built from the previous fragment list.
            mViewPager.setAdapter(null);
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setCurrentItem(0);
        } else {
            // An offscreen limit equal to the fragment count keeps both pages alive while the
            // other is shown.
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setCurrentItem(0);

        }
        // The NoScroll setting above blocks swiping, so page changes come from the tab handlers
        // calling setCurrentItem.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any page movement, including the smooth scroll from a tab tap, stops all videos
                // and any running refresh.
                JCVideoPlayer.releaseAllVideos();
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
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause keeps the accelerometer listener active
        // only while the screen is in front.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released too, so none keeps playing behind another screen.
        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the three subscriptions stops events from reaching a destroyed activity.
        RxBus.getDefault().remove(changeTab);
        RxBus.getDefault().remove(refreshMenu);
        RxBus.getDefault().remove(getpicEvent);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave fullscreen. If it takes
        // the press, nothing else happens.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 after touchTime 0 gives a gap of 10000, so the prompt shows
        // and touchTime becomes 10000. A second press at 11500 gives a gap of 1500, which is under
        // 2000, so the app exits.
        if ((currentTime - touchTime) >= DOUBLE_CLICK_INTEVAL) {
            Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            // Ends the whole process, not only this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //返回键
        if (id == android.R.id.home) {
        }

        return true;
    }

    @Override
    public void showVersion(final Version version) {
        // A dialog appears only when the server's version number is higher than the installed
        // version code. For example, 12 against 11 prompts, while 11 against 11 does not.
        if (version.getNumber() > MethodUtil.getVersionCode(mContext)) {
            new MaterialDialog.Builder(MainActivity.this)
                    .content("有新版本，是否选择更新")
                    .positiveText("更新")
                    .negativeText("取消")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only the positive button acts. It passes the Version object to the
                            // download screen, and cancel just closes the dialog.
                            switch (which) {
                                case POSITIVE:
                                    Intent in = new Intent(mContext, UpLoadApkActivity.class);
                                    in.putExtra("version", version);
                                    startActivity(in);
                                    break;
                            }
                        }
                    })
                    .show();
        }
    }


    @Override
    public void showMenu(int code, AppMenu appMenu, boolean isRefresh) {
        if (code == 1) {
            // campMenu is updated only when the second list has entries; otherwise it keeps its
            // earlier value.
            if(appMenu.getList2()!=null && appMenu.getList2().size()>0){
                campMenu = appMenu.getList2().get(0);
            }
            setViewPager((ArrayList<HomeMenu>) appMenu.getList(),true, isRefresh);
            setTab();
        } else {
            if (MethodUtil.getMenu() != null) {
                if(MethodUtil.getMenu().getList2()!=null && MethodUtil.getMenu().getList2().size()>0){
                    campMenu = MethodUtil.getMenu().getList2().get(0);
                }
                ArrayList<HomeMenu> menus =(ArrayList<HomeMenu>) MethodUtil.getMenu().getList();
                setViewPager(menus,false, isRefresh);
                setTab();
            } else {
                ArrayList<HomeMenu> menus = new ArrayList<>();
                setViewPager(menus,false, isRefresh);
                setTab();
            }
        }
        // Auto-login runs after every menu delivery, including refreshes triggered by
        // RefreshMenuEvent.
        autoLogin();
    }

    /**
     * Both UserSettingContract callbacks are left empty, so this screen takes no action on their
     * codes.
     */
    @Override
    public void showBindResult(int code, String msg, String type) {

    }

    @Override
    public void showUpdateResult(int code) {

    }


    /**
     * Hooks into the video player's event reporting and writes each event to the log under the tag
     * Buried_Point.
     */
    class MyJCBuriedPointStandard implements JCBuriedPointStandard {
        /**
         * type 0 点击start-icon 播放
         * type 1 视频frame load异常 播放失败
         * type 2 自动加载下一帧
         * type 3 点击暂停
         * type 4 点击继续
         * type 5 seek到某个位置播放
         * type 6 当前播放进度自动seek到最新，相当于自动加载
         * type 7 点击全屏进入事件
         * type 8 点击退出全屏回到竖屏
         * type 9 进入小窗口
         * type 10 退出小窗口
         * <p>
         * type 11 左右拖动调高或者调低音量
         * type 12 左右拖动调高或者调低播放进度
         * <p>
         * type 101 点击缩略图
         * type 102 点击blank空白位置
         */
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            // Each known event logs its name, its title (the first extra argument, or an empty
            // string when there is none), the URL and the screen value.
            switch (type) {
                case JCBuriedPointStandard.ON_CLICK_START_ICON:
                    Log.i("Buried_Point", "ON_CLICK_START_ICON title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_START_ERROR:
                    Log.i("Buried_Point", "ON_CLICK_START_ERROR title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("Buried_Point", "ON_CLICK_START_AUTO_COMPLETE title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_PAUSE:
                    Log.i("Buried_Point", "ON_CLICK_PAUSE title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_RESUME:
                    Log.i("Buried_Point", "ON_CLICK_RESUME title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_SEEK_POSITION:
                    Log.i("Buried_Point", "ON_SEEK_POSITION title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_AUTO_COMPLETE:
                    Log.i("Buried_Point", "ON_AUTO_COMPLETE title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_ENTER_FULLSCREEN:
                    Log.i("Buried_Point", "ON_ENTER_FULLSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_QUIT_FULLSCREEN:
                    Log.i("Buried_Point", "ON_QUIT_FULLSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_ENTER_TINYSCREEN:
                    Log.i("Buried_Point", "ON_ENTER_TINYSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_QUIT_TINYSCREEN:
                    Log.i("Buried_Point", "ON_QUIT_TINYSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;

                case JCBuriedPointStandard.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("Buried_Point", "ON_TOUCH_SCREEN_SEEK_VOLUME title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("Buried_Point", "ON_TOUCH_SCREEN_SEEK_POSITION title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;

                case JCBuriedPointStandard.ON_CLICK_START_THUMB:
                    Log.i("Buried_Point", "ON_CLICK_START_THUMB title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCBuriedPointStandard.ON_CLICK_BLANK:
                    Log.i("Buried_Point", "ON_CLICK_BLANK title is : "
                            + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                // Event types not listed above are logged only as unknow, with no details.
                default:
                    Log.i("Buried_Point", "unknow");
                    break;
            }
        }
    }
}
