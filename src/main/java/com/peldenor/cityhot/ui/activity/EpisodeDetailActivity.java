/*
 * Shows the detail page for one joke item, whose id arrives in the "dataSet" intent extra. The
 * page has a collapsible header with the author, the text, and an image list or a video player,
 * plus support and trample buttons, a share button, a comments list in DiscussFragment and a
 * bottom comment editor. initView wires the listeners, subscribes to RxBus events and asks
 * GetJokeByJokeIdPresenter for the item. When the presenter calls back showResponse, dataContent
 * is stored, refreshHeader draws it, and the comments fragment is added. Sending, replying and
 * liking go through SendCommentPresenter and PraiseAndStepPresenter, whose results come back in
 * showUploadResult and showActionResponse. Most click and scroll handlers read dataContent, so
 * they do nothing until showResponse has stored it.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.contract.GetJokeByJokeIdContract;
import com.peldenor.cityhot.contract.PraiseAndStepContract;
import com.peldenor.cityhot.contract.SendCommentContract;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.presenter.GetJokeByJokeIdPresenter;
import com.peldenor.cityhot.presenter.PraiseAndStepPresenter;
import com.peldenor.cityhot.presenter.SendCommentPresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CommentNumEvent;
import com.peldenor.cityhot.rxbus.event.CommentRefreshEvent;
import com.peldenor.cityhot.rxbus.event.HideCommentEditTextEvent;
import com.peldenor.cityhot.rxbus.event.HideKeyboardEvent;
import com.peldenor.cityhot.rxbus.event.RefreshResultEvent;
import com.peldenor.cityhot.rxbus.event.SendCommentForCommentEvent;
import com.peldenor.cityhot.rxbus.event.ShowCommentEditTextEvent;
import com.peldenor.cityhot.rxbus.event.SupportCommentEvent;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.fragment.DiscussFragment;
import com.peldenor.cityhot.ui.widget.AppBarManager;
import com.peldenor.cityhot.ui.widget.AppBarStateChangeListener;
import com.peldenor.cityhot.ui.widget.BarManager;
import com.peldenor.cityhot.ui.widget.ContainsEmojiEditText;
import com.peldenor.cityhot.ui.widget.CustomLinearLayoutManager;
import com.peldenor.cityhot.ui.widget.RmdBottomDialog;
import com.peldenor.cityhot.ui.widget.RmdTextView;
import com.peldenor.cityhot.ui.widget.videoplayer.JCVideoPlayerStandardFresco;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PicFillUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tsy.sdk.social.SocialApi;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;
import com.zhy.android.percent.support.PercentFrameLayout;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Acts as the view for three presenters, which report back through showResponse,
 * showActionResponse and showUploadResult. It also listens to layout changes of the root view,
 * registered in onResume, to tell when the soft keyboard opens or closes.
 */
public class EpisodeDetailActivity extends BaseActivity implements AppBarManager, PraiseAndStepContract.View, SendCommentContract.View, GetJokeByJokeIdContract.View, IWeiboHandler.Response,View.OnLayoutChangeListener {


    @Bind(R.id.app_bar)
    protected AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;
    @Bind(R.id.multimedia_layout)
    PercentFrameLayout multimedia_layout;
    /**
     * Bottom bar that holds the comment editor. BarManager hides or shows it on RxBus events, and
     * tapping it takes focus away from mContent.
     */
    @Bind(R.id.pinlun_edit_rl)
    LinearLayout bg;

    @Bind(R.id.pinlun_edit)
    ContainsEmojiEditText mContent;


    @Bind(R.id.pinlun_ll_xq)
    LinearLayout pinlun_ll_xq;
    @Bind(R.id.swipe_refresh_widget)
    protected SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;

    @Bind(R.id.head_view)
    LinearLayout head_view;

    @Bind(R.id.user_logo)
    SimpleDraweeView user_logo;
    @Bind(R.id.user_name)
    TextView user_name;

    @Bind(R.id.detail_joke_type)
    TextView joke_type;

    @Bind(R.id.content_name)
    RmdTextView content;

    @Bind(R.id.picture_fragment_image_item)
    RecyclerView picture_fragment_image_item;

    @Bind(R.id.detail_heat_num)
    TextView detail_heat_num;
    @Bind(R.id.zan)
    RelativeLayout zan;
    @Bind(R.id.cai)
    RelativeLayout cai;
    @Bind(R.id.detail_time)
    TextView detail_time;

