/*
 * Builds a bottom sheet for one content item that offers sharing to social platforms, collecting
 * or uncollecting, reporting, and copying the item's share link. A caller gets it from create,
 * chains the setters, then calls show, which adds it through the stored FragmentManager; bindView
 * needs both the layout and the DataContent to be set. onCreate sets up the social API and
 * clipboard and subscribes to collect and cancel-collect bus events that repaint the collect
 * button, and onDestroy removes those subscriptions. The collect, report and copy buttons dismiss
 * the dialog on click, while the share buttons leave dismissal to the share callback.
 */
package com.peldenor.cityhot.ui.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.CancelCollectEvent;
import com.peldenor.cityhot.rxbus.event.CollectEvent;
import com.peldenor.cityhot.rxbus.event.UserShareEvent;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.ReportActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

import me.shaohui.bottomdialog.BaseBottomDialog;

import rx.Subscription;

public class RmdBottomDialog extends BaseBottomDialog {

    private static final String KEY_LAYOUT_RES = "bottom_layout_res";
    private static final String KEY_HEIGHT = "bottom_height";
    private static final String KEY_DIM = "bottom_dim";
    private static final String KEY_CANCEL_OUTSIDE = "bottom_cancel_outside";
    /**
     * Each of these starts from the base class default and is replaced by the chained setters or,
     * after recreation, by the saved bundle values.
     */
    private boolean mIsCancelOutside = super.getCancelOutside();
    private String mTag = super.getFragmentTag();
    private float mDimAmount = super.getDimAmount();
    /**
     * Read only by show(); it is not written to the saved state.
     */
    private FragmentManager mFragmentManager;
    @LayoutRes
    private int mLayoutRes;
    private int mHeight = super.getHeight();
    private SocialApi mSocialApi;
    private DataContent dataContent;
    private ClipboardManager clip;
    /**
     * Kept so that onDestroy can remove both subscriptions from the bus.
     */
    private Subscription collectEvent, cancelCollectEvent;
    /**
     * Assigned in bindView and repainted later by the bus subscribers.
     */
    private ImageView mlcollect_image;
    private TextView mlcollect_text;
    private ImageView mlcopy_image;

