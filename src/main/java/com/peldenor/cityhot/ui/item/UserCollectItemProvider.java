/*
 * Binds one collected post to a list row, fills in its author avatar, text, counters, top comment
 * and image grid or video player, and wires taps to screens or to RxBus events. onCreateViewHolder
 * inflates the row and UserCollectViewHolder looks up its child views once, then onBindViewHolder
 * fills them from a DataContent each time the row is shown. The provider keeps shared fields
 * across rows: the handler and image list are replaced on every bind, and canclick is one share
 * guard for all rows. The context must be an Activity, because the floating like and dislike
 * animations and displayLongImg cast it to one.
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
import android.widget.Button;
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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.model.Bean.test.DataContent;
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
 * Rows are built from DataContent; onCreateViewHolder and onBindViewHolder are the two entry
 * points the list calls.
 */
public class UserCollectItemProvider extends ItemViewProvider<DataContent> {

    private int type;
    /**
     * Share debounce flag, held on the provider rather than the holder, so a share tap on any row
     * blocks share on every row for 500 ms.
     */
    private boolean canclick = true;
    /**
     * Recreated on each bind, on the thread that binds (the UI thread), so runnables posted to it
     * from the worker threads below run on the UI thread.
     */
    private Handler handler = null;
    private Context mContext;
    /**
     * Rebuilt on each bind from the current post and handed to PicFillUtil; a later bind replaces
     * the field, not the list already passed on.
     */
    private ArrayList<Imageitem> list;
    boolean canClick = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.usercollect_item, parent, false);
        return new UserCollectViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final DataContent dataBean, final int position) {
        final UserCollectViewHolder holder = (UserCollectViewHolder) viewHolder;
        // Both fields are overwritten here, so they always reflect the most recently bound row.
        handler = new Handler();
        list = new ArrayList<>();
        if (dataBean != null) {
            // Pairs list1 and list2 by index: each Imageitem takes url and size from list1 and
            // local url and size from list2 at the same i, so list2 needs at least as many entries
            // as list1. With 3 entries in each, the list gets 3 items.
            if (dataBean.getList1() != null && dataBean.getList1().size() > 0) {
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
        }

        // Holders are recycled, so both media views are hidden first and the type branch below
        // re-shows only the one this post needs.
        holder.jcVideoPlayerStandardFresco.setVisibility(View.GONE);
        holder.usercollect_image.setVisibility(View.GONE);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap posts the share event and clears the flag; taps within the next
                // 500 ms are ignored until the delayed runnable sets it back.
                if (canclick) {
                    canclick = false;
                    RxBus.getDefault().post(new HomeShareFragmentEvent(dataBean));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canclick = true;
                        }
                    }, 500);
                }

            }
        });
        // Avatar source depends on the prefix: "http" is loaded as given, "file" goes straight to
        // setImageURI, and anything else is treated as a relative path, so "a/b.jpg" becomes
        // ImageBaseUrl + "a/b.jpg". A null url leaves the avatar unchanged.
        if (dataBean.getAuthorheadurl() != null) {
            if (dataBean.getAuthorheadurl().startsWith("http")) {
                DraweeController controller_logo = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(dataBean.getAuthorheadurl())).build();
                holder.user_logo.setController(controller_logo);
            } else if (dataBean.getAuthorheadurl().startsWith("file")) {
                holder.user_logo.setImageURI(dataBean.getAuthorheadurl());
            } else {
                DraweeController controller_logo = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(UrlConstant.ImageBaseUrl + dataBean.getAuthorheadurl())).build();
                holder.user_logo.setController(controller_logo);
            }
        }
        // 如果评论为空则不显示评论
        if (TextUtils.isEmpty(dataBean.getCommentContent())) {
            holder.shenpinglun.setVisibility(View.GONE);
        } else {
            holder.shenpinglun.setVisibility(View.VISIBLE);
            // Builds "nickname：comment" as one span text: the nickname part is black and opens the
            // commenter's page, the comment part opens the post detail; both use a transparent
            // press colour. The click handlers act on ids delivered back through the span library
            // rather than reading dataBean directly.
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(mContext, holder.shenpinlun_user_name);
            simplifySpanBuild.appendSpecialUnit(new SpecialTextUnit(dataBean.getCommentAuthornickname() + "：")
                    .setSpecialClickableUnit(new SpecialClickableUnit(new OnClickableSpanListener() {
                        @Override
                        public void onClick(int start, int end, TextView tv, String clickText, String userId, String jokeId) {
                            // A null userId makes the nickname tap do nothing.
                            if (userId != null) {
                                // Users who must log in are sent to LoginActivity instead of the
                                // profile screen.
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
                    }).setPressBgColor(Color.TRANSPARENT)
                    ).setSpecialTextColor(mContext.getResources().getColor(R.color.black)), dataBean.getJokeId(), dataBean.getCommentAuthorId()
            ).appendSpecialUnit(new SpecialTextUnit(dataBean.getCommentContent())
                    .setSpecialClickableUnit(new SpecialClickableUnit(new OnClickableSpanListener() {
                        @Override
                        public void onClick(int start, int end, TextView tv, String clickText, String userId, String jokeId) {
                            // Opens the post detail with isCommentBtn false, the same extra the
                            // comment button below sets.
                            Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                            intent.putExtra("dataSet", jokeId);
                            intent.putExtra("isCommentBtn", false);
                            mContext.startActivity(intent);
                        }
                    }).setPressBgColor(Color.TRANSPARENT)
                    ).setSpecialTextColor(mContext.getResources().getColor(R.color.share_text_color)), dataBean.getJokeId(), dataBean.getCommentAuthorId()
            );

            holder.shenpinlun_user_name.setText(simplifySpanBuild.build());
        }

        // Tapping anywhere else on the row opens the post detail through MethodUtil.startActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                intent.putExtra("dataSet", dataBean.getJokeId());
                MethodUtil.startActivity(mContext, intent);
            }
        });
        // The topic label is shown only when type2 is non-empty.
        if (!TextUtils.isEmpty(dataBean.getType2())) {
            holder.usercollect_joke_type.setText(dataBean.getType2());
            holder.usercollect_joke_type.setVisibility(View.VISIBLE);
        } else {
            holder.usercollect_joke_type.setVisibility(View.GONE);
        }
        holder.user_name.setText(dataBean.getAuthornickname());
        holder.content.setText(dataBean.getContent());
        if (TextUtils.isEmpty(dataBean.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }
        // The counters go through StringUtil.setNum; hot is numeric, so it is turned into a string
        // first.
        MethodUtil.setTime(dataBean.getCreatetime(), holder.time);
        StringUtil.setNum(holder.pinglunNum, dataBean.getCommentCount());
        StringUtil.setNum(holder.heat_num, dataBean.getHot() + "");
        StringUtil.setNum(holder.zan_num, dataBean.getSupportCount());
        StringUtil.setNum(holder.cai_num, dataBean.getTrampleCount());
        // Same detail screen as a row tap, but also flags isCommentButton true and isCommentBtn
        // false.
        holder.pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EpisodeDetailActivity.class);
                intent.putExtra("dataSet", dataBean.getJokeId());
                intent.putExtra("isCommentBtn", false);
                intent.putExtra("isCommentButton", true);
                MethodUtil.startActivity(mContext, intent);

            }
        });
        // type 2 图
        // type 3 视频
        if (dataBean.getType().equals("2")) {
            holder.usercollect_image.setVisibility(View.VISIBLE);
            PicFillUtil.fillWeiBoImgList(list, mContext, holder.usercollect_image);
        } else if (dataBean.getType().equals("3")) {

            //视频
            if (dataBean.getList2().size() > 0)
                ScreenUtil.setVideoSize(mContext, dataBean.getList2().get(0).getHigh(), dataBean.getList2().get(0).getWidth(), holder.jcVideoPlayerStandardFresco);

            holder.jcVideoPlayerStandardFresco.setVisibility(View.VISIBLE);
            // Video address is MovieUrl plus url1, in list-screen layout with an empty title.
            holder.jcVideoPlayerStandardFresco.setUp(UrlConstant.MovieUrl + dataBean.getUrl1(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
            if (dataBean.getList2().size() > 0) {
                // Each pass sets the thumbnail again, so the last list2 entry's image is the one
                // left showing. The orientation test always reads entry 0: height 1280, width 720
                // gives high >= width and calls setRotation(false); a wider-than-tall entry skips
                // the call.
                for (int i = 0; i < dataBean.getList2().size(); i++) {
                    holder.jcVideoPlayerStandardFresco.thumbImageView.setImageURI(Uri.parse(UrlConstant.MovieUrl + dataBean.getList2().get(i).getUrl()));
                    if (dataBean.getList2().get(0).getHigh() >= dataBean.getList2().get(0).getWidth()) {
                        holder.jcVideoPlayerStandardFresco.setRotation(false);
                    }
                }
            }

        }


        // Tapping remove only hides the button; no event is posted from here.
        holder.remove_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.remove_collect.setVisibility(View.INVISIBLE);
            }
        });
        // "1" when the user has already liked or disliked this post, else ""; fixed at bind time
        // and sent with both like and dislike events.
        final String type2 = dataBean.getIsTrample() != 0 || dataBean.getIsSupport() != 0 ? "1" : "";
        // Floats the item_like layout up from the like button; built as a Runnable so it can be
        // posted to the handler.
        final Runnable runnableUiZan = new Runnable() {
            public void run() {
                Floating mFloating = new Floating((Activity) mContext);
                FloatingElement element = new FloatingBuilder()
                        .anchorView(holder.zan)
                        .targetView(R.layout.item_like)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                mFloating.startFloating(element);

            }
        };

        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An existing like only shows a toast. Otherwise the like event (action 1, with
                // zan_img for the receiver) is posted, and a short-lived thread posts the
                // animation to the handler, which runs it on the UI thread.
                if (dataBean.getIsSupport() != 0) {
                    MethodUtil.toast(mContext, "您已经赞过！");
                } else if (dataBean.getIsSupport() == 0) {
                    RxBus.getDefault().post(new JokeBusinessEvent(1, dataBean.getJokeId(), holder.zan_img, false,type2));
                    final Thread thread = new Thread(new Runnable() {
                        public void run() {
                            // UI代码段
                            handler.post(runnableUiZan);
                        }
                    });
                    thread.start();

                }

            }
        });
        // Dislike counterpart of runnableUiZan, anchored on cai with the item_unlike layout.
        final Runnable runnableUiCai = new Runnable() {
            public void run() {
                Floating mFloating = new Floating((Activity) mContext);
                FloatingElement element = new FloatingBuilder()
                        .anchorView(holder.cai)
                        .targetView(R.layout.item_unlike)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                mFloating.startFloating(element);
            }
        };
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the like click with action 2 and cai_img: a prior dislike only toasts.
                if (dataBean.getIsTrample() != 0) {
                    MethodUtil.toast(mContext, "您已经踩过！");
                } else if (dataBean.getIsTrample() == 0) {
                    RxBus.getDefault().post(new JokeBusinessEvent(2, dataBean.getJokeId(), holder.cai_img, false,type2));
                    final Thread thread = new Thread(new Runnable() {
                        public void run() {
                            // UI代码段
                            handler.post(runnableUiCai);
                        }
                    });
                    thread.start();

                }
            }
        });

        // Icons and counter colours are reset on every bind from isSupport and isTrample, so a
        // recycled row never keeps another post's state.
        if (dataBean.getIsSupport() == 0) {
            holder.zan_img.setImageResource(R.mipmap.zan_no);
            holder.zan_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
        } else {
            holder.zan_img.setImageResource(R.mipmap.zan_yes);
            holder.zan_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
        }

        if (dataBean.getIsTrample() == 0) {
            holder.cai_img.setImageResource(R.mipmap.cai_no);
            holder.cai_num.setTextColor(mContext.getResources().getColor(R.color.zan_text));
        } else {
            holder.cai_img.setImageResource(R.mipmap.cai_yes);
            holder.cai_num.setTextColor(mContext.getResources().getColor(R.color.textcolor_selected));
        }
    }

    /**
     * Fetches the decoded image from ImageBaseUrl plus the item url through Fresco with
     * progressive rendering. The subscriber runs on whatever thread delivers the result, so the
     * view is updated through runOnUiThread.
     */
    private void displayLongImg(final SubsamplingScaleImageView longImg, Imageitem imageitem) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(UrlConstant.ImageBaseUrl + imageitem.getUrl()))
                .setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zoom, pan and quick-scale are turned off and the view starts at scale 0,
                        // centre (0,0), orientation 0, with centre-crop as its minimum scale, so
                        // the image shows as a fixed cropped picture.
                        longImg.setZoomEnabled(false);
                        longImg.setPanEnabled(false);
                        longImg.setQuickScaleEnabled(false);
                        longImg.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    }
                });
            }

            // A failed fetch leaves the view as it was.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * Picks a cell size from the image count: 1 image gives full width by 0.7 width, 2 or 4 give
     * half-width squares, 3 or 5 and more give third-width squares. On a 1080-pixel screen that is
     * 1080x756, 540x540 or 360x360. A null or empty list changes nothing.
     */
    private static void setImgSize(List<Imageitem> datas, Context context, SimpleDraweeView norImg) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        if (datas.size() == 1) {
            setSingleImgSize(context, norImg);
        } else if (datas.size() == 2 || datas.size() == 4) {
            setDoubleImgSize(context, norImg);
        } else if (datas.size() == 3 || datas.size() >= 5) {
            setThreeImgSize(context, norImg);
        }

    }


    private static void setDoubleImgSize(Context context, SimpleDraweeView norImg) {
        // The cast needs the view's parent to be a FrameLayout. The existing params object is
        // changed in place and setLayoutParams is not called here.
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        norImgLayout.width = ScreenUtil.getScreenWidth(context) / 2;
        norImgLayout.height = ScreenUtil.getScreenWidth(context) / 2;
    }

    private static void setSingleImgSize(Context context, SimpleDraweeView norImg) {
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        norImgLayout.width = ScreenUtil.getScreenWidth(context);
        // Height is 70% of screen width, truncated by the int cast.
        norImgLayout.height = (int) (ScreenUtil.getScreenWidth(context) * 0.7);
    }


    private static void setThreeImgSize(Context context, SimpleDraweeView norImg) {
        FrameLayout.LayoutParams norImgLayout = (FrameLayout.LayoutParams) norImg.getLayoutParams();
        norImgLayout.width = ScreenUtil.getScreenWidth(context) / 3;
        norImgLayout.height = ScreenUtil.getScreenWidth(context) / 3;
    }


    /**
     * Looks up every child view once per inflated row so binds only set values.
     */
    class UserCollectViewHolder extends RecyclerView.ViewHolder {

        private RmdTextView shenpinlun_user_name;
        private LinearLayout shenpinglun;            //神评论
        private SimpleDraweeView user_logo;
        private TextView user_name;
        private Button remove_collect;
        private RmdTextView content;
        private CustomRecyclerView usercollect_image;
        private JCVideoPlayerStandardFresco jcVideoPlayerStandardFresco;
        private ImageView zan_img;
        private ImageView cai_img;
        private ImageButton share;
        private RelativeLayout zan;
        private RelativeLayout cai;
        private RelativeLayout pinglun;
        private TextView pinglunNum;
        private TextView heat_num;
        private TextView time;
        private TextView usercollect_joke_type;           //归属话题
        private TextView zan_num;
        private TextView cai_num;

        /**
         * Every id must exist in usercollect_item, since the fields are used without null checks
         * during binding.
         */
        public UserCollectViewHolder(View contentView) {
            super(contentView);
            shenpinlun_user_name = (RmdTextView) contentView.findViewById(R.id.shenpinlun_user_name);
            shenpinglun = (LinearLayout) contentView.findViewById(R.id.shenpinglun);
            user_logo = (SimpleDraweeView) contentView.findViewById(R.id.usercollect_user_logo);
            user_name = (TextView) contentView.findViewById(R.id.usercollect_user_name);
            remove_collect = (Button) contentView.findViewById(R.id.usercollect_remove_attention);
            content = (RmdTextView) contentView.findViewById(R.id.usercollect_content_name);
            usercollect_image = (CustomRecyclerView) contentView.findViewById(R.id.usercollect_image);
            jcVideoPlayerStandardFresco = (JCVideoPlayerStandardFresco) contentView.findViewById(R.id.usercollect_videoplayer);
            zan_img = (ImageView) contentView.findViewById(R.id.usercollect_zan_imgbtn);
            cai_img = (ImageView) contentView.findViewById(R.id.usercollect_cai_imgbtn);
            share = (ImageButton) contentView.findViewById(R.id.usercollect_share_imgbtn);
            zan = (RelativeLayout) contentView.findViewById(R.id.usercollect_zan);
            cai = (RelativeLayout) contentView.findViewById(R.id.usercollect_cai);
            pinglun = (RelativeLayout) contentView.findViewById(R.id.usercollect_pinlun);
            pinglunNum = (TextView) contentView.findViewById(R.id.usercollect_pinlun_num);
            heat_num = (TextView) contentView.findViewById(R.id.heat_num);
            time = (TextView) contentView.findViewById(R.id.detail_time);
            usercollect_joke_type = (TextView) contentView.findViewById(R.id.usercollect_joke_type);
            zan_num = (TextView) contentView.findViewById(R.id.usercollect_zan_num);
            cai_num = (TextView) contentView.findViewById(R.id.usercollect_cai_num);
        }

    }


    /**
     * The context is kept for starting activities, reading resources and the Activity casts; type
     * is stored as given.
     */
    public UserCollectItemProvider(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }

}