    @Bind(R.id.pinlun)
    RelativeLayout pinlun;
    @Bind(R.id.pinlun_send_btn)
    Button sendComment;
    /**
     * Overlay shown while the keyboard is up. Touches on it post HideKeyboardEvent and are
     * consumed, so the content underneath does not react to them.
     */
    @Bind(R.id.hint_view)
    View hint_view;
    @Bind(R.id.zan_imgbtn)
    ImageView zan_imgbtn;
    @Bind(R.id.cai_imgbtn)
    ImageView cai_imgbtn;
    @Bind(R.id.zan_num)
    TextView zan_num;
    @Bind(R.id.cai_num)
    TextView cai_num;
    @Bind(R.id.pinlun_num)
    TextView pinlun_num;
    @Bind(R.id.pinlun_imgbtn)
    ImageView pinglunImage;

    @Bind(R.id.share_imgbtn)
    ImageButton share_imgbtn;

    @Bind(R.id.rv_container)
    FrameLayout frameLayout;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;

    /**
     * The loaded item. It stays null until showResponse stores the first element of the
     * presenter's list, and showActionResponse later changes its counts and flags.
     */
    private DataContent dataContent;

    BarManager mBarManager;
    InputMethodManager inputManger;
    private DiscussFragment discussFragment;

    /**
     * Item id read from the "dataSet" extra, used for the fetch request and a top-level comment.
     */
    private String jokeId;
    /**
     * True when the page was opened from a comment button. showResponse then collapses the app bar
     * so the comments come into view.
     */
    private boolean isCommentButton;

    /**
     * RxBus subscriptions created in subscribeEvent and removed from the bus in onDestroy.
     */
    private Subscription refresh;// 刷新的动画
    private Subscription hide;
    private Subscription showEditText, hideEditText, commentNum;
    private Subscription sendCommentForComment;
    private Subscription supportComment;
    SendCommentPresenter sendCommentPresenter;
    private PraiseAndStepPresenter praiseAndStepPresenter;
    private GetJokeByJokeIdPresenter getJokeByJokeIdPresenter;
    /**
     * Video player, created only in the type "3" branch of refreshHeader. It stays null for other
     * item types.
     */
    JCVideoPlayerStandardFresco jcVideoPlayerStandardFresco;
    /**
     * Layout params of head_view, kept as one object so the app bar state listener can switch its
     * scroll flags in place.
     */
    AppBarLayout.LayoutParams params;
    private boolean isEnterAlways = true;
    /**
     * Stays empty when MethodUtil.isNeedLogin() is true at startup. Otherwise it holds the
     * logged-in user's id, which is passed to praise and step.
     */
    String userId = "";


    private View activityRootView;

    private int screenHeight = 0;// 屏幕高度
    /**
     * Minimum change in the root view's bottom edge that counts as the keyboard opening or
     * closing. initView replaces the 100 with a third of the screen height, e.g. 640 on a
     * 1920-pixel screen.
     */
    private int keyHeight = 100;// 软件盘弹起后所占高度阀值

