/*
 * Shows a user's profile: header picture, name, gender icon, signature, follow and fan counts, and
 * a follow or unfollow menu when the profile belongs to someone other than the signed-in user.
 * initView sets up the toolbar and collapsing header and subscribes to bus events. It then asks
 * UserDetailPresenter for the user named by the "userId" intent extra. The presenter answers
 * through showResult, which fills the header through setUserInfo and adds UserInfoFragment once,
 * or through postError, which shows a retry image. The user field and isAttention are shared by
 * these callbacks, the bus handlers and the menu methods. The bus subscriptions made in initView
 * are removed in onDestroy.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.contract.FollowContract;
import com.peldenor.cityhot.contract.UserDetailContract;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.presenter.FollowPresenter;
import com.peldenor.cityhot.presenter.UserDetailPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.FollowEvent;
import com.peldenor.cityhot.rxbus.event.HomeShareFragmentEvent;
import com.peldenor.cityhot.rxbus.event.RefreshFansEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.fragment.UserInfoFragment;
import com.peldenor.cityhot.ui.widget.RmdBottomDialog;
import com.peldenor.cityhot.utils.AppManager;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import rx.Subscription;

public class UserDetailActivity extends BaseActivity implements UserDetailContract.View, FollowContract.View {

    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;

    @Bind(R.id.mTitle)
    protected TextView mTitle;

    @Bind(R.id.app_bar)
    protected AppBarLayout appBarLayout;

    @Bind(R.id.toolbar_layout)
    protected CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.left_menu_head)
    protected PercentRelativeLayout  left_menu_head;

    @Bind(R.id.user_image)
    protected SimpleDraweeView user_image;

    @Bind(R.id.user_gender)
    protected ImageView user_gender;

    @Bind(R.id.user_attention)
    protected TextView user_attention;

    @Bind(R.id.user_fans)
    protected TextView user_fans;

    @Bind(R.id.setInfo)
    protected TextView setInfo;

    @Bind(R.id.layout_attention)
    protected LinearLayout  layout_attention;

    @Bind(R.id.layout_fans)
    protected LinearLayout  layout_fans;

    @Bind(R.id.refreshImage)
    ImageView refresh_image;

    @Bind(R.id.refreshLL)
    LinearLayout refreshLL;

    private UserDetailPresenter userPresenter;
    private FollowPresenter followPresenter;

    /**
     * Profile from the last successful load; null until showResult succeeds. The follow event
     * handler, the count click handlers and postError all read it.
     */
    private User user;

    private UserInfoFragment userInfoFragment;

    private boolean isOPPO = false;

    /**
     * The three bus subscriptions are kept in fields so onDestroy can remove them from RxBus.
     */
    private Subscription follow;
    private Subscription shareEvent;
    private Subscription refreshFans;

    /**
     * Gates the follow and fan rows. It is false until setUserInfo stores a user, so those rows
     * cannot pass a null user to FansActivity. It is also false for 500 ms after each tap.
     */
    boolean canClick = false;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView() {

        toolbar.setTitle("");
        // The toolbar starts fully opaque. The offset listener below then sets the alpha from 0 to
        // 255 as the header scrolls.
        toolbar.getBackground().setAlpha(255);

        collapsingToolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userPresenter = new UserDetailPresenter(this,this);
        followPresenter = new FollowPresenter(this,this);
        subscribeEvent();

        // The stored "left_head" value picks one of six header backgrounds. Values 0 to 5 each map
        // to one image, and any other value falls back to the same image as 0.
        switch (PreferenceUtil.getInt("left_head",0)){
            case 0:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead);
                break;
            case 1:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead1);
                break;
            case 2:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead2);
                break;
            case 3:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead3);
                break;
            case 4:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead4);
                break;
            case 5:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead5);
                break;
            default:
                left_menu_head.setBackgroundResource(R.mipmap.leftmenuhead);
                break;
        }

        refreshLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the load with the same userId extra that the first request used.
                userPresenter.toGetUserInfo(getIntent().getStringExtra("userId"));
            }
        });

        // From KitKat on, the status bar is made translucent over the header, so the toolbar and
        // title are pushed down by the status bar height. The title also gets a sixth of the
        // screen width as each side margin, for example 180 px per side on a 1080 px wide screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtil.setTranslucentForImageView(mContext,0);

            FrameLayout.LayoutParams lp_toolbar = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
            lp_toolbar.setMargins(0,ScreenUtil.getStatusBarHeight(this),0,0);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTitle.getLayoutParams();
            lp.setMargins(ScreenUtil.getScreenWidth(this)/6,ScreenUtil.getStatusBarHeight(this),ScreenUtil.getScreenWidth(this)/6,0);

            mTitle.setLayoutParams(lp);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the header is fully expanded. The toolbar and status bar
                // become transparent and the title uses the toolbar color.
                if(verticalOffset == 0){
                    //展开状态
                    toolbar.getBackground().setAlpha(0);
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.toolbar));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ScreenUtil.setTranslucentForImageView(mContext,0);
                    }
                } else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                    //折叠状态
                    toolbar.getBackground().setAlpha(255);
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ScreenUtil.setTranslucentForImageView(mContext,255);
                    }
                } else {
                    //中间状态
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    float offset = -verticalOffset;
                    // Between the two states, alpha grows with the scroll distance. For example,
                    // with a 600 px app bar and a 150 px toolbar, padding is 450, and an offset of
                    // -225 gives 255 * 225 / 450 = 127.5, cast to 127.
                    int padding = appBarLayout.getHeight() - toolbar.getHeight();
                    setToolbarAlpha((int)(255.0F * offset / padding));
                }
            }
        });

        // First load. The answer comes back later through showResult or postError.
        userPresenter.toGetUserInfo(getIntent().getStringExtra("userId"));

        layout_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(canClick){
                   canClick = false;
                   Intent in = new Intent(mContext,FansActivity.class);
                   // Type 0 opens the list of users this profile follows, and the fan row below
                   // passes 1 for its followers.
                   in.putExtra("type",0);
                   in.putExtra("user",user);
                   mContext.startActivity(in);

                   // Clicks are re-enabled after 500 ms, so a quick double tap starts FansActivity
                   // only once.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           canClick = true;
                       }
                   },500);
               }
            }
        });

        layout_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canClick){
                    canClick = false;
                    Intent in = new Intent(mContext,FansActivity.class);
                    in.putExtra("type",1);
                    in.putExtra("user", user);
                    mContext.startActivity(in);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canClick = true;
                        }
                    },500);
                }
            }
        });

        // If AppManager already tracks user activities, after 800 ms it finishes all of them and
        // then registers this one. When none are tracked, this activity is not registered here.
        if (AppManager.getInstance().userSize() > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppManager.getInstance().finishAllUserActivity();
                    AppManager.getInstance().addUserActivity(mContext);
                }
            }, 800);
        }
    }

    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The follow menu is inflated into the toolbar only when the requested userId differs from
        // the signed-in user's id, and also when the extra is absent.
        if(!MethodUtil.getUser().getUserId().equals(getIntent().getStringExtra("userId"))){
            toolbar.inflateMenu(R.menu.menu_user);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(!MethodUtil.getUser().getUserId().equals(getIntent().getStringExtra("userId"))) {
            // isAttention decides which of the two menu items is visible. setUserInfo and the
            // follow event handler call invalidateOptionsMenu so this runs again with the new
            // value.
            if (isAttention) {
                menu.findItem(R.id.action_cancel_attention).setVisible(true);
                menu.findItem(R.id.action_attention).setVisible(false);
            } else {
                menu.findItem(R.id.action_cancel_attention).setVisible(false);
                menu.findItem(R.id.action_attention).setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else if(!MethodUtil.getUser().getUserId().equals(getIntent().getStringExtra("userId"))){
            if(id == R.id.action_attention){
                followPresenter.follow(getIntent().getStringExtra("userId"));
            }else if(id == R.id.action_cancel_attention){
                followPresenter.unFollow(getIntent().getStringExtra("userId"));
            }

        }

        // Returns true for every item, so the selection is always treated as handled.
        return true;
    }

    /**
     * 设置toolbar的透明度
     *
     */
    public void setToolbarAlpha(int alpha){
        toolbar.getBackground().setAlpha(alpha);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtil.setTranslucentForImageView(mContext,alpha);
        }
    }




    @Override
    public void showResult(int code, String msg, User user) {
        // Code 1 means success; any other code only shows the message as a toast.
        if(code == 1){
            refreshLL.setVisibility(View.GONE);
            setUserInfo(user);
            // The fragment is added only while the container is empty, so a successful retry does
            // not stack a second copy. commitAllowingStateLoss lets the add go through even after
            // the activity state has been saved.
            if(getSupportFragmentManager().findFragmentById(R.id.mine_view_container) == null){
                Bundle bundle = new Bundle();
                bundle.putString("userId",getIntent().getStringExtra("userId"));
                bundle.putSerializable("user",user);
                userInfoFragment = new UserInfoFragment();
                userInfoFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.mine_view_container,
                        userInfoFragment, "UserSettingFragment").commitAllowingStateLoss();
            }

        }else{
            MethodUtil.toast(this, msg);
        }
    }

    /**
     * Whether the signed-in user follows the profile shown. setUserInfo and the follow event
     * handler set it, and onPrepareOptionsMenu reads it.
     */
    boolean isAttention = false;
    private void subscribeEvent() {

        follow = RxBus.getDefault().toObservable(FollowEvent.class)
                .subscribe(new RxBusSubscriber<FollowEvent>() {
                    @Override
                    protected void onEvent(FollowEvent followEvent) throws Exception {
                        // When the profile is the signed-in user's own, every follow or unfollow
                        // changes the own following count by one. For example, a count of 5
                        // followed by a follow event shows "(6)" and stores 6. For another user's
                        // profile, the event sets the follow state and refreshes the menu.
                        if(MethodUtil.getUser().getUserId().equals(user.getUserId())){
                            if(followEvent.isFollow()){
                                user_attention.setText("("+(user.getAttentionCount()+1)+")");
                                user.setAttentionCount(user.getAttentionCount()+1);
                            }else{
                                user_attention.setText("("+(user.getAttentionCount()-1)+")");
                                user.setAttentionCount(user.getAttentionCount()-1);
                            }
                        }else {
                            if(followEvent.isFollow()){
                                user.setAttention(1);
                                isAttention = true;
                            }else{
                                user.setAttention(0);
                                isAttention = false;
                            }

                            invalidateOptionsMenu();
                        }
                    }
                });
        // Registering the subscription with the bus lets onDestroy remove it later.
        RxBus.getDefault().add(follow);

        refreshFans = RxBus.getDefault().toObservable(RefreshFansEvent.class)
                .subscribe(new RxBusSubscriber<RefreshFansEvent>() {
                    @Override
                    protected void onEvent(RefreshFansEvent refreshFansEvent) throws Exception {
                        // Type 0 replaces the following count, and any other type replaces the fan
                        // count, with the number shown in parentheses.
                        if(refreshFansEvent.getType() == 0){
                            user_attention.setText("("+refreshFansEvent.getFansCounts()+")");
                        }else{
                            user_fans.setText("("+refreshFansEvent.getFansCounts()+")");
                        }
                    }
                });
        RxBus.getDefault().add(refreshFans);

        shareEvent = RxBus.getDefault().toObservable(HomeShareFragmentEvent.class)
                .subscribe(new RxBusSubscriber<HomeShareFragmentEvent>() {
                    @Override
                    protected void onEvent(HomeShareFragmentEvent homeShareFragmentEvent) throws Exception {
                        // Any share event opens a bottom share dialog with the event's content, a
                        // 0.4 background dim and the tag "ShareDialog".
                        RmdBottomDialog.create(getSupportFragmentManager())
                                .setDataContent(homeShareFragmentEvent.getDataContent())
                                .setLayoutRes(R.layout.layout_share)
                                .setDimAmount(0.4f)
                                .setTag("ShareDialog")
                                .show();
                    }
                });
        RxBus.getDefault().add(shareEvent);

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removing the subscriptions stops the handlers from updating this screen's views after it
        // is destroyed.
        RxBus.getDefault().remove(follow);
        RxBus.getDefault().remove(shareEvent);
        RxBus.getDefault().remove(refreshFans);
    }

    /**
     * 设置用户数据
     *
     */
    private void setUserInfo(User user){
        this.user = user;
        canClick = true;
        mTitle.setText(user.getNickname());
        mTitle.setSingleLine();

        if(user.getHeadurl() != null){

            if(user.getHeadurl().startsWith("http")){
                user_image.setImageURI(Uri.parse(user.getHeadurl()));
            }else if(user.getHeadurl().startsWith("file://")){
                user_image.setImageURI(user.getHeadurl());
            }else{
                user_image.setImageURI(Uri.parse(UrlConstant.ImageBaseUrl + user.getHeadurl()));
            }

        }

        // Gender 1 gets the male icon, and every other value gets the female icon.
        if(user.getGender() == 1){
            user_gender.setBackgroundResource(R.mipmap.gendermale);
        }else{
            user_gender.setBackgroundResource(R.mipmap.genderfemale);
        }

        setInfo.setText(user.getSignature());

        user_attention.setText("("+user.getAttentionCount()+")");
        user_fans.setText("("+user.getFansCount()+")");


        // An attention value of 0 means not followed, and any other value means followed.
        if(user.getAttention() == 0){
            isAttention = false;
        }else{
            isAttention = true;
        }

        invalidateOptionsMenu();

    }

    @Override
    public void showFollowResponse(String msg) {
        MethodUtil.toast(this,msg);
    }


    @Override
    public void postError() {
        // Shows the retry area. The picture is no_network2 for gender 2 and no_network1 otherwise,
        // including when no user has loaded yet.
        refreshLL.setVisibility(View.VISIBLE);
        refresh_image.setVisibility(View.VISIBLE);
        if (user != null) {
            if (user.getGender() == 2) {
                refresh_image.setImageResource(R.mipmap.no_network2);
            } else {
                refresh_image.setImageResource(R.mipmap.no_network1);
            }
        } else {
            refresh_image.setImageResource(R.mipmap.no_network1);
        }
        refresh_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping hides only the picture and reloads. refreshLL stays visible until a
                // successful showResult hides it.
                refresh_image.setVisibility(View.GONE);
                userPresenter.toGetUserInfo(getIntent().getStringExtra("userId"));
            }
        });

    }
}
