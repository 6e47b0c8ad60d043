/*
 * Binds one post of a user's feed into a reusable row, showing the avatar, author, counters, text,
 * an optional highlighted comment, and a picture list or video player depending on the post type.
 * onCreateViewHolder inflates the row once, and UserHomeViewHolder caches its views.
 * onBindViewHolder then refills those views and reinstalls the row's click listeners for the
 * DataContent it is given, so a recycled row does not keep the previous post's listeners. Likes,
 * dislikes and shares are posted as RxBus events; this class itself only plays a floating
 * animation and adjusts the bean's vote state and counters locally. The fields jokeId, userId,
 * list, handler and canclick are shared by all rows and are overwritten on each bind.
 */
package com.peldenor.cityhot.ui.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomeShareEvent;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.widget.CustomLinearLayoutManager;
import com.peldenor.cityhot.ui.widget.CustomRecyclerView;
import com.peldenor.cityhot.ui.widget.RmdTextView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.ui.widget.videoplayer.JCVideoPlayerStandardFresco;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PicFillUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;
import com.zhy.android.percent.support.PercentFrameLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

/**
 * The Context passed in is used to start activities and is cast to Activity by the like and
 * dislike animations, so it must be an Activity for those taps to work.
 */
public class UserHomeProvider extends ItemViewProvider<DataContent> {

    private Context mContext;

    /**
     * Rebuilt on every bind from list1 and list2 and handed straight to PicFillUtil for type "2"
     * posts, so it only holds the row currently being bound.
     */
    private ArrayList<Imageitem> list;

    /**
     * Overwritten on each bind together with userId, so once a list is laid out these hold the
     * last bound row's joke id and comment-author id, not those of any particular visible row.
     */
    private String jokeId;

    private String userId;

    /**
     * Kept from the constructor; the like and dislike listeners declare a local String named type
     * that shadows it.
     */
    private int type;

    boolean canClick = true;

    /**
     * Shared by the share buttons of all rows: a tap sets it false and a Handler sets it back
     * after 500 ms, so a second tap on any row within that window posts nothing.
     */
    private boolean canclick = true;

    /**
     * Replaced with a new Handler on each bind, so the like and dislike animations are posted
     * through the Handler made by the most recent bind, on the thread RecyclerView binds on.
     */
    private Handler handler = null;

