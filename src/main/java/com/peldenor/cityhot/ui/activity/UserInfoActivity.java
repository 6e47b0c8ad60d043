/*
 * Collects a nickname, a gender choice and an optional cropped avatar, then sends them to
 * UserSettingPresenter. initView sets up the toolbar and status-bar spacer, creates the presenter,
 * hooks up keyboard hiding and nickname validation, and subscribes to RxBus for a
 * HeadPicSelectedOfLoginEvent. That event's first picked path goes to UCrop, and onActivityResult
 * stores the cropped result in headurl and shows it. onClick keeps isMale and isFemale from both
 * being true, and with the nickname length of 2 to 20 characters they decide the submit button's
 * look. updateInfo repeats that check before sending, and showUpdateResult closes the screen when
 * the presenter reports code 1.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.contract.UserSettingContract;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.presenter.UserSettingPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfLoginEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.utils.FileUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.yalantis.ucrop.UCrop;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.File;

import rx.Subscription;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * The presenter is built with this activity as its view, so showUpdateResult and showBindResult
 * receive its answers.
 */
public class UserInfoActivity extends BaseActivity implements UserSettingContract.View {

    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;
    @Bind(R.id.tv_male)
    protected TextView tv_male;
    @Bind(R.id.tv_female)
    protected TextView tv_female;
    @Bind(R.id.login_layout)
    protected PercentLinearLayout login_layout;
    //    昵称TextInputLayout
    @Bind(R.id.input_nickname)
    protected TextInputLayout input_nickname;
    //    昵称输入文字控件
    @Bind(R.id.nickname)
    protected EditText nickname;
    //    提交按钮
    @Bind(R.id.btn_submit)
    protected Button btn_submit;
    //    头像图片控件
    @Bind(R.id.user_image)
    SimpleDraweeView user_image;
    @Bind(R.id.im_male)
    protected ImageView im_male;
    @Bind(R.id.im_female)
    protected ImageView im_female;
    @Bind(R.id.rl_male)
    protected RelativeLayout rl_male;
    @Bind(R.id.rl_female)
    protected RelativeLayout rl_female;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    //    是否是男性
    private boolean isMale = false;
    //    是否是女性
    private boolean isFemale = false;
    /**
     * Stays null until a crop succeeds, and is passed to the presenter even when null.
     */
    private String headurl = null;
    /**
     * Held so onDestroy can remove exactly the subscription that subscribeEvent added.
     */
    private Subscription getpicEvent;
    private UserSettingPresenter userSettingPresenter;
    /**
     * Used by the login_layout touch listener to hide the soft keyboard.
     */
    InputMethodManager inputManger;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // From KitKat on, the status bar is made translucent over the content, so the mStatusBar
        // spacer gets the status-bar height to keep content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, null);
            if (mStatusBar != null) {
                ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
                lp.height = ScreenUtil.getStatusBarHeight(this);
            }
        }
        toolbar.setTitle("");
        //默认没有toolbar title是有的 所以将它设置为""
        toolbar.getBackground().setAlpha(255);
        // The toolbar must be installed as the action bar before getSupportActionBar is called on
        // the next line.
        setSupportActionBar(toolbar);
        //将toolbar添加到activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("完善资料");
        // updateInfo relies on this presenter, so it must exist before the submit button can be
        // tapped.
        userSettingPresenter = new UserSettingPresenter(this, this);
        //初始化输入法服务类
        inputManger = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        //点击空白处隐藏输入法
        login_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The hide runs 100 ms later, and the decor view is fetched again inside the
                // runnable and skipped if it is null.
                if (inputManger.isActive()) {
                    //强制隐藏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = getWindow().peekDecorView();
                            if (view != null) {
                                inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                    }, 100);
                }
                //设置获取焦点
                login_layout.setFocusable(true);
                login_layout.setFocusableInTouchMode(true);
                // Moving focus to the layout takes it away from the nickname field.
                login_layout.requestFocus();
                // Returning false leaves the touch unconsumed, so the layout's normal touch
                // handling still runs.
                return false;
            }
        });
        //为输入框添加事件监听
        nickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths 2 to 20 inclusive are accepted: "ab" with a gender chosen gives
                // btn_selector, while "a" or a 21-character name gives btn_un_selector. Only the
                // background changes; the button stays clickable, and updateInfo checks again.
                if (s.length() > 1 && s.length() < 21) {
                    if (isMale || isFemale) {
                        btn_submit.setBackgroundResource(R.drawable.btn_selector);
                    } else {
                        btn_submit.setBackgroundResource(R.drawable.btn_un_selector);
                    }
                } else {
                    btn_submit.setBackgroundResource(R.drawable.btn_un_selector);
                }
            }
        });

        subscribeEvent();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.btn_submit, R.id.rl_male, R.id.rl_female, R.id.user_image})
    void onClick(View view) {
        // All four bound views share this handler, so the branch is chosen by the clicked view's
        // id.
        switch (view.getId()) {
            //  用户头像
            case R.id.user_image:
                Intent intent = new Intent(mContext, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("from", 3);
                // Asks for a single image with camera allowed; onActivityResult acts only on UCrop
                // results, not on request code 256.
                startActivityForResult(intent, 256);
                break;
            //  男性
            case R.id.rl_male:
                // Tapping a selected gender clears it and greys submit, since no gender is then
                // chosen; tapping an unselected one selects it and clears the other.
                if (isMale) {
                    isMale = false;
                    rl_male.setBackgroundResource(R.drawable.gender_unselect);
                    tv_male.setTextColor(getResources().getColor(R.color.share_text_color));
                    im_male.setBackgroundResource(R.mipmap.gender_male_us);
                    btn_submit.setBackgroundResource(R.drawable.btn_un_selector);
                } else {
                    isMale = true;
                    rl_male.setBackgroundResource(R.drawable.gender_select);
                    tv_male.setTextColor(getResources().getColor(R.color.white));
                    im_male.setBackgroundResource(R.mipmap.gender_male_s);
                    if (isFemale) {
                        isFemale = false;
                        rl_female.setBackgroundResource(R.drawable.gender_unselect);
                        tv_female.setTextColor(getResources().getColor(R.color.share_text_color));
                        im_female.setBackgroundResource(R.mipmap.gender_female_us);
                    }
                    // With an empty nickname the method returns early and leaves the button
                    // background as it is.
                    if (TextUtils.isEmpty(nickname.getText().toString())) {
                        return;
                    }

                    // Same 2 to 20 range as the text watcher; outside it the background is left
                    // unchanged rather than greyed.
                    if (nickname.getText().toString().length() > 1 && nickname.getText().toString().length() < 21) {
                        btn_submit.setBackgroundResource(R.drawable.btn_selector);
                    }
                }
                break;
            //  女性
            case R.id.rl_female:
                // Mirror of the male branch, with the two genders swapped.
                if (isFemale) {
                    isFemale = false;
                    rl_female.setBackgroundResource(R.drawable.gender_unselect);
                    tv_female.setTextColor(getResources().getColor(R.color.share_text_color));
                    im_female.setBackgroundResource(R.mipmap.gender_female_us);
                    btn_submit.setBackgroundResource(R.drawable.btn_un_selector);
                } else {
                    isFemale = true;
                    rl_female.setBackgroundResource(R.drawable.gender_select);
                    tv_female.setTextColor(getResources().getColor(R.color.white));
                    im_female.setBackgroundResource(R.mipmap.gender_female_s);
                    if (isMale) {
                        isMale = false;
                        rl_male.setBackgroundResource(R.drawable.gender_unselect);
                        tv_male.setTextColor(getResources().getColor(R.color.share_text_color));
                        im_male.setBackgroundResource(R.mipmap.gender_male_us);
                    }
                    if (TextUtils.isEmpty(nickname.getText().toString())) {
                        return;
                    }

                    if (nickname.getText().toString().length() > 1 && nickname.getText().toString().length() < 21) {
                        btn_submit.setBackgroundResource(R.drawable.btn_selector);
                    }
                }
                break;
            //  提交信息
            case R.id.btn_submit:
                updateInfo();
                break;
        }
    }

    private void subscribeEvent() {
        getpicEvent = RxBus.getDefault().toObservable(HeadPicSelectedOfLoginEvent.class).subscribe(new RxBusSubscriber<HeadPicSelectedOfLoginEvent>() {

            @Override
            protected void onEvent(HeadPicSelectedOfLoginEvent headPicSelectedOfLoginEvent) throws Exception {
                String url = "file://" + headPicSelectedOfLoginEvent.getmSelectedList().get(0).getPath();
                startCropActivity(Uri.parse(url));
            }

        });
        // Registered on the default RxBus so that onDestroy can remove it there.
        RxBus.getDefault().add(getpicEvent);
    }


    private void startCropActivity(@NonNull Uri uri) {
        String destinationFileName = "";
        // The name is the current time in milliseconds plus .jpg, so each crop writes a new file
        // instead of overwriting an earlier one.
        destinationFileName += System.currentTimeMillis() + ".jpg";
        File file = new File(SystemConstant.PATH_CROP);
        // The crop directory is created on demand before UCrop is given a file inside it.
        if (!file.exists()) {
            FileUtils.makeRootDirectory(SystemConstant.PATH_CROP);
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(SystemConstant.PATH_CROP + "/", destinationFileName)));
        // A 1:1 ratio makes the avatar square; advancedConfig turns free-style cropping off, so
        // this ratio stays fixed.
        uCrop = uCrop.withAspectRatio(1, 1);

        uCrop = advancedConfig(uCrop);
        uCrop.start(this);
    }

    /**
     * Sometimes you want to adjust more options, it's done via {@link com.yalantis.ucrop.UCrop.Options} class.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        // Output is JPEG, toolbar and status bar use the accent colour, and the bottom controls
        // stay visible.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful crop; the picker's own result is ignored here.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // Converts the Uri to its string form so the prefix checks below can run.
                headurl = resultUri + "";
                if (headurl.startsWith("http")) {
                    DraweeController controller_logo = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(headurl))
                            .build();
                    user_image.setController(controller_logo);
                } else if (headurl.startsWith("file")) {
                    user_image.setImageURI(headurl);
                    headurl = headurl.replace("file://", "");
                } else {
                    DraweeController controller_logo = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(UrlConstant.ImageBaseUrl + headurl))
                            .build();
                    user_image.setController(controller_logo);
                }
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }
        // Checked apart from requestCode; getError may return null, so a generic message is the
        // fallback.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateInfo() {
        // Uses the same 2 to 20 inclusive bounds as the button colouring, and also requires a
        // gender.
        if (nickname.length() < 2 || nickname.length() > 20 || !(isMale || isFemale)) {
            MethodUtil.toast(this, "请填写2-20个字的昵称并选择性别");
            return;
        }
        // A missing avatar only triggers a hint; the update still goes ahead with headurl null.
        if (headurl == null) {
            MethodUtil.toast(this, "设置头像会更好看");
        }
        String name = nickname.getText().toString();
        int gender;
        // Male is sent as 1 and female as 2; the check above ensures one flag is set, so the else
        // branch means female.
        if (isMale) {
            gender = 1;
        } else {
            gender = 2;
        }
        userSettingPresenter.updateUserInfo(headurl, name, gender);
    }

    @Override
    public void showBindResult(int code, String msg, String type) {

    }

    @Override
    public void showUpdateResult(int code) {
        // Only code 1 closes the screen; any other code leaves it open for another try.
        if (code == 1) {
            finish();
        }
    }

    @Override
    protected boolean setEnableSwipe() {
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key; true is returned for every item, so none reaches
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in subscribeEvent.
        RxBus.getDefault().remove(getpicEvent);
    }
}