    /**
     * Extra flag sent with praise and step. It becomes "1" once the item has either flag set and
     * is never reset to empty.
     */
    private String type2 = "";


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_episode_detail;
    }

    /**
     * 失去焦点的click点击事件
     */
    private void MissFocus() {
        // Tapping the bar makes the editor unfocusable and gives focus to the bar itself, so the
        // keyboard has no target, and then asks for the keyboard to close.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.setFocusable(false);
                mContent.setFocusableInTouchMode(false);
                bg.setFocusable(true);
                bg.setFocusableInTouchMode(true);
                bg.requestFocus();
                RxBus.getDefault().post(new HideKeyboardEvent());
            }
        });

        // Returns false so the swipe layout still gets the touch for its pull-to-refresh gesture;
        // the keyboard is only asked to close.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                RxBus.getDefault().post(new HideKeyboardEvent());
                return false;
            }
        });
        // Turns focusability back on, since a tap on the bar may have switched it off, then moves
        // focus into the editor and shows the overlay.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg.setFocusable(false);
                bg.setFocusableInTouchMode(false);
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);

                mContent.requestFocus();
                mContent.findFocus();
                hint_view.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initView() {
        // Scrolling is turned off so the image list lays out at full height inside the header
        // instead of scrolling on its own.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        linearLayoutManager.setScrollEnabled(false);
        picture_fragment_image_item.setLayoutManager(linearLayoutManager);


        // The background thread only sends message 1. mHandler, created on the main thread,
        // receives it and sets up the toolbar on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
        thread.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtil.setTranslucentStatusBar(this, 255);
        }

        activityRootView = findViewById(R.id.activityRootView);

        //获取屏幕的高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Keyboard threshold for onLayoutChange, a third of the screen height; for example 1920 /
        // 3 = 640.
        keyHeight = screenHeight / 3;

        // Reads the user id once, so userId stays empty if the user logs in later while this
        // screen is open.
        if (!MethodUtil.isNeedLogin()) {
            userId = MethodUtil.getUser().getUserId();
        }

        MissFocus();
        subscribeEvent();

        mBarManager = new BarManager(EpisodeDetailActivity.this);
        inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sendCommentPresenter = new SendCommentPresenter(EpisodeDetailActivity.this, this);

        // The same extra is read again in onOptionsItemSelected for the report screen.
        jokeId = getIntent().getStringExtra("dataSet");
        isCommentButton = getIntent().getBooleanExtra("isCommentButton", false);
        // Hidden until refreshHeader finds a type "2" item and shows it.
        picture_fragment_image_item.setVisibility(View.GONE);


        praiseAndStepPresenter = new PraiseAndStepPresenter(this, this);
        getJokeByJokeIdPresenter = new GetJokeByJokeIdPresenter(this, this);
        // Starts the fetch. The presenter answers through showResponse, which fills dataContent.
        getJokeByJokeIdPresenter.getJokeByJokeId(jokeId);

        params = (AppBarLayout.LayoutParams) head_view.getLayoutParams();


        // Both a press and a drag on the overlay close the keyboard and consume the event. Any
        // other action is passed on.
        hint_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        RxBus.getDefault().post(new HideKeyboardEvent());
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        RxBus.getDefault().post(new HideKeyboardEvent());
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Offsets scale with screen width. On a 1080-pixel-wide screen the spinner starts at -75
        // and rests at 150 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, ScreenUtil.getScreenWidth(this) * -5 / 72, ScreenUtil.getScreenWidth(this) * 10 / 72);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light), getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        // Pull-to-refresh only posts a CommentRefreshEvent with 0 and no comment. The spinner is
        // stopped later, when a RefreshResultEvent arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RxBus.getDefault().post(new CommentRefreshEvent(0, null));
            }
        });


        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses, so
        // refresh is enabled only at the very top.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    // For type "3" items the video switches mode once the header scrolls past the
                    // app bar height minus the action row height. For example, with a height of
                    // 800 and a row of 120, an offset of -680 or lower counts as past.
                    if (dataContent != null && dataContent.getType().equals("3")) {
                        if (-verticalOffset >= mAppBarLayout.getHeight() - pinlun_ll_xq.getHeight()) {
                            // isShow marks that the leave-view step already ran, so it runs once
                            // per crossing. A playing video moves to a tiny window; in any
                            // other state all videos are released.
                            if (!jcVideoPlayerStandardFresco.isShow()) {
                                jcVideoPlayerStandardFresco.setShow(true);
                                if (jcVideoPlayerStandardFresco.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING) {
                                    JCVideoPlayer.releaseAllVideos();
                                } else {
                                    jcVideoPlayerStandardFresco.startWindowTiny();
                                }
                            }
                        } else {
                            // Scrolling back undoes the tiny window through backPress. A pause
                            // flag of 1, set by onLayoutChange while the video was shown, is
                            // cleared and the player UI is set to paused.
                            if (jcVideoPlayerStandardFresco.isShow()) {
                                jcVideoPlayerStandardFresco.setShow(false);
                                JCVideoPlayer.backPress();
                                if (jcVideoPlayerStandardFresco.getPause() == 1) {
                                    jcVideoPlayerStandardFresco.setPause(0);
                                    jcVideoPlayerStandardFresco.setUiWitStateAndScreen(JCVideoPlayer.CURRENT_STATE_PAUSE);
                                }

                            }

                        }
                    }
                }
            }
        });

        // Enter-always scrolling is kept except when the bar is fully collapsed. In that state
        // head_view gets plain scroll, so it does not reappear on the first downward scroll.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    head_view.setLayoutParams(params);
                } else if (state == State.COLLAPSED) {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                    head_view.setLayoutParams(params);
                } else {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    head_view.setLayoutParams(params);
                }

            }
        });

        // Opens the keyboard for a top-level comment. This is not reply mode, so the send handler
        // omits detailId unless a reply event switched the mode.
        pinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContent.requestFocus();
                inputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mContent.setHint("发表您的神评论:");
                hint_view.setVisibility(View.VISIBLE);

            }
        });

        share_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canclick blocks a second dialog for 500 ms after a tap, so quick double taps
                // open only one share dialog.
                if (canclick && dataContent != null) {
                    canclick = false;
                    RmdBottomDialog.create(EpisodeDetailActivity.this.getSupportFragmentManager())
                            .setDataContent(dataContent)
                            .setLayoutRes(R.layout.layout_share)
                            .setDimAmount(0.4f)
                            .setTag("ShareDialog")
                            .show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canclick = true;
                        }
                    }, 500);
                }
            }
        });
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataContent == null) {
                    return;
                }
                // When either flag is already set, type2 becomes "1" before the request is made,
                // so a support after a trample is sent with "1".
                if (dataContent.getIsTrample() != 0 || dataContent.getIsSupport() != 0) {
                    type2 = "1";
                }
                // A repeat support only shows a toast. The zan view is passed to the presenter
                // along with the ids.
                if (dataContent.getIsSupport() != 0) {
                    MethodUtil.toast(mContext, "您已经赞过！");
                } else if (dataContent.getIsSupport() == 0) {
                    praiseAndStepPresenter.praise(userId, dataContent.getJokeId(), MethodUtil.getIMSI(mContext), zan, type2);
                }
            }
        });

        cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the support handler, using the trample flag and the cai view.
                if (dataContent == null) {
                    return;
                }
                if (dataContent.getIsTrample() != 0 || dataContent.getIsSupport() != 0) {
                    type2 = "1";
                }
                if (dataContent.getIsTrample() != 0) {
                    MethodUtil.toast(mContext, "您已经踩过！");
                } else if (dataContent.getIsTrample() == 0) {
                    praiseAndStepPresenter.step(userId, dataContent.getJokeId(), MethodUtil.getIMSI(mContext), cai, type2);
                }
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply mode adds detailId, the target comment, to the request and skips the login
                // check. Normal mode needs login and saves the text in contentForUser, so
                // showUploadResult can put it back if the upload fails.
                if (isCommentForComment) {
                    if (TextUtils.isEmpty(mContent.getText())) {
                        MethodUtil.toast(mContext, "内容不能为空！");
                    } else {
                        RxBus.getDefault().post(new HideKeyboardEvent());

                        String content = mContent.getText().toString();
                        Map<String, String> requestBodyMap = new HashMap<>();
                        requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                        requestBodyMap.put("jokeId", dataContent.getJokeId());
                        requestBodyMap.put("detailId", detailId);
                        requestBodyMap.put("type", "4");
                        requestBodyMap.put("comment", content);
                        requestBodyMap.put("phoneCode", MethodUtil.getIMEI(mContext));
                        sendCommentPresenter.sendComment(requestBodyMap);
                    }
                } else {
                    if (MethodUtil.isNeedLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        RxBus.getDefault().post(new HideKeyboardEvent());
                        contentForUser = mContent.getText().toString();
                        if (TextUtils.isEmpty(contentForUser)) {
                            MethodUtil.toast(mContext, "发送内容不能为空！");
                        } else {
                            LogUtils.e("要上传的评论：", contentForUser);
                            Map<String, String> requestBodyMap = new HashMap<>();
                            requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                            requestBodyMap.put("jokeId", jokeId);
                            requestBodyMap.put("type", "4");
                            requestBodyMap.put("comment", contentForUser);
                            requestBodyMap.put("phoneCode", MethodUtil.getIMEI(mContext));
                            sendCommentPresenter.sendComment(requestBodyMap);
                        }
                    }
                }

            }
        });

    }

    /**
     * Registers every bus listener this screen uses. Each handler that touches views hops to the
     * UI thread with runOnUiThread.
     */
    private void subscribeEvent() {
        refresh = RxBus.getDefault().toObservable(RefreshResultEvent.class).subscribe(new RxBusSubscriber<RefreshResultEvent>() {
            @Override
            protected void onEvent(RefreshResultEvent event) throws Exception {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the spinner started by pull-to-refresh. It checks first, so a
                        // result that arrives while not refreshing changes nothing.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
        RxBus.getDefault().add(refresh);

        hide = RxBus.getDefault().toObservable(HideKeyboardEvent.class).subscribe(new RxBusSubscriber<HideKeyboardEvent>() {
            @Override
            protected void onEvent(HideKeyboardEvent event) throws Exception {
                runOnUiThread(new Runnable() {

                    public void run() {
                        // The 100 ms delay gives the focus changes made just before the event time
                        // to settle. It then resets the hint, hides the keyboard and the overlay,
                        // and leaves reply mode.
                        if (inputManger.isActive()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View view = getWindow().peekDecorView();
                                    if (view != null) {
                                        setContentText();
                                        inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                        hint_view.setVisibility(View.GONE);
                                        isCommentForComment = false;
                                    }
                                }
                            }, 100);
                        }
                    }
                });
            }
        });
        RxBus.getDefault().add(hide);

        hideEditText = RxBus.getDefault().toObservable(HideCommentEditTextEvent.class).subscribe(new RxBusSubscriber<HideCommentEditTextEvent>() {
            @Override
            protected void onEvent(HideCommentEditTextEvent event) throws Exception {
                runOnUiThread(new Runnable() {

                    public void run() {
                        // Hides the comment bar and records that in the "commentEditView"
                        // preference. The show handler below sets it back to true.
                        mBarManager.hideBottomBar(bg);
                        PreferenceUtil.commitBoolean("commentEditView", false);
                    }
                });
            }
        });
        RxBus.getDefault().add(hideEditText);

        showEditText = RxBus.getDefault().toObservable(ShowCommentEditTextEvent.class).subscribe(new RxBusSubscriber<ShowCommentEditTextEvent>() {
            @Override
            protected void onEvent(ShowCommentEditTextEvent event) throws Exception {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mBarManager.showBottomBar(bg);
                        PreferenceUtil.commitBoolean("commentEditView", true);
                    }
                });
            }
        });
        RxBus.getDefault().add(showEditText);
        commentNum = RxBus.getDefault().toObservable(CommentNumEvent.class).subscribe(new RxBusSubscriber<CommentNumEvent>() {
            @Override
            protected void onEvent(CommentNumEvent event) throws Exception {
                // Updates the comment count label with the number carried by the event.
                StringUtil.setNum(pinlun_num, event.getCommentNum());
            }
        });
        RxBus.getDefault().add(commentNum);

        sendCommentForComment = RxBus.getDefault().toObservable(SendCommentForCommentEvent.class).subscribe(new RxBusSubscriber<SendCommentForCommentEvent>() {
            @Override
            protected void onEvent(SendCommentForCommentEvent event) throws Exception {
                // A reply needs login, so a logged-out user is sent to LoginActivity and reply
                // mode is not entered.
                if (MethodUtil.isNeedLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    mContent.setFocusableInTouchMode(true);
                    mContent.setFocusable(true);
                    mContent.requestFocus();
                    // The hint shows the target as "@" + userId + ":", and the keyboard is toggled
                    // open.
                    mContent.setHint("@" + event.getUserId() + ":");
                    inputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (event.getDetailId() == null) {
                        detailId = null;
                    } else {
                        detailId = event.getDetailId();
                    }


                    // The target ids are copied into detailId before the event's own fields are
                    // cleared.
                    isCommentForComment = true;
                    event.setDetailId(null);
                    event.setUserId(null);

                    // Replaces the send button listener set in initView. The new one checks login
                    // in both modes and otherwise builds the same requests as the original.
                    sendComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MethodUtil.isNeedLogin()) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                if (isCommentForComment) {
                                    contentForUser = mContent.getText().toString();
                                    if (TextUtils.isEmpty(contentForUser)) {
                                        MethodUtil.toast(mContext, "内容不能为空！");
                                    } else {
                                        RxBus.getDefault().post(new HideKeyboardEvent());

                                        String content = mContent.getText().toString();
                                        Map<String, String> requestBodyMap = new HashMap<>();
                                        requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                                        requestBodyMap.put("jokeId", dataContent.getJokeId());
                                        requestBodyMap.put("detailId", detailId);
                                        requestBodyMap.put("type", "4");
                                        requestBodyMap.put("comment", content);
                                        requestBodyMap.put("phoneCode", MethodUtil.getIMEI(mContext));
                                        sendCommentPresenter.sendComment(requestBodyMap);
                                    }
                                } else {
                                    RxBus.getDefault().post(new HideKeyboardEvent());
                                    contentForUser = mContent.getText().toString();
                                    if (TextUtils.isEmpty(contentForUser)) {
                                        MethodUtil.toast(mContext, "发送内容不能为空！");
                                    } else {
                                        LogUtils.e("要上传的评论：", contentForUser);
                                        Map<String, String> requestBodyMap = new HashMap<>();
                                        requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                                        requestBodyMap.put("jokeId", dataContent.getJokeId());
                                        requestBodyMap.put("type", "4");
                                        requestBodyMap.put("comment", contentForUser);
                                        requestBodyMap.put("phoneCode", MethodUtil.getIMEI(mContext));
                                        sendCommentPresenter.sendComment(requestBodyMap);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        RxBus.getDefault().add(sendCommentForComment);
        supportComment = RxBus.getDefault().toObservable(SupportCommentEvent.class).subscribe(new RxBusSubscriber<SupportCommentEvent>() {
            @Override
            protected void onEvent(SupportCommentEvent event) throws Exception {
                // Support for a single comment is sent with type "1", the comment's detailId and
                // an empty type2, through the comment presenter rather than the praise presenter.
                Map<String, String> requestBodyMap = new HashMap<>();
                requestBodyMap.put("userId", MethodUtil.getUser().getUserId());
                requestBodyMap.put("jokeId", dataContent.getJokeId());
                requestBodyMap.put("detailId", event.getDetailId());
                requestBodyMap.put("type", "1");
                requestBodyMap.put("phoneCode", MethodUtil.getIMEI(mContext));
                requestBodyMap.put("type2", "");
                sendCommentPresenter.supportComment(requestBodyMap);
            }
        });

        RxBus.getDefault().add(supportComment);
    }

    /**
     * Reply mode flag. It is set by a reply event and cleared when the keyboard hides, when an
     * upload succeeds and when a layout change shows the keyboard closing.
     */
    private boolean isCommentForComment = false;
    /**
     * Text of the last comment sent. showUploadResult restores it into the editor when the upload
     * fails.
     */
    private String contentForUser = "";
    /**
     * Id of the comment being replied to. It is only sent in reply mode.
     */
    String detailId;

    private void setContentText() {
        mContent.setHint("发表您的神评论");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().remove(refresh);
        RxBus.getDefault().remove(hide);
        RxBus.getDefault().remove(hideEditText);
        RxBus.getDefault().remove(showEditText);
        RxBus.getDefault().remove(commentNum);
        RxBus.getDefault().remove(sendCommentForComment);
        RxBus.getDefault().remove(supportComment);
    }


    /**
     * Created as a field, so it is bound to the main looper. Message 1 sets up the toolbar with an
     * empty title, full opacity and an up arrow.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    mToolbar = (Toolbar) findViewById(R.id.toolbar);
                    mToolbar.setTitle("");
                    mToolbar.getBackground().setAlpha(255);
                    setSupportActionBar(mToolbar);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean canclick = true;

    /**
     * Fills the header from the loaded item. The media area is first hidden and then shown again
     * only for types "2" and "3".
     */
    private void refreshHeader(DataContent dataContent) {
        multimedia_layout.setVisibility(View.GONE);
        // Avatar paths come in three forms. An "http" URL is loaded as is, a "file" URI is set
        // directly, and anything else is prefixed with ImageBaseUrl, e.g. "a/b.jpg" becomes
        // ImageBaseUrl + "a/b.jpg". A null path leaves the avatar unchanged.
        if (dataContent.getAuthorheadurl() != null) {
            if (dataContent.getAuthorheadurl().startsWith("http")) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(dataContent.getAuthorheadurl()))
                        .build();
                user_logo.setController(controller);
            } else if (dataContent.getAuthorheadurl().startsWith("file")) {
                user_logo.setImageURI(dataContent.getAuthorheadurl());
            } else {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(UrlConstant.ImageBaseUrl + dataContent.getAuthorheadurl()))
                        .build();
                user_logo.setController(controller);
            }
        }

        MethodUtil.setTime(dataContent.getCreatetime(), detail_time);
        MethodUtil.setTime(dataContent.getCreatetime(), detail_time);
        MethodUtil.setTime(dataContent.getCreatetime(), detail_time);


        user_name.setText(dataContent.getAuthornickname());
        joke_type.setText(dataContent.getType2());

        content.setText(dataContent.getContent());
        // The text view is hidden when the item has no text, but it is never shown again here.
        if (TextUtils.isEmpty(dataContent.getContent())) {
            content.setVisibility(View.GONE);
        }
        // A flag of 0 means not yet supported or trampled; any other value shows the selected icon
        // and color.
        if (dataContent.getIsSupport() == 0) {
            zan_imgbtn.setImageResource(R.mipmap.zan_no);
            zan_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
        } else {
            zan_imgbtn.setImageResource(R.mipmap.zan_yes);
            zan_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
        }

        if (dataContent.getIsTrample() == 0) {
            cai_imgbtn.setImageResource(R.mipmap.cai_no);
            cai_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));

        } else {
            cai_imgbtn.setImageResource(R.mipmap.cai_yes);
            cai_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
        }

        // Type "2" builds one Imageitem per entry of list1, taking the matching index of list2 for
        // the local url and size. list2 must therefore be at least as long as list1.
        if (dataContent.getType().equals("2")) {
            multimedia_layout.setVisibility(View.VISIBLE);
            picture_fragment_image_item.setVisibility(View.VISIBLE);
            ArrayList<Imageitem> list = new ArrayList<>();
            if (dataContent != null) {
                for (int i = 0; i < dataContent.getList1().size(); i++) {
                    Imageitem image = new Imageitem();
                    image.setUrl(dataContent.getList1().get(i).getUrl());
                    image.setWidth(dataContent.getList1().get(i).getWidth());
                    image.setHigh(dataContent.getList1().get(i).getHigh());
                    image.setLocalUrl(dataContent.getList2().get(i).getUrl());
                    image.setLocalwidth(dataContent.getList2().get(i).getWidth());
                    image.setLocalhigh(dataContent.getList2().get(i).getHigh());
                    list.add(image);
                }
            }

            PicFillUtil.fillWeiBoImgList(list, mContext, picture_fragment_image_item);
        } else if (dataContent.getType().equals("3")) {
            multimedia_layout.setVisibility(View.VISIBLE);
            jcVideoPlayerStandardFresco = new JCVideoPlayerStandardFresco(this);
            // The integer product is divided before it becomes a float, so the fraction is
            // dropped: 1080 * 9352 / 10000 gives 1010.
            float width = ScreenUtil.getScreenWidth(mContext) * 9352 / 10000;
            float maxHeight = ScreenUtil.getScreenHeight(mContext) * 50 / 100;
            float picHeight = dataContent.getList2().get(0).getHigh();
            float picWidth = dataContent.getList2().get(0).getWidth();
            float height = picHeight * width / picWidth;

            if (height > maxHeight) {
                height = maxHeight;
            }
                /*注意这里要toInt一下*/
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, (int) height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            jcVideoPlayerStandardFresco.setLayoutParams(layoutParams);
            jcVideoPlayerStandardFresco.setUp(
                    UrlConstant.ImageBaseUrl + dataContent.getUrl1()
                    , JCVideoPlayer.SCREEN_LAYOUT_LIST, "");

            // The thumbnail uses MovieUrl plus the first list2 entry, while the video itself uses
            // ImageBaseUrl plus url1.
            jcVideoPlayerStandardFresco.thumbImageView.setImageURI(Uri.parse(UrlConstant.MovieUrl + dataContent.getList2().get(0).getUrl()));

            // setRotation(false) is called for portrait or square videos, where height is at least
            // width.
            if (dataContent.getList2().get(0).getHigh() >= dataContent.getList2().get(0).getWidth()) {
                jcVideoPlayerStandardFresco.setRotation(false);
            }
            multimedia_layout.addView(jcVideoPlayerStandardFresco);
        }

        // Heat, support and trample labels are set last and for every item type.
        StringUtil.setNum(detail_heat_num, dataContent.getHot() + "");

        StringUtil.setNum(zan_num, dataContent.getSupportCount());
        StringUtil.setNum(cai_num, dataContent.getTrampleCount());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu into the toolbar itself, which is the view set as the support action
        // bar.
        mToolbar.inflateMenu(R.menu.menu_imagedetail_discuss);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        } else if (menuItemId == R.id.action_report) {
            // Reporting needs login. When logged in, ReportActivity gets the item id from the
            // original "dataSet" extra as "jokeId".
            if (MethodUtil.isNeedLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent in = new Intent(mContext, ReportActivity.class);
                in.putExtra("jokeId", getIntent().getStringExtra("dataSet"));
                startActivity(in);
            }

        }
        return true;
    }

    /**
     * 判断是否需要适配魅族
     *
     * @return
     */
    @Override
    protected boolean setEnableSwipe() {
        // Swipe-back for this screen is switched on exactly when MethodUtil.isNotMeiZu() returns
        // true.
        return MethodUtil.isNotMeiZu();
    }

    /**
     * 获取可视区域高度
     *
     * @return
     */
    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Looks up the comments fragment by the tag used in showResponse, if it is not already
        // held.
        if (discussFragment == null) {
            discussFragment = (DiscussFragment) getSupportFragmentManager().findFragmentByTag("DiscussFragment");
        }
        // Visible height is the window height minus the app bar height, since the header term is
        // always 0. For example, 1920 - 600 = 1320.
        int windowHeight = getWindow().getDecorView().getHeight();
        int appBarHeight = mAppBarLayout.getHeight();
        int headerViewHeight = 0;
        return windowHeight - appBarHeight - headerViewHeight;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when JCVideoPlayer.backPress() returns false, meaning the
        // player did not handle the back press itself.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos whenever the screen is paused, so playback does not continue in the
        // background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void showActionResponse(String msg, int code, int type) {
        MethodUtil.toast(this, msg);
        if (code == 1) {
            if (type == 1) {
                dataContent.setIsSupport(1);
                zan_imgbtn.setImageResource(R.mipmap.zan_yes);
                zan_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
                // The label shows count + 1 before dataContent is updated a few lines below, so
                // both end up with the same number.
                StringUtil.setNum(zan_num, "" + (Integer.parseInt(dataContent.getSupportCount()) + 1));

                Floating mFloating = new Floating(mContext);
                FloatingElement floatingElement = new FloatingBuilder()
                        .anchorView(zan_imgbtn)
                        .targetView(R.layout.item_like)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                mFloating.startFloating(floatingElement);

                dataContent.setSupportCount((Integer.parseInt(dataContent.getSupportCount()) + 1) + "");
                dataContent.setIsSupport(1);
                // Support and trample exclude each other. A successful support on a trampled item
                // lowers the trample count and clears that flag, and the type 2 branch does the
                // reverse.
                if (dataContent.getIsTrample() == 1) {
                    dataContent.setTrampleCount((Integer.parseInt(dataContent.getTrampleCount()) - 1) + "");
                    dataContent.setIsTrample(0);
                    cai_imgbtn.setImageResource(R.mipmap.cai_no);
                    cai_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
                    StringUtil.setNum(cai_num, dataContent.getTrampleCount());
                }
            } else if (type == 2) {
                dataContent.setIsTrample(1);
                cai_imgbtn.setImageResource(R.mipmap.cai_yes);
                cai_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
                StringUtil.setNum(cai_num, "" + (Integer.parseInt(dataContent.getTrampleCount()) + 1));

                Floating mFloating = new Floating(mContext);
                FloatingElement floatingElement = new FloatingBuilder()
                        .anchorView(cai_imgbtn)
                        .targetView(R.layout.item_unlike)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                mFloating.startFloating(floatingElement);
                dataContent.setTrampleCount((Integer.parseInt(dataContent.getTrampleCount()) + 1) + "");
                dataContent.setIsTrample(1);
                if (dataContent.getIsSupport() == 1) {
                    dataContent.setSupportCount((Integer.parseInt(dataContent.getSupportCount()) - 1) + "");
                    dataContent.setIsSupport(0);
                    zan_imgbtn.setImageResource(R.mipmap.zan_no);
                    zan_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
                    StringUtil.setNum(zan_num, dataContent.getSupportCount());
                }
            }
            // Heat is support minus trample, floored at 0. For example, 10 supports and 3 tramples
            // with the trample flag set become 11 and 2 after a support, so heat is 9. Counts are
            // strings parsed with Integer.parseInt.
            int hot = Integer.parseInt(dataContent.getSupportCount()) - Integer.parseInt(dataContent.getTrampleCount());
            if (hot < 0) {
                dataContent.setHot(0);
            } else {
                dataContent.setHot(hot);
            }
            StringUtil.setNum(detail_heat_num, dataContent.getHot() + "");

        }
    }

    @Override
    public void showUploadResult(int code, String msg) {
        if (code == 1) {
            Discuss discuss = new Discuss();
            discuss.setUserId(MethodUtil.getUser().getUserId());
            discuss.setCommentContent(mContent.getText().toString());
            discuss.setSupportCount("0");
            discuss.setCommentNickName(MethodUtil.getUser().getNickname());
            discuss.setCommentTime(System.currentTimeMillis() + "");
            discuss.setCommentHeadurl(MethodUtil.getUser().getHeadurl());
            RxBus.getDefault().post(new CommentRefreshEvent(1, discuss));
            mContent.setText("");
            isCommentForComment = false;
        } else {
            mContent.setText(contentForUser);
        }
        MethodUtil.toast(mContext, msg);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {


    }

    @Override
    public void showResponse(List<DataContent> dataContents, boolean b) {
        dataContent = dataContents.get(0);
        refreshHeader(dataContent);
        // When opened from a comment button and the item has a comment count other than "0", the
        // app bar collapses after 300 ms so the comments come into view.
        if (isCommentButton && dataContent != null && dataContent.getCommentCount() != null && !"0".equals(dataContent.getCommentCount())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAppBarLayout.setExpanded(false);
                }
            }, 300);
        }

        // The fragment is added only when the container is empty, so a repeated response does not
        // stack fragments. commitAllowingStateLoss lets the add go through even after the state
        // has been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.rv_container) == null) {
            Bundle fansBundle = new Bundle();
            fansBundle.putString("jokeId", dataContent.getJokeId());
            discussFragment = new DiscussFragment();
            discussFragment.setArguments(fansBundle);
            getSupportFragmentManager().beginTransaction().add(R.id.rv_container, discussFragment, "DiscussFragment").commitAllowingStateLoss();
        }

    }

    @Override
    public void showJokeByTypeResult(int code, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to SocialApi so the share flow started from the dialog gets
        // its result.
        SocialApi mSocialApi = SocialApi.get(getApplicationContext());
        mSocialApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The keyboard counts as opened when the bottom edge rises by more than keyHeight, e.g.
        // from 1920 to 1000 with a threshold of 640. Zero bottoms, as on a first layout, are
        // ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            hint_view.setVisibility(View.VISIBLE);
            // A playing video is paused directly on the media player and its UI set to paused.
            // The pause flag is set only in tiny-window mode, so scrolling back can restore it.
            if (jcVideoPlayerStandardFresco != null && jcVideoPlayerStandardFresco.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                JCMediaManager.instance().mediaPlayer.pause();
                if (jcVideoPlayerStandardFresco.isShow()) {
                    jcVideoPlayerStandardFresco.setPause(1);
                }
                jcVideoPlayerStandardFresco.setUiWitStateAndScreen(JCVideoPlayer.CURRENT_STATE_PAUSE);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // A drop in the bottom edge larger than keyHeight counts as the keyboard closing. The
            // normal hint comes back, the overlay is hidden and reply mode ends.
            mContent.setHint("发表您的神评论");
            hint_view.setVisibility(View.GONE);
            isCommentForComment = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar alpha is reset on every resume. The layout listener used for keyboard
        // detection is added here rather than in initView.
        mToolbar.getBackground().setAlpha(255);
        activityRootView.addOnLayoutChangeListener(this);
    }
}