    public UserHomeProvider(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params are resolved against it.
        View root = inflater.inflate(R.layout.item_layout, parent, false);
        return new UserHomeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final DataContent dataBean, int position) {

        final UserHomeViewHolder holder = (UserHomeViewHolder) viewHolder;

        handler = new Handler();

        if (!TextUtils.isEmpty(dataBean.getCommentContent()) && !TextUtils.isEmpty(dataBean.getCommentAuthornickname())) {

        }

        jokeId = dataBean.getJokeId();

        userId = dataBean.getCommentAuthorId();

        list = new ArrayList<>();

        // A new layout manager with scrolling switched off is attached on every bind, replacing
        // the one left on a recycled holder.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        linearLayoutManager.setScrollEnabled(false);
        holder.picture_fragment_image_item.setLayoutManager(linearLayoutManager);

        // Pairs list1 and list2 by index: url, high and width come from list1, and the local
        // fields come from list2. list2 therefore needs at least as many entries as list1, or
        // get(i) throws IndexOutOfBoundsException. With three entries in each, three Imageitems
        // are built; a null or empty list1 leaves the list empty.
        if (dataBean != null && dataBean.getList1() != null && dataBean.getList1().size() > 0) {
            for (int i = 0; i < dataBean.getList1().size(); i++) {
                Imageitem image = new Imageitem();
                image.setUrl(dataBean.getList1().get(i).getUrl());
                image.setHigh(dataBean.getList1().get(i).getHigh());
                image.setWidth(dataBean.getList1().get(i).getWidth());
                image.setLocalUrl(dataBean.getList2().get(i).getUrl());
                image.setLocalhigh(dataBean.getList2().get(i).getHigh());
                image.setLocalwidth(dataBean.getList2().get(i).getWidth());
                list.add(image);
            }
        }

        // Both media views are hidden first because the holder may be recycled from a picture or
        // video post. Only the type "2" and "3" branches below show one again, so any other type
        // ends up text-only.
        holder.jcVideoPlayerStandardFresco.setVisibility(View.GONE);
        holder.picture_fragment_image_item.setVisibility(View.GONE);

        //获取网络图片返回加载控制器
        if (dataBean.getAuthorheadurl() != null) {
            // Three URL forms are handled. An "http" prefix is loaded as is through a controller,
            // a "file" prefix is set directly as a URI, and anything else is treated as a path
            // under UrlConstant.ImageBaseUrl, so "a/b.png" loads ImageBaseUrl + "a/b.png". A null
            // URL skips all three and leaves whatever avatar the recycled row last showed.
            if (dataBean.getAuthorheadurl().startsWith("http")) {
                DraweeController controller_logo = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(dataBean.getAuthorheadurl())).build();
                holder.user_logo.setController(controller_logo);
            } else if (dataBean.getAuthorheadurl().startsWith("file")) {
                holder.user_logo.setImageURI(dataBean.getAuthorheadurl());
            } else {
                DraweeController controller_logo = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(UrlConstant.ImageBaseUrl + dataBean.getAuthorheadurl())).build();
                holder.user_logo.setController(controller_logo);
            }
        }

        //评论数
        StringUtil.setNum(holder.pinglun_num, dataBean.getCommentCount());

        //热度
        StringUtil.setNum(holder.heat_num, dataBean.getHot() + "");

        //赞数
        StringUtil.setNum(holder.zan_num, dataBean.getSupportCount());

        //踩数
        StringUtil.setNum(holder.cai_num, dataBean.getTrampleCount());

        //发布时间
        MethodUtil.setTime(dataBean.getCreatetime(), holder.detail_time);

        holder.user_name.setText(dataBean.getAuthornickname());

        // Empty or null content collapses the text view with GONE so it takes no space; otherwise
        // the view is shown again, because a recycled row may have hidden it.
        if (TextUtils.isEmpty(dataBean.getContent())) {
            holder.content_name.setVisibility(View.GONE);
        } else {
            holder.content_name.setText(dataBean.getContent());
            holder.content_name.setVisibility(View.VISIBLE);
        }

        // The highlighted-comment box appears only when comment text exists, and it is hidden
        // again for rows without one.
        if (TextUtils.isEmpty(dataBean.getCommentContent())) {
            holder.shenpinglun.setVisibility(View.GONE);
        } else {
            holder.shenpinglun.setVisibility(View.VISIBLE);

            // Builds one spannable from two clickable units: the commenter's nickname followed by
            // a full-width colon in black, then the comment text in share_text_color. Each
            // appendSpecialUnit call also receives the joke id and the comment-author id. Press
            // backgrounds are transparent, so a tap leaves no highlight.
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(mContext, holder.shenpinlun_user_name);
            simplifySpanBuild.appendSpecialUnit(
                    new SpecialTextUnit(dataBean.getCommentAuthornickname() + "：")
                            .setSpecialClickableUnit(
                                    new SpecialClickableUnit(
                                            new OnClickableSpanListener() {
                                                @Override
                                                public void onClick(int fromIndex, int length, TextView textView, String clickText, String userId, String jokeId) {

                                                    // The userId and jokeId parameters shadow the
                                                    // provider fields, so the id checked here is the one
                                                    // handed to the span listener. A null userId makes
                                                    // the tap do nothing. Otherwise, a user who needs to
                                                    // log in is sent to LoginActivity instead of the
                                                    // profile.
                                                    if (userId != null) {
                                                        if (MethodUtil.isNeedLogin()) {
                                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                                            mContext.startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(mContext, UserDetailActivity.class);
                                                            intent.putExtra("userId", userId);
                                                            mContext.startActivity(intent);
                                                        }
                                                    }
                                                }
                                            }
                                    ).setPressBgColor(Color.TRANSPARENT)
                            ).setSpecialTextColor(mContext.getResources().getColor(R.color.black)), dataBean.getJokeId(), dataBean.getCommentAuthorId()
            ).appendSpecialUnit(
                    new SpecialTextUnit(
                            dataBean.getCommentContent()
                    ).setSpecialClickableUnit(
                            new SpecialClickableUnit(new OnClickableSpanListener() {
                                @Override
                                public void onClick(int fromIndex, int length, TextView textView, String clickText, String userId, String jokeId) {
                                    // Opens the post's detail page with isCommentBtn false, using
                                    // the jokeId handed to this listener rather than the field of
                                    // the same name.
                                    Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                                    intent.putExtra("dataSet", jokeId);
                                    intent.putExtra("isCommentBtn", false);
                                    mContext.startActivity(intent);
                                }
                            }).setPressBgColor(Color.TRANSPARENT)).setSpecialTextColor(mContext.getResources().getColor(R.color.share_text_color)), dataBean.getJokeId(), dataBean.getCommentAuthorId());

            holder.shenpinlun_user_name.setText(simplifySpanBuild.build());
        }

        // Tapping the comment area also sets isCommentButton true and starts the page through
        // MethodUtil.startActivity rather than through the Context directly.
        holder.pinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                intent.putExtra("dataSet", dataBean.getJokeId());
                intent.putExtra("isCommentBtn", false);
                intent.putExtra("isCommentButton", true);
                MethodUtil.startActivity(mContext, intent);
            }
        });

        holder.share_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced through the shared canclick flag. The HomeShareEvent carries the whole
                // bean, and the flag is restored 500 ms later by a Handler on this thread's
                // looper.
                if (canclick) {
                    canclick = false;
                    RxBus.getDefault().post(new HomeShareEvent(dataBean));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canclick = true;
                        }
                    }, 500);

                }
            }
        });


        // Plays the like animation: the item_like layout is shown against the zan container and
        // moved with a translate transition. mContext is cast to Activity here.
        final Runnable runnableUiZan = new Runnable() {
            @Override
            public void run() {
                //更新界面
                Floating mFloating = new Floating((Activity) mContext);
                FloatingElement floatingElement = new FloatingBuilder()
                        // button filed the ReferenceView .
                        .anchorView(holder.zan)
                        //The showing view without any transition it is just only showing.
                        .targetView(R.layout.item_like)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();

                mFloating.startFloating(floatingElement);
            }
        };

        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type becomes "1" when the post already has a like or a dislike, and stays empty
                // when it has neither; it is passed as the last JokeBusinessEvent argument.
                String type = "";
                if (dataBean.getIsTrample() != 0 || dataBean.getIsSupport() != 0) {
                    type = "1";
                }
                // An existing like only shows a toast. Otherwise action code 1 is posted with the
                // like icon view, and a worker thread posts the animation onto the shared handler,
                // so the animation itself runs on that handler's thread.
                if (dataBean.getIsSupport() != 0) {
                    MethodUtil.toast(mContext, "您已经赞过！");
                } else {

                    if (dataBean.getIsSupport() == 0) {
                        RxBus.getDefault().post(new JokeBusinessEvent(1, dataBean.getJokeId(), holder.zan_imgbtn, false, type));

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(runnableUiZan);
                            }
                        }).start();
                    }
                    // A like replaces a dislike locally. The dislike icon and colour are reset,
                    // isTrample is cleared, and the stored count drops by one unless it is already
                    // zero: "5" becomes "4", while "0" stays "0". The count must be a numeric
                    // string, or parseInt throws NumberFormatException. The like counter is not
                    // changed here.
                    if (dataBean.getIsTrample() != 0) {
                        holder.cai_imgbtn.setImageResource(R.mipmap.cai_no);
                        holder.cai_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
                        dataBean.setIsTrample(0);
                        if (Integer.parseInt(dataBean.getTrampleCount()) > 0) {
                            dataBean.setTrampleCount(String.valueOf((Integer.parseInt(dataBean.getTrampleCount()) - 1)));
                        }
                    }
                }
            }
        });

        // Same animation as for likes, with item_unlike anchored on the cai container.
        final Runnable runnableUiCai = new Runnable() {
            @Override
            public void run() {
                //更新界面
                Floating mFloating = new Floating((Activity) mContext);
                FloatingElement floatingElement = new FloatingBuilder()
                        // button filed the ReferenceView .
                        .anchorView(holder.cai)
                        //The showing view without any transition it is just only showing.
                        .targetView(R.layout.item_unlike)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();

                mFloating.startFloating(floatingElement);
            }
        };

        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the like listener with the roles swapped. It posts action code 2 with
                // the dislike icon, and any existing like is cleared locally, with its count
                // lowered by one but never below zero.
                String type = "";
                if (dataBean.getIsTrample() != 0 || dataBean.getIsSupport() != 0) {
                    type = "1";
                }

                if (dataBean.getIsTrample() != 0) {
                    MethodUtil.toast(mContext, "您已经踩过！");
                } else {
                    if (dataBean.getIsTrample() == 0) {
                        RxBus.getDefault().post(new JokeBusinessEvent(2, dataBean.getJokeId(), holder.cai_imgbtn, false, type));

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(runnableUiCai);
                            }
                        }).start();
                    }
                    if (dataBean.getIsSupport() != 0) {
                        holder.zan_imgbtn.setImageResource(R.mipmap.zan_no);
                        holder.zan_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
                        dataBean.setIsSupport(0);
                        if (Integer.parseInt(dataBean.getSupportCount()) > 0) {
                            dataBean.setSupportCount(String.valueOf((Integer.parseInt(dataBean.getSupportCount()) - 1)));
                        }
                    }
                }
            }
        });

        holder.user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author row opens the post author's profile via getAuthorId, not the
                // comment-author id used by the nickname span. Users who need to log in are sent
                // to LoginActivity instead.
                if (MethodUtil.isNeedLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("userId", dataBean.getAuthorId());
                    mContext.startActivity(intent);
                }
            }
        });
        //设置分类
        if (!TextUtils.isEmpty(dataBean.getType2())) {
            // The category label from getType2 is shown only when it is non-empty, and hidden
            // otherwise so a recycled row drops its old label.
            holder.joke_type.setText(dataBean.getType2());
            holder.joke_type.setVisibility(View.VISIBLE);
        } else {
            holder.joke_type.setVisibility(View.GONE);
        }
        //设置赞数踩数
        if (dataBean.getIsSupport() == 0) {
            // Icons and counter colours follow the bean's own state: 0 means not voted and gets
            // the "no" icon with zan_text colour, and any other value gets the "yes" icon with
            // textcolor_selected. Because the listeners above change isTrample and isSupport on
            // the bean, a later rebind shows those changes.
            holder.zan_imgbtn.setImageResource(R.mipmap.zan_no);
            holder.zan_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
        } else {
            holder.zan_imgbtn.setImageResource(R.mipmap.zan_yes);
            holder.zan_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
        }

        if (dataBean.getIsTrample() == 0) {
            holder.cai_imgbtn.setImageResource(R.mipmap.cai_no);
            holder.cai_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
        } else {
            holder.cai_imgbtn.setImageResource(R.mipmap.cai_yes);
            holder.cai_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
        }

        // Type "2" shows the picture list built above, and type "3" shows the video player.
        // getType() must not be null, or equals throws.
        if (dataBean.getType().equals("2")) {
            //图片瀑布
            holder.picture_fragment_image_item.setVisibility(View.VISIBLE);
            PicFillUtil.fillWeiBoImgList(list, mContext, holder.picture_fragment_image_item);
        } else if (dataBean.getType().equals("3")) {
            //视频
            if (dataBean.getList2().size() > 0)
                ScreenUtil.setVideoSize(mContext, dataBean.getList2().get(0).getHigh(), dataBean.getList2().get(0).getWidth(), holder.jcVideoPlayerStandardFresco);
            // The player is sized from the first list2 entry only when list2 is non-empty. It is
            // then made visible and given UrlConstant.MovieUrl + url1 in list layout mode.
            holder.jcVideoPlayerStandardFresco.setVisibility(View.VISIBLE);
            holder.jcVideoPlayerStandardFresco.setUp(UrlConstant.MovieUrl + dataBean.getUrl1(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                if (dataBean.getList2().size()>0) {
                    for (int i = 0; i < dataBean.getList2().size(); i++) {
                        // Each pass sets the thumbnail again, so the last list2 entry's image is
                        // the one left showing. Rotation is switched off when the first entry is
                        // at least as tall as it is wide, for example 1280 high by 720 wide.
                        holder.jcVideoPlayerStandardFresco.thumbImageView.setImageURI(Uri.parse(UrlConstant.MovieUrl + dataBean.getList2().get(i).getUrl()));

                        if (dataBean.getList2().get(0).getHigh() >= dataBean.getList2().get(0).getWidth()) {
                            holder.jcVideoPlayerStandardFresco.setRotation(false);
                        }
                }
            }
        }

        // Tapping anywhere else on the row opens the detail page with isCommentBtn true.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                intent.putExtra("dataSet", dataBean.getJokeId());
                intent.putExtra("isCommentBtn", true);
                MethodUtil.startActivity(mContext, intent);
            }
        });
    }

    /**
     * Looks up item_layout's views once per inflated row so that each bind reuses the references.
     * The casts must match the view types in that layout, or construction throws
     * ClassCastException.
     */
    class UserHomeViewHolder extends RecyclerView.ViewHolder {

        //个人信息
        private SimpleDraweeView user_logo;
        private TextView user_name;
        private RmdTextView content_name;

        //图片
        private CustomRecyclerView picture_fragment_image_item;

        //视频
        private JCVideoPlayerStandardFresco jcVideoPlayerStandardFresco;

        //"神评论"
        private RmdTextView shenpinlun_user_name;

        //赞
        private ImageView zan_imgbtn;
        //评论
        private TextView pinglun_num;
        //踩
        private ImageView cai_imgbtn;
        //评论、分享
        private ImageView pinlun_imgbtn;
        private ImageButton share_imgbtn;

        private RelativeLayout zan;
        private RelativeLayout cai;
        private RelativeLayout user_info;
        //"神评论"父容器
        private PercentFrameLayout shenpinglun;
        //热度
        private TextView heat_num;

        //评论容器
        private RelativeLayout pinlun;
        //发布时间
        private TextView detail_time;
        //分类
        private TextView joke_type;

        private TextView zan_num;
        private TextView cai_num;

        public UserHomeViewHolder(View contentView) {
            super(contentView);

            user_logo = (SimpleDraweeView) contentView.findViewById(R.id.user_logo);
            user_name = (TextView) contentView.findViewById(R.id.user_name);
            content_name = (RmdTextView) contentView.findViewById(R.id.content_name);

            //图片
            picture_fragment_image_item = (CustomRecyclerView) contentView.findViewById(R.id.picture_fragment_image_item);

            //视频
            jcVideoPlayerStandardFresco = (JCVideoPlayerStandardFresco) contentView.findViewById(R.id.videoplayer);

            //"神评论"
            shenpinlun_user_name = (RmdTextView) contentView.findViewById(R.id.shenpinlun_user_name);

            //赞
            zan_imgbtn = (ImageView) contentView.findViewById(R.id.zan_imgbtn);
            // The field name and the view id differ in spelling: pinglun_num is bound to
            // R.id.pinlun_num.
            pinglun_num = (TextView) contentView.findViewById(R.id.pinlun_num);
            //踩
            cai_imgbtn = (ImageView) contentView.findViewById(R.id.cai_imgbtn);
            //评论、分享
            pinlun_imgbtn = (ImageView) contentView.findViewById(R.id.pinlun_imgbtn);
            share_imgbtn = (ImageButton) contentView.findViewById(R.id.share_imgbtn);

            zan = (RelativeLayout) contentView.findViewById(R.id.zan);
            cai = (RelativeLayout) contentView.findViewById(R.id.cai);
            user_info = (RelativeLayout) contentView.findViewById(R.id.user_info);
            //"神评论"父容器
            shenpinglun = (PercentFrameLayout) contentView.findViewById(R.id.shenpinglun);
            heat_num = (TextView) contentView.findViewById(R.id.heat_num);

            //评论容器
            pinlun = (RelativeLayout) contentView.findViewById(R.id.pinlun);
            detail_time = (TextView) contentView.findViewById(R.id.detail_time);

            //分类
            joke_type = (TextView) contentView.findViewById(R.id.joke_type);

            zan_num = (TextView) contentView.findViewById(R.id.zan_num);
            cai_num = (TextView) contentView.findViewById(R.id.cai_num);

        }
    }
}