    /**
     * Returns a dialog already bound to the given manager, so the no-argument show() can be called
     * later.
     */
    public static RmdBottomDialog create(FragmentManager manager) {
        final RmdBottomDialog dialog = new RmdBottomDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the fragment is recreated; the values written by onSaveInstanceState
        // then replace the setter values, which do not carry over to the new instance.
        if (savedInstanceState != null) {
            mLayoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
            mHeight = savedInstanceState.getInt(KEY_HEIGHT);
            mDimAmount = savedInstanceState.getFloat(KEY_DIM);
            mIsCancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
        }
        mSocialApi = SocialApi.get(getContext().getApplicationContext());
        clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Subscribing here ties both subscriptions to the same lifecycle as onDestroy, which
        // removes them.
        subscribeEvent();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these four settings survive recreation; the tag, fragment manager and DataContent
        // are not stored.
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes);
        outState.putInt(KEY_HEIGHT, mHeight);
        outState.putFloat(KEY_DIM, mDimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, mIsCancelOutside);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindView(View v) {

        // One media object is shared by every share button and only its title changes per click,
        // so the description, URL and thumbnail are fixed here.
        final ShareWebMedia shareMedia = new ShareWebMedia();
        shareMedia.setDescription(dataContent.getContent());
        // The share link concatenates the base URL, the share path and the joke id; the copy
        // button builds and compares this same string.
        shareMedia.setWebPageUrl(UrlConstant.BaseUrl + UrlConstant.ShareUrl + dataContent.getJokeId());
        // Type "1" uses a fixed share image; type "3" takes the first list2 entry under the movie
        // URL, and any other type the first list2 entry under the image URL, so those types need a
        // non-empty list2.
        if (!"1".equals(dataContent.getType())) {
            if ("3".equals(dataContent.getType())) {
                shareMedia.setThumbUrl(UrlConstant.MovieUrl + dataContent.getList2().get(0).getUrl());
            } else {
                shareMedia.setThumbUrl(UrlConstant.ImageBaseUrl + dataContent.getList2().get(0).getUrl());
            }
        } else {
            shareMedia.setThumbUrl(UrlConstant.ShareImageUrl);
        }


        LinearLayout mlqq = (LinearLayout) v.findViewById(R.id.mlqq);
        mlqq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty content makes setShareWebMediaTitle fall back to its fixed title, so QQ
                // and WeChat always share with that title.
                setShareWebMediaTitle(shareMedia, "");
                // The context is cast to Activity, so the dialog must be hosted by one; the
                // listener reports the result and dismisses.
                mSocialApi.doShare((Activity) getContext(), PlatformType.QQ, shareMedia, new MyShareListener());
            }
        });

        LinearLayout mlqzone = (LinearLayout) v.findViewById(R.id.mlqzone);
        mlqzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Qzone, Weibo and Moments use the item's content as the title, or the fixed title
                // when it is empty.
                setShareWebMediaTitle(shareMedia, dataContent.getContent());
                mSocialApi.doShare((Activity) getContext(), PlatformType.QZONE, shareMedia, new MyShareListener());
            }
        });

        LinearLayout mlsina = (LinearLayout) v.findViewById(R.id.mlsina);
        mlsina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareWebMediaTitle(shareMedia, dataContent.getContent());
                mSocialApi.doShare((Activity) getContext(), PlatformType.SINA_WB, shareMedia, new MyShareListener());
            }
        });

        LinearLayout mlWechat = (LinearLayout) v.findViewById(R.id.mlWechat);
        mlWechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareWebMediaTitle(shareMedia, "");
                mSocialApi.doShare((Activity) getContext(), PlatformType.WEIXIN, shareMedia, new MyShareListener());
            }
        });
        LinearLayout mlmoment = (LinearLayout) v.findViewById(R.id.mlmoment);
        mlmoment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareWebMediaTitle(shareMedia, dataContent.getContent());
                mSocialApi.doShare((Activity) getContext(), PlatformType.WEIXIN_CIRCLE, shareMedia, new MyShareListener());
            }
        });

        LinearLayout mlcollect = (LinearLayout) v.findViewById(R.id.mlcollect);
        mlcollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login the click only opens the login screen and leaves the collect
                // flag unchanged.
                if (MethodUtil.isNeedLogin()) {//进入登录界面
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                } else {
                    // Flips isCollect on the shared DataContent, where 0 becomes 1 and any other
                    // value becomes 0, then posts the item on the bus.
                    if (dataContent.getIsCollect() == 0) {
                        dataContent.setIsCollect(1);
                        RxBus.getDefault().post(new UserShareEvent(dataContent));
                    } else {
                        dataContent.setIsCollect(0);
                        RxBus.getDefault().post(new UserShareEvent(dataContent));
                    }
                }
                // Dismissed in both branches, including when the login screen was opened.
                getDialog().dismiss();
            }
        });

        mlcollect_image = (ImageView) v.findViewById(R.id.mlcollect_image);
        mlcollect_text = (TextView) v.findViewById(R.id.mlcollect_text);
        // Sets the initial collect button from the flag; the CollectEvent and CancelCollectEvent
        // subscribers later switch between these same two icon and text pairs.
        if (dataContent.getIsCollect() == 0) {
            mlcollect_image.setImageResource(R.mipmap.share_add);
            mlcollect_text.setText("收藏");
        } else {
            mlcollect_image.setImageResource(R.mipmap.collected);
            mlcollect_text.setText("取消");
        }

        LinearLayout mlreport = (LinearLayout) v.findViewById(R.id.mlreport);
        mlreport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MethodUtil.isNeedLogin()) {//进入登录界面
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Intent in = new Intent(getContext(), ReportActivity.class);
                    // The report screen receives the item's id under the "jokeId" extra.
                    in.putExtra("jokeId", dataContent.getJokeId());
                    startActivity(in);
                }
                getDialog().dismiss();
            }
        });


        LinearLayout mlcopy = (LinearLayout) v.findViewById(R.id.mlcopy);
        mlcopy_image = (ImageView) v.findViewById(R.id.mlcopy_image);
        // The copy icon shows as copied only when the clipboard's plain-text primary clip equals
        // this item's share link; with no clip or a non-text clip the layout's own icon is kept.
        if (clip.hasPrimaryClip()) {
            if (clip.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first clip item is checked; getText can return null, for example for a
                // URI item, and that case counts as not copied.
                CharSequence text = clip.getPrimaryClip().getItemAt(0).getText();
                String url = text != null ? text.toString() : null;
                if (url != null && (UrlConstant.BaseUrl + UrlConstant.ShareUrl + dataContent.getJokeId()).equals(url)) {
                    mlcopy_image.setImageResource(R.mipmap.share_copied);
                } else {
                    mlcopy_image.setImageResource(R.mipmap.share_copy);
                }
            }
        }
        mlcopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Puts the share link on the clipboard as plain text, so reopening the dialog for
                // the same item shows the copied icon.
                ClipData clipdata = ClipData.newPlainText("text", UrlConstant.BaseUrl + UrlConstant.ShareUrl + dataContent.getJokeId());
                clip.setPrimaryClip(clipdata);
                MethodUtil.toast(getContext(), "复制成功");
                mlcopy_image.setImageResource(R.mipmap.share_copied);
                getDialog().dismiss();
            }
        });
    }

    /**
     * Each callback posts its toast and the dismissal to the UI thread through the hosting
     * activity.
     */
    public class MyShareListener implements ShareListener {

        @Override
        public void onComplete(PlatformType platform_type) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodUtil.toast(getActivity(), "分享成功！");
                    getDialog().dismiss();


                }
            });
        }

        @Override
        public void onError(PlatformType platform_type, final String err_msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodUtil.toast(getActivity(), "分享出错:" + err_msg);
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public void onCancel(PlatformType platform_type) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodUtil.toast(getActivity(), "取消分享！");
                    getDialog().dismiss();
                }
            });
        }
    }

    /**
     * Uses the fixed title when content is empty and the content itself otherwise; it changes the
     * shared media object, so the most recent click decides the title.
     */
    private void setShareWebMediaTitle(ShareWebMedia shareMedia, String content) {
        if (content.equals("")) {
            shareMedia.setTitle("东京不热，龙城热");
        } else {
            shareMedia.setTitle(content);
        }
    }

    /**
     * rxbus事件
     */
    private void subscribeEvent() {
        // Each subscriber repaints the collect button, and both subscriptions are registered with
        // the bus so that onDestroy can remove them.
        collectEvent = RxBus.getDefault().toObservable(CollectEvent.class).subscribe(new RxBusSubscriber<CollectEvent>() {
            @Override
            protected void onEvent(CollectEvent event) throws Exception {
                mlcollect_image.setImageResource(R.mipmap.collected);
                mlcollect_text.setText("取消");
            }
        });
        RxBus.getDefault().add(collectEvent);

        cancelCollectEvent = RxBus.getDefault().toObservable(CancelCollectEvent.class).subscribe(new RxBusSubscriber<CancelCollectEvent>() {
            @Override
            protected void onEvent(CancelCollectEvent event) throws Exception {
                mlcollect_image.setImageResource(R.mipmap.share_add);
                mlcollect_text.setText("收藏");
            }
        });
        RxBus.getDefault().add(cancelCollectEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().remove(collectEvent);
        RxBus.getDefault().remove(cancelCollectEvent);
    }


    /**
     * The library inflates this layout; the value is 0 unless setLayoutRes was called or it was
     * restored from saved state.
     */
    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    public RmdBottomDialog setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
        return this;
    }

    public RmdBottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public RmdBottomDialog setCancelOutside(boolean cancel) {
        mIsCancelOutside = cancel;
        return this;
    }


    public RmdBottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public RmdBottomDialog setDimAmount(float dim) {
        mDimAmount = dim;
        return this;
    }

    public RmdBottomDialog setHeight(int height_px) {
        mHeight = height_px;
        return this;
    }

    public RmdBottomDialog setDataContent(DataContent data) {
        dataContent = data;
        return this;
    }

    /**
     * These getters override the base ones, so the library reads the values held here instead of
     * its defaults.
     */
    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean getCancelOutside() {
        return mIsCancelOutside;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }


    /**
     * Needs a manager from create or setFragmentManager, and uses mTag, which keeps the base
     * default unless setTag was called.
     */
    public BaseBottomDialog show() {
        show(mFragmentManager, getFragmentTag());
        return this;
    }
}
