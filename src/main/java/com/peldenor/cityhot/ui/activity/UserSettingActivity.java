/*
 * Runs the user-settings screen. It shows a collapsing toolbar with the user's avatar and hosts
 * UserSettingFragment in view_container. It reacts to RxBus events for password changes,
 * third-party binding, profile updates and picked images. A tapped avatar leads to
 * ImagePickActivity, then a picked-image event starts a square UCrop crop, and onActivityResult
 * passes the cropped file path to the presenter. Bind requests run an OAuth login through
 * SocialApi, and toBind sends the account data to the presenter, which reports back through
 * showBindResult. The four subscriptions are created in initView and removed in onDestroy.
 */
package com.peldenor.cityhot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.contract.UserSettingContract;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.presenter.UserSettingPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.BindEvent;
import com.peldenor.cityhot.rxbus.event.BindResultEvent;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfActivityEvent;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.UpdatePasswordSuccessEvent;
import com.peldenor.cityhot.rxbus.event.UserInfoUpDateEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.fragment.UserSettingFragment;
import com.peldenor.cityhot.utils.FileUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.SocialUser;
import com.tsy.sdk.social.listener.AuthListener;
import com.yalantis.ucrop.UCrop;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class UserSettingActivity extends BaseActivity implements UserSettingContract.View {
    private UserSettingFragment settingFragment;
    /**
     * These are created and registered with RxBus in subscribeEvent and unregistered in onDestroy.
     */
    private Subscription updatePassword, bindEvent, getpicEvent, updateEvent;

    private static final int REQUEST_SELECT_PICTURE = 0x01;

    /**
     * The bound fields are not private so the generated ViewBinder can assign them; the id
     * view_need_offset fills coordinatorLayout.
     */
    @Bind(R.id.view_need_offset)
    protected CoordinatorLayout coordinatorLayout;
    @Bind(R.id.view_container)
    protected PercentFrameLayout view_container;
    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;
    @Bind(R.id.app_bar)
    protected AppBarLayout appBarLayout;
    @Bind(R.id.toolbar_layout)
    protected CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.user_image)
    protected SimpleDraweeView user_image;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    private SocialApi mSocialApi;
    private UserSettingPresenter userSettingPresenter;
    private String headPicUrl;
    /**
     * Cached once in initView and read later by setToolbarAlpha.
     */
    private boolean isNotOPPO =false ;


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView() {
        isNotOPPO = MethodUtil.isNotOPPO();
        // Translucent status bars are only applied from API 19 (KITKAT) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                StatusBarUtil.setTranslucentForImageView(this, null);
                if (mStatusBar != null) {
                    // The LayoutParams object is changed in place, so the mStatusBar strip takes
                    // the status bar's height.
                    ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                    lp.height = ScreenUtil.getStatusBarHeight(this);
                }

        }
        toolbar.setTitle("");
        // The toolbar background starts fully opaque (255); setToolbarAlpha changes it later.
        toolbar.getBackground().setAlpha(255);
        collapsingToolbar.setTitle("");
        // setSupportActionBar must come first, or getSupportActionBar on the next line would have
        // no toolbar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getString(R.string.user_setting));
        mSocialApi = SocialApi.get(getApplicationContext());
        userSettingPresenter = new UserSettingPresenter(this, this);

        subscribeEvent();

        // After the activity is recreated, the fragment manager restores the fragment into
        // view_container. This check stops a second copy being added, and settingFragment stays
        // null in that case.
        if (getSupportFragmentManager().findFragmentById(R.id.view_container) == null) {
            settingFragment = UserSettingFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.view_container, settingFragment, "UserSettingFragment")
                    .commitAllowingStateLoss();
        }
        setUserIcon();
        // onActivityResult has no branch for request code 256; the crop flow instead starts from
        // the HeadPicSelectedOfActivityEvent subscription.
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 256);
            }
        });
    }

    /**
     * Picks how to load headurl: a value starting with http is parsed as is, and one starting with
     * file is passed as a string. Anything else is treated as relative and appended to
     * UrlConstant.ImageBaseUrl, so "a/b.jpg" becomes ImageBaseUrl + "a/b.jpg". A null headurl
     * leaves the image unchanged.
     */
    private void setUserIcon() {
        if(MethodUtil.getUser().getHeadurl() != null) {
            if (MethodUtil.getUser().getHeadurl().startsWith("http")) {
                user_image.setImageURI(Uri.parse(MethodUtil.getUser().getHeadurl()));
            } else if (MethodUtil.getUser().getHeadurl().startsWith("file")) {
                user_image.setImageURI(MethodUtil.getUser().getHeadurl());
            } else {
                user_image.setImageURI(Uri.parse(UrlConstant.ImageBaseUrl + MethodUtil.getUser().getHeadurl()));
            }
        }
    }

    private void subscribeEvent() {
        // After a password change, auto-login is turned off and a logged-out User is posted on
        // HomePageLoginEvent. LoginActivity is then opened with type 1, and this activity
        // finishes.
        updatePassword = RxBus.getDefault().toObservable(UpdatePasswordSuccessEvent.class)
                .subscribe(new RxBusSubscriber<UpdatePasswordSuccessEvent>() {
                    @Override
                    protected void onEvent(UpdatePasswordSuccessEvent event) throws Exception {
                        SystemConstant.LASTLOGIN_TIME = 1000L;
                        PreferenceUtil.commitBoolean("isAutoLogin", false);
                        User user = new User();
                        user.setLogin(false);
                        RxBus.getDefault().post(new HomePageLoginEvent(user));
                        Intent in = new Intent(UserSettingActivity.this, LoginActivity.class);
                        in.putExtra("type", 1);
                        startActivity(in);
                        finish();
                    }
                });
        RxBus.getDefault().add(updatePassword);

        // Event types 1, 2 and 3 map to WEIXIN, QQ and SINA_WB; any other type is ignored.
        // onComplete in toBindThirdPart maps them back to the same numbers.
        bindEvent = RxBus.getDefault().toObservable(BindEvent.class)
                .subscribe(new RxBusSubscriber<BindEvent>() {
                    @Override
                    protected void onEvent(BindEvent event) throws Exception {
                        switch (event.getType()) {
                            case 1:
                                toBindThirdPart(PlatformType.WEIXIN);
                                break;
                            case 2:
                                toBindThirdPart(PlatformType.QQ);
                                break;
                            case 3:
                                toBindThirdPart(PlatformType.SINA_WB);
                                break;
                        }
                    }
                });
        RxBus.getDefault().add(bindEvent);

        // When isResult is true, type 1 carries a local image path that is stored in headPicUrl
        // and shown. When it is false, the type and info are passed on to the presenter's
        // updateUser.
        updateEvent = RxBus.getDefault().toObservable(UserInfoUpDateEvent.class)
                .subscribe(new RxBusSubscriber<UserInfoUpDateEvent>() {
                    @Override
                    protected void onEvent(UserInfoUpDateEvent event) throws Exception {
                        if (event.isResult()) {
                            switch (event.getType()) {
                                case 1:
                                    String url = "file://" + event.getInfo();
                                    if (url.startsWith("http")) {
                                        headPicUrl = url;
                                    } else if (url.startsWith("file://")) {
                                        headPicUrl = url;
                                        user_image.setImageURI(headPicUrl);
                                    } else {
                                        headPicUrl = UrlConstant.ImageBaseUrl + url;
                                    }
                                    break;
                            }
                        } else {
                            userSettingPresenter.updateUser(event.getType(), event.getInfo());
                        }
                    }
                });
        RxBus.getDefault().add(updateEvent);

        getpicEvent = RxBus.getDefault().toObservable(HeadPicSelectedOfActivityEvent.class)
                .subscribe(new RxBusSubscriber<HeadPicSelectedOfActivityEvent>() {
                    @Override
                    protected void onEvent(HeadPicSelectedOfActivityEvent event) throws Exception {
                        // Only the first selected item is used, so get(0) needs a non-empty list.
                        String url = "file://" + event.getmSelectedList().get(0).getPath();
                        startCropActivity(Uri.parse(url));
                    }
                });
        RxBus.getDefault().add(getpicEvent);
    }

    private void startCropActivity(@NonNull Uri uri) {
        // The output is named after the current millisecond time plus ".jpg", for example
        // "12345.jpg", inside SystemConstant.PATH_CROP.
        String destinationFileName = "" + System.currentTimeMillis();
        destinationFileName += ".jpg";
        File file = new File(SystemConstant.PATH_CROP);
        // The crop directory is created first so UCrop has a folder to write its output into.
        if(!file.exists()){
            FileUtils.makeRootDirectory(SystemConstant.PATH_CROP);
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(SystemConstant.PATH_CROP + "/", destinationFileName)));
        // A 1:1 ratio gives a square avatar; advancedConfig turns off free-style cropping, so the
        // user cannot change the ratio.
        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop = advancedConfig(uCrop);
        uCrop.start(UserSettingActivity.this);
    }

    /**
     * Sets JPEG output and the accent colour for the crop screen's toolbar and status bar, then
     * returns the configured UCrop.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(false);
        options.setToolbarColor(getResources().getColor(R.color.colorAccent));
        options.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the handlers, which touch this activity's views and presenter, from
        // running after it is destroyed.
        RxBus.getDefault().remove(updatePassword);
        RxBus.getDefault().remove(bindEvent);
        RxBus.getDefault().remove(updateEvent);
        RxBus.getDefault().remove(getpicEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to SocialApi first so the OAuth flows started in toBindThirdPart
        // receive theirs; crop results are handled afterwards.
        mSocialApi.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                userSettingPresenter.updateUser(1, resultUri.toString().replace("file://", ""));
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }
        // This is checked regardless of requestCode.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The OAuth call returns at once; the outcome arrives in the listener, and only onComplete
     * goes on to bind.
     */
    private void toBindThirdPart(PlatformType platformType) {
        mSocialApi.doOauthVerify(this, platformType, new AuthListener() {
            @Override
            public void onComplete(PlatformType platform_type, SocialUser user) {
                switch (platform_type) {
                    case WEIXIN:
                        toBind(1, user);
                        break;
                    case QQ:
                        toBind(2, user);
                        break;
                    case SINA_WB:
                        toBind(3, user);
                        break;
                }
            }

            @Override
            public void onError(PlatformType platform_type, String err_msg) {
                // Shows a toast with a fixed prefix followed by the error text from SocialApi.
                MethodUtil.toast(mContext, "绑定错误:" + err_msg);
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                MethodUtil.toast(mContext, "绑定取消");
            }
        });
    }

    /**
     * Builds the parameters for the presenter's bind call. type and gender are turned into
     * strings, and userId comes from the current user.
     */
    private void toBind(int type, SocialUser user) {
        Map<String, String> bindMaps = new HashMap<>();
        bindMaps.put("nickname", user.getName());
        bindMaps.put("id", user.getId());
        bindMaps.put("type", type + "");
        bindMaps.put("headurl", user.getAvatar());
        bindMaps.put("gender", user.getGender() + "");
        bindMaps.put("userId", MethodUtil.getUser().getUserId());
        userSettingPresenter.bindThirdPart(bindMaps);
    }

    @Override
    public void showBindResult(int code, String msg, String type) {
        // A code of 1 counts as success: the avatar is reloaded, and BindResultEvent carries the
        // type, which must parse as an integer. The message is shown as a toast in every case.
        if (code == 1) {
            setUserIcon();
            RxBus.getDefault().post(new BindResultEvent(Integer.parseInt(type)));
        }
        MethodUtil.toast(this, msg);
    }

    @Override
    public void showUpdateResult(int msg) {

    }

    @Override
    protected boolean setEnableSwipe() {
        // Swipe is enabled whenever MethodUtil.isNotMeiZu() returns true.
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like Back; the method returns true for every item, so
        // every menu selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The alpha value (0 to 255) sets the toolbar background's opacity. When isNotOPPO and
     * MethodUtil.isNotMeiZu() are both true, the status bar is also tinted with setting_bg_color
     * at that same alpha.
     */
    public void setToolbarAlpha(int alpha) {
        toolbar.getBackground().setAlpha(alpha);
        if (isNotOPPO&&MethodUtil.isNotMeiZu()) {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.setting_bg_color),alpha);
        }
    }

    private void setStatusBarColor(int alpha) {
        int color = 102 + alpha;
        if (isNotOPPO&&MethodUtil.isNotMeiZu()) {
            StatusBarUtil.setColor(this, Color.rgb(color,color,color),20);
        }
    }
}
