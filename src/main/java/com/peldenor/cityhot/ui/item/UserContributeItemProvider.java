/*
 * Binds one user-contribution record into a row of a multi-type RecyclerView, showing its text,
 * images or video, counts, audit status and an optional featured comment. onCreateViewHolder
 * inflates the row, and the view holder looks up each child view once. onBindViewHolder then fills
 * those views and wires the click listeners, which either post events on RxBus or start the
 * detail, login or profile activities. The click gate, the Handler and the image list are fields
 * of the provider, so every row bound by one provider shares them and each bind overwrites them.
 * The static sizing helpers and displayLongImg size or load single images.
 */
package com.peldenor.cityhot.ui.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.UserContribute;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HomeShareFragmentEvent;
import com.peldenor.cityhot.rxbus.event.JokeBusinessEvent;
import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.widget.CustomRecyclerView;
import com.peldenor.cityhot.ui.widget.RmdTextView;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.ui.widget.videoplayer.JCVideoPlayerStandardFresco;
import com.peldenor.cityhot.utils.LogUtils;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PicFillUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The given Context must be an Activity: the floating like and dislike animations and
 * displayLongImg cast it, and every navigation starts from it.
 */
public class UserContributeItemProvider extends ItemViewProvider<UserContribute> {
    private Context mContext;
    boolean canClick = true;
    private int type;
    /**
     * The profile owner whose contributions are listed. Its id, nickname and head URL become the
     * author fields of each DataContent built here. Comparing its id with the logged-in user
     * decides whether audit details show.
     */
    private User user;
    /**
     * Rebuilt from list1 and list2 on each bind and handed to PicFillUtil in the same call, so
     * afterwards it holds only the images of the most recently bound row.
     */
    private ArrayList<Imageitem> list;
    public UserContributeItemProvider(Context context, int type, User user) {
        mContext = context;
        this.type = type;
        this.user = user;
    }
    /**
     * Gate for the share button: a tap clears it and it is set again 500 ms later, so a second tap
     * within that window does nothing. Because it is a provider field, a share tap on one row also
     * blocks share on every other row for that time.
     */
    private boolean canclick = true;
    /**
     * Replaced by a new Handler on every bind. The like and dislike threads post their animations
     * through whichever Handler the latest bind created, so the animations run on the thread that
     * did the binding.
     */
    private Handler handler = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout params from the XML are applied.
        View root = inflater.inflate(R.layout.usercontribute_item, parent, false);
        return new UserContributeViewHolder(root);
    }

    /**
     * Does all the binding for one row; a null bean leaves a recycled row showing whatever it held
     * before. The video player and the image list are hidden on every bind, so a recycled row does
     * not keep a previous item's media, and only the matching content type turns one of them back
     * on.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final UserContribute dataBean, int position) {
        if (dataBean != null) {
            //赋值
            list = new ArrayList<>();
            // Pairs list1 with list2 by index: list1 gives each image's url and size, and list2
            // gives the values stored as its local url and size, so list2 must have at least as
            // many entries as list1. With two images, list holds two Imageitem objects, combining
            // list1[0] with list2[0] and list1[1] with list2[1].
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
            final UserContributeViewHolder holder = (UserContributeViewHolder) viewHolder;
            handler = new Handler();
            if (user != null && user.getHeadurl() != null) {
            }
            // The secondary type label is shown only when getType2 is non-empty; otherwise its
            // view is removed from layout with GONE.
            if (!TextUtils.isEmpty(dataBean.getType2())) {
                holder.typeName.setText(dataBean.getType2());
                holder.typeName.setVisibility(View.VISIBLE);
            } else {
                holder.typeName.setVisibility(View.GONE);
            }
            holder.jcVideoPlayerStandardFresco.setVisibility(View.GONE);
            // StringUtil.setNum writes each count into its TextView; hot is turned into a String
            // by concatenating it with an empty string.
            StringUtil.setNum(holder.pinglunNum, dataBean.getCommentCount());
            StringUtil.setNum(holder.reduNum, dataBean.getHot() + "");
            StringUtil.setNum(holder.zan_num, dataBean.getSupportCount());
            StringUtil.setNum(holder.cai_num, dataBean.getTrampleCount());
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canclick) {
                        canclick = false;
                        // Author fields come from the provider's user, not from dataBean, and
                        // every other field comes from the bean. The finished DataContent reaches
                        // subscribers only through the HomeShareFragmentEvent posted on RxBus.
                        DataContent dataContent = new DataContent();
                        dataContent.setAuthorId(user.getUserId());

                        dataContent.setAuthornickname(user.getNickname());

                        dataContent.setAuthorheadurl(user.getHeadurl());
                        dataContent.setJokeId(dataBean.getJokeId());
                        dataContent.setContent(dataBean.getContent());
                        dataContent.setCreatetime(dataBean.getCreatetime());
                        dataContent.setType(dataBean.getType() + "");
                        dataContent.setUrl1(dataBean.getUrl1());
                        dataContent.setUrl2(dataBean.getUrl2());
                        dataContent.setSupportCount(dataBean.getSupportCount());
                        dataContent.setTrampleCount(dataBean.getTrampleCount());
                        dataContent.setCommentCount(dataBean.getCommentCount());
                        dataContent.setForwardCount(dataBean.getForwardCount());
                        dataContent.setIsSupport(dataBean.getIsSupport());
                        dataContent.setIsTrample(dataBean.getIsTrample());
                        dataContent.setIsCollect(dataBean.getIsCollect());
                        dataContent.setList1(dataBean.getList1());
                        dataContent.setList2(dataBean.getList2());
                        RxBus.getDefault().post(new HomeShareFragmentEvent(dataContent));
                        // A new Handler created inside the click callback posts the reset of the
                        // gate 500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canclick = true;
                            }
                        }, 500);
                    }
                }
            });
            //如果踩了 或则赞了 那个有评论
            final String type2 = dataBean.getIsTrample() != 0 || dataBean.getIsSupport() != 0 ? "1" : "";
            // The raw audit code is written first. When the viewer owns the profile it is replaced
            // by a readable label; otherwise the state view is hidden.
            MethodUtil.setTime(dataBean.getCreatetime(), holder.time);
            holder.check_state.setText(dataBean.getAudit());
            // Audit details show only when someone is logged in and that user is the profile
            // owner; anyone else sees no time, state, audit reason or comment layout. This test
            // calls user.getUserId(), so user must be non-null whenever someone is logged in.
            if (MethodUtil.getUser() != null && user.getUserId().equals(MethodUtil.getUser().getUserId())) {
                // Audit codes: "0" is not yet reviewed, and "1" is passed and the only state that
                // shows comment_layout. "2" with a non-empty reason shows that reason, and "3" is
                // revoked after a report. Any other code, including "2" with an empty reason,
                // shows the plain failed label and makes the reason views visible without setting
                // their text. getAudit must not be null here.
                if (dataBean.getAudit().equals("0")) {
                    holder.check_state.setText("未审核");
                    holder.comment_layout.setVisibility(View.GONE);
                    holder.auditResult.setVisibility(View.GONE);
                    holder.audit_result.setVisibility(View.GONE);
                } else if (dataBean.getAudit().equals("1")) {
                    holder.check_state.setText("通过");
                    holder.comment_layout.setVisibility(View.VISIBLE);
                    holder.auditResult.setVisibility(View.GONE);
                    holder.audit_result.setVisibility(View.GONE);
                } else if (dataBean.getAudit().equals("2") && !TextUtils.isEmpty(dataBean.getAuditResult()) ) {
                    holder.check_state.setText("未通过：");
                    holder.comment_layout.setVisibility(View.GONE);
                    holder.auditResult.setVisibility(View.VISIBLE);
                    holder.audit_result.setVisibility(View.VISIBLE);
                    holder.auditResult.setText(dataBean.getAuditResult());
                } else if(dataBean.getAudit().equals("3")) {
                    holder.check_state.setText("被举报后撤销通过");
                    holder.comment_layout.setVisibility(View.GONE);
                    holder.auditResult.setVisibility(View.GONE);
                    holder.audit_result.setVisibility(View.GONE);
                } else {
                    holder.check_state.setText("未通过");
                    holder.comment_layout.setVisibility(View.GONE);
                    holder.auditResult.setVisibility(View.VISIBLE);
                    holder.audit_result.setVisibility(View.VISIBLE);
                }
            } else {
                holder.comment_layout.setVisibility(View.GONE);
                holder.auditResult.setVisibility(View.GONE);
                holder.audit_result.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.check_state.setVisibility(View.GONE);
            }
            // 显示审评论
            if (TextUtils.isEmpty(dataBean.getCommentContent())) {
                holder.shenpinglun.setVisibility(View.GONE);
            } else {
                holder.shenpinglun.setVisibility(View.VISIBLE);
                // Each appendSpecialUnit call also passes jokeId and the comment author id, and
                // the span listeners get them back as their jokeId and userId arguments.
                SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(mContext, holder.shenpinlun_user_name);
                simplifySpanBuild.appendSpecialUnit(new SpecialTextUnit(dataBean.getCommentAuthornickname() + "：")
                        .setSpecialClickableUnit(new SpecialClickableUnit(new OnClickableSpanListener() {
                            @Override
                            public void onClick(int clickableStrLenStart, int clickableStrLenEnd, TextView view, String onClickTxt, String userId, String jokeId) {
                                // Tapping the nickname opens the commenter's profile, or the login
                                // screen when MethodUtil.isNeedLogin reports that a login is
                                // needed. A null userId makes the tap do nothing.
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
                        })
                                .setPressBgColor(Color.TRANSPARENT))
                        .setSpecialTextColor(mContext.getResources().getColor(R.color.black)
                        ), dataBean.getJokeId(), dataBean.getCommentAuthorId())
                        .appendSpecialUnit(new SpecialTextUnit(dataBean.getCommentContent())
                                .setSpecialClickableUnit(new SpecialClickableUnit(new OnClickableSpanListener() {
                                    @Override
                                    public void onClick(int clickableStrLenStart, int clickableStrLenEnd, TextView view, String onClickTxt, String userId, String jokeId) {
                                        //进入事件详情页面
                                        Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                                        // Tapping the comment text opens the detail page for the
                                        // jokeId carried by the span, with isCommentBtn false.
                                        intent.putExtra("dataSet", jokeId);
                                        intent.putExtra("isCommentBtn", false);
                                        mContext.startActivity(intent);
                                    }
                                }).setPressBgColor(Color.TRANSPARENT))
                                .setSpecialTextColor(mContext.getResources().getColor(R.color.share_text_color)
                                ), dataBean.getJokeId(), dataBean.getCommentAuthorId());
                holder.shenpinlun_user_name.setText(simplifySpanBuild.build());
            }
            //跳转到口水详情页
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row opens the detail page only for audit code "1"; pending, failed or
                    // revoked items ignore the tap. A full DataContent is assembled, but only its
                    // jokeId goes into the intent, along with isCommentBtn true.
                    if (dataBean.getAudit().equals("1")) {
                        DataContent dataContent = new DataContent();
                        dataContent.setAuthorId(user.getUserId());
                        dataContent.setAuthornickname(user.getNickname());
                        dataContent.setAuthorheadurl(user.getHeadurl());
                        dataContent.setJokeId(dataBean.getJokeId());
                        dataContent.setContent(dataBean.getContent());
                        dataContent.setCreatetime(dataBean.getCreatetime());
                        dataContent.setType(dataBean.getType() + "");
                        dataContent.setUrl1(dataBean.getUrl1());
                        dataContent.setUrl2(dataBean.getUrl2());
                        dataContent.setSupportCount(dataBean.getSupportCount());
                        dataContent.setTrampleCount(dataBean.getTrampleCount());
                        dataContent.setCommentCount(dataBean.getCommentCount());
                        dataContent.setForwardCount(dataBean.getForwardCount());
                        dataContent.setIsSupport(dataBean.getIsSupport());
                        dataContent.setIsTrample(dataBean.getIsTrample());
                        dataContent.setIsCollect(dataBean.getIsCollect());
                        dataContent.setList1(dataBean.getList1());
                        dataContent.setList2(dataBean.getList2());
                        Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                        intent.putExtra("dataSet", dataContent.getJokeId());
                        intent.putExtra("isCommentBtn", true);
                        MethodUtil.startActivity(mContext, intent);
                    }
                }
            });

            // Built on each bind so that it captures this row's holder.zan as the anchor; the
            // item_like layout floats away from it with a translate transition.
            final Runnable runnableUiZan = new Runnable() {
                public void run() {
                    //更新界面
                    Floating mFloating = new Floating((Activity) mContext);
                    FloatingElement mFloatingElement = new FloatingBuilder().
                            anchorView(holder.zan).
                            targetView(R.layout.item_like).
                            floatingTransition(new TranslateFloatingTransition()).
                            build();
                    mFloating.startFloating(mFloatingElement);
                }
            };
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //赞
                    if (dataBean.getIsSupport() != 0) {
                        MethodUtil.toast(mContext, "您已经赞过！");
                    } else if (dataBean.getIsSupport() == 0) {
                        // Like passes action code 1 and dislike passes 2. The last argument is "1"
                        // when the viewer has already liked or disliked this item and empty
                        // otherwise, as worked out just before the share listener. The image
                        // button is sent with the event to whichever subscriber handles it.
                        RxBus.getDefault().post(new JokeBusinessEvent(1, dataBean.getJokeId(), holder.zan_imgbtn, false,type2));
                        //动画效果
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(runnableUiZan);
                            }
                        }).start();
                    }
                }
            });
            // Opens the detail page with isCommentBtn false and isCommentButton true. Unlike a tap
            // on the row, this works whatever the audit code is.
            holder.pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到评论界面
                    Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                    intent.putExtra("dataSet", dataBean.getJokeId());
                    intent.putExtra("isCommentBtn", false);
                    intent.putExtra("isCommentButton", true);
                    MethodUtil.startActivity(mContext, intent);
                }
            });


            // Same as runnableUiZan, but anchored on holder.cai and floating the item_unlike
            // layout.
            final Runnable runnableUiCai = new Runnable() {
                public void run() {
                    //更新界面
                    Floating mFloating = new Floating((Activity) mContext);
                    FloatingElement mFloatingElement = new FloatingBuilder().
                            anchorView(holder.cai).
                            targetView(R.layout.item_unlike).
                            floatingTransition(new TranslateFloatingTransition()).
                            build();
                    mFloating.startFloating(mFloatingElement);
                }
            };
            holder.cai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //踩
                    if (dataBean.getIsTrample() != 0) {
                        MethodUtil.toast(mContext, "您已经踩过！");
                    } else if (dataBean.getIsTrample() == 0) {
                        // Follows the like path, with action code 2, the dislike image button and
                        // runnableUiCai.
                        RxBus.getDefault().post(new JokeBusinessEvent(2, dataBean.getJokeId(), holder.cai_imgbtn, false,type2));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(runnableUiCai);
                            }
                        }).start();
                    }
                }
            });
            //设置图标
            if (dataBean.getIsSupport() == 0) {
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
            holder.usercollect_image.setVisibility(View.GONE);
            holder.usercontribute_content_name.setText(dataBean.getContent());
            // Type 2 shows the image list built above and type 3 shows the video player. Any other
            // type leaves both hidden, so only the text shows.
            if (dataBean.getType() == 2) {
                //图片
                holder.usercollect_image.setVisibility(View.VISIBLE);
                PicFillUtil.fillWeiBoImgList(list, mContext, holder.usercollect_image); //列表展示

            } else if (dataBean.getType() == 3) {
                //视频
                //设置视频的大小
                if (dataBean.getList2() != null && dataBean.getList2().size() > 0)
                    ScreenUtil.setVideoSize(mContext, dataBean.getList2().get(0).getHigh(), dataBean.getList2().get(0).getWidth(), holder.jcVideoPlayerStandardFresco);
                holder.jcVideoPlayerStandardFresco.setVisibility(View.VISIBLE);
                // The video source is MovieUrl plus url1, set up in the list-screen layout with an
                // empty title.
                holder.jcVideoPlayerStandardFresco.setUp(UrlConstant.MovieUrl + dataBean.getUrl1(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");

                if (dataBean.getList2() != null && dataBean.getList2().size() > 0) {
                    for (int i = 0; i < dataBean.getList2().size(); i++) {
                        // Each pass sets the thumbnail again, so the image of the last list2 entry
                        // is the one left showing. The orientation test always reads entry 0: for
                        // a height of 1280 and a width of 720 it calls setRotation(false), and for
                        // a wider entry it leaves the player's rotation setting as it was.
                        holder.jcVideoPlayerStandardFresco.thumbImageView.setImageURI(Uri.parse(UrlConstant.MovieUrl + dataBean.getList2().get(i).getUrl()));
//                    高度大于宽度 横向展示
                        if (dataBean.getList2().get(0).getHigh() >= dataBean.getList2().get(0).getWidth()) {
                            holder.jcVideoPlayerStandardFresco.setRotation(false);
                        }
                        LogUtils.e("视频缩略图路径", "-----------------------" + UrlConstant.ImageBaseUrl + dataBean.getList2().get(i).getUrl());
                    }
                }
            }


        }
    }

    /**
     * Looks up every child view once per inflated row, so binding needs no findViewById calls; the
     * layout ids are mapped onto shorter field names.
     */
    class UserContributeViewHolder extends RecyclerView.ViewHolder {
        private RmdTextView shenpinlun_user_name;
        private LinearLayout shenpinglun;
        private TextView audit_result;
        private ImageView zan_imgbtn, cai_imgbtn;
        private ImageButton share;
        private RelativeLayout zan, cai, pinglun;
        private TextView reduNum, time, pinglunNum, zan_num, cai_num;
        private RmdTextView usercontribute_content_name;
        private CustomRecyclerView usercollect_image;
        private JCVideoPlayerStandardFresco jcVideoPlayerStandardFresco;
        private TextView typeName, check_state;
        private TextView auditResult;
        private LinearLayout comment_layout;
        public UserContributeViewHolder(View contentView) {
            super(contentView);
            shenpinlun_user_name = (RmdTextView) contentView.findViewById(R.id.shenpinlun_user_name);
            shenpinglun = (LinearLayout) contentView.findViewById(R.id.shenpinglun);
            // audit_result and auditResult are two separate views that are always shown or hidden
            // together; the reason text from getAuditResult goes only into auditResult.
            audit_result = (TextView) contentView.findViewById(R.id.audit_result);
            comment_layout = (LinearLayout) contentView.findViewById(R.id.comment_layout);
            check_state = (TextView) contentView.findViewById(R.id.check_state);
            auditResult = (TextView)contentView.findViewById(R.id.auditResult);
            usercollect_image = (CustomRecyclerView) contentView.findViewById(R.id.usercontribute_image);
            usercontribute_content_name = (RmdTextView) contentView.findViewById(R.id.usercontribute_content_name);
            jcVideoPlayerStandardFresco = (JCVideoPlayerStandardFresco) contentView.findViewById(R.id.usercontribute_videoplayer);
            zan_imgbtn = (ImageView) contentView.findViewById(R.id.usercontribute_zan_imgbtn);
            cai_imgbtn = (ImageView) contentView.findViewById(R.id.usercontribute_cai_imgbtn);
            share = (ImageButton) contentView.findViewById(R.id.usercontribute_share_imgbtn);
            zan = (RelativeLayout) contentView.findViewById(R.id.usercontribute_zan);
            cai = (RelativeLayout) contentView.findViewById(R.id.usercontribute_cai);
            pinglun = (RelativeLayout) contentView.findViewById(R.id.usercontribute_pinlun);
            pinglunNum = (TextView) contentView.findViewById(R.id.usercontribute_pinlun_num);
            reduNum = (TextView) contentView.findViewById(R.id.heat_num);
            time = (TextView) contentView.findViewById(R.id.detail_time);
            zan_num = (TextView) contentView.findViewById(R.id.usercontribute_zan_num);
            cai_num = (TextView) contentView.findViewById(R.id.usercontribute_cai_num);

            typeName = (TextView) contentView.findViewById(R.id.usercontribute_joke_type);
        }
    }

    /**
     * 设置图片大小
     */
    private static void setImgSize(List<Imageitem> datas, Context context, SimpleDraweeView norImg) {
        // Picks a tile size from the image count: 1 image gets a full-width tile, 2 or 4 get
        // half-width squares, and 3 or 5 and more get third-width squares. A null or empty list
        // leaves the view untouched.
        if (datas == null || datas.size() == 0) {
            //do nothing
            return;
        }
        if (datas.size() == 1) {//只有一个图片
            setSingleImgSize(context, norImg);
        } else if (datas.size() == 2 || datas.size() == 4) {//两个或者四个
            setDoubleImgSize(context, norImg);
        } else if (datas.size() == 3 || datas.size() >= 5) {//三个或者大于4个以上
            setThreeImgSize(context, norImg);
        }
    }

    /**
     * 重新设置两个imgSize
     */
    private static void setDoubleImgSize(Context context, SimpleDraweeView norImg) {
        // The view must already have FrameLayout params, which are changed in place rather than
        // replaced. On a screen 1080 px wide each tile becomes 540 by 540.
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        norImgLayout.width = ScreenUtil.getScreenWidth(context) / 2;
        norImgLayout.height = ScreenUtil.getScreenWidth(context) / 2;
    }

    /**
     * 单个图片大小
     */
    private static void setSingleImgSize(Context context, SimpleDraweeView norImg) {
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        // Full screen width, with height 0.7 of it truncated to an int: a 1080 px screen gives
        // 1080 by 756, and a 1001 px screen gives 1001 by 700.
        norImgLayout.width = ScreenUtil.getScreenWidth(context);
        norImgLayout.height = (int) (ScreenUtil.getScreenWidth(context) * 0.7);
    }

    /**
     * 多个图片大小
     */
    private static void setThreeImgSize(Context context, SimpleDraweeView norImg) {
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        // A third of the screen width in both directions, using integer division: 1080 gives 360
        // by 360, and 1000 gives 333 by 333.
        norImgLayout.width = ScreenUtil.getScreenWidth(context) / 3;
        norImgLayout.height = ScreenUtil.getScreenWidth(context) / 3;
    }

    /**
     * 展示长图
     */
    private void displayLongImg(final SubsamplingScaleImageView longImg, Imageitem imageitem) {
        // Requests the full image at ImageBaseUrl plus the item url through Fresco's pipeline,
        // with progressive rendering on, passing this provider as the caller context.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(UrlConstant.ImageBaseUrl + imageitem.getUrl()))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs the callback on whatever thread delivers the result, so the
        // view update is moved to the UI thread through the Activity. Zoom, pan and quick scale
        // are turned off, the image starts at scale 0, centre (0,0) and orientation 0, and the
        // minimum scale type is centre crop. A failed fetch does nothing, so the view keeps what
        // it showed before.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        longImg.setZoomEnabled(false);
                        longImg.setPanEnabled(false);
                        longImg.setQuickScaleEnabled(false);
                        longImg.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    }
                });
            }
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }
}
