/*
 * Binds the header row of the left menu from a User. The row has a status bar spacer, a background
 * picked from six drawables whose index is kept in preferences, the avatar and nickname, and the
 * attention and fans counts. What the row shows and where its taps lead depend on isLogin(), read
 * once per bind. When logged in, the counts open FansActivity and the name area opens
 * UserSettingActivity; when logged out, the counts are hidden and taps lead to LoginActivity.
 * Every navigating tap passes through the shared canClick flag and locks all of them for 500 ms.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.SelectPicEvent;
import com.peldenor.cityhot.ui.activity.FansActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.UserSettingActivity;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.FrescoUtil;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 首页左部头
 */

public class LeftMenuHeaderProvider extends ItemViewProvider<User> {
    private Context mContext;

    /**
     * One flag serves all four tap handlers below, so after any accepted tap every other one is
     * ignored until the delayed reset.
     */
    boolean canClick = true;

    public LeftMenuHeaderProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_leftmenu_head, parent, false);
        return new HeadViewHolder(root);
    }

    /**
     * Header backgrounds in cycle order. The index into this array is stored in preferences under
     * "left_head" with default 0, so every bind reads the same choice.
     */
    final int[] head_bg = new int[]{R.mipmap.leftmenuhead, R.mipmap.leftmenuhead1, R.mipmap.leftmenuhead2, R.mipmap.leftmenuhead3,
            R.mipmap.leftmenuhead4, R.mipmap.leftmenuhead5};


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final User dataBean, int position) {
        final HeadViewHolder holder = (HeadViewHolder) viewHolder;
        // Captured once, so the click handlers act on the login state of this bind; a later login
        // or logout only shows after the row is bound again.
        final boolean isLogin = dataBean.isLogin();
        // The spacer is sized to ScreenUtil.getStatusBarHeight only when MethodUtil.isNotOPPO()
        // returns true; otherwise it keeps the height from the layout.
        if (MethodUtil.isNotOPPO()) {
            ViewGroup.LayoutParams lp = holder.mStatusBar.getLayoutParams();// 取状态栏占位控件的布局参数
            lp.height = ScreenUtil.getStatusBarHeight(mContext);// 高度设为状态栏高度
        }

        // The stored background is applied on every bind so that a recycled holder shows the
        // current choice.
        holder.left_menu_head.setBackgroundResource(head_bg[PreferenceUtil.getInt("left_head", 0)]);
        //更换背景
        holder.change_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index from preferences rather than from the holder, so the stored
                // value stays the single source. The index goes 0 to 1 and 4 to 5, and 5 wraps to
                // 0, matching the six entries of head_bg.
                int headIndex = PreferenceUtil.getInt("left_head", 0);
                if (headIndex < 5) {
                    headIndex += 1;
                } else {
                    headIndex = 0;
                }

                // Saved before the background is set, so the next bind of any header shows the
                // same choice.
                PreferenceUtil.commitInt("left_head", headIndex);
                holder.left_menu_head.setBackgroundResource(head_bg[headIndex]);


            }
        });

        if (isLogin) {
            holder.user_name.setText(dataBean.getNickname());
            if (dataBean.getHeadurl() != null) {
                if (dataBean.getHeadurl().startsWith("http")) {
                    holder.user_image.setImageURI(Uri.parse(dataBean.getHeadurl()));
                } else if (dataBean.getHeadurl().startsWith("file://")) {
                    holder.user_image.setImageURI(dataBean.getHeadurl());
                } else {
                    holder.user_image.setImageURI(Uri.parse(UrlConstant.ImageBaseUrl + dataBean.getHeadurl()));
                }
            }
            holder.user_gender.setVisibility(View.VISIBLE);
            holder.left_menu_foot.setVisibility(View.VISIBLE);

            // Counts are wrapped in brackets, so a fans count of 12 shows as "(12)".
            holder.user_attention.setText("(" + dataBean.getAttentionCount() + ")");
            holder.user_fans.setText("(" + dataBean.getFansCount() + ")");

            //我的关注
            holder.layout_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        canClick = false;
                        // Type 0 marks a start from the attention row. The whole User goes along
                        // under "user", which putExtra accepts only for a Serializable or
                        // Parcelable value.
                        Intent in = new Intent(mContext, FansActivity.class);
                        in.putExtra("type", 0);
                        in.putExtra("user", dataBean);
                        mContext.startActivity(in);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                canClick = true;
                            }
                        }, 500);
                    }
                }
            });
            //我的粉丝
            holder.layout_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        canClick = false;
                        // Opens the same activity as the attention row but with type 1, so
                        // FansActivity can tell from this extra which row was tapped.
                        Intent in = new Intent(mContext, FansActivity.class);
                        in.putExtra("type", 1);
                        in.putExtra("user", dataBean);
                        mContext.startActivity(in);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                canClick = true;
                            }
                        }, 500);
                    }
                }
            });
        } else {
            // When logged out, the name shows a login prompt, the counts row and the gender icon
            // are hidden, and the avatar falls back to the bundled userico resource.
            holder.user_name.setText("请登录");
            holder.left_menu_foot.setVisibility(View.GONE);
            holder.user_gender.setVisibility(View.GONE);
            FrescoUtil.loadResPic(mContext, holder.user_image, R.mipmap.userico);
        }

        // Set for both login states: the middle area opens user settings when logged in and the
        // login screen otherwise.
        holder.left_menu_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    canClick = false;
                    if (isLogin) {
                        MethodUtil.startActivity(mContext, UserSettingActivity.class);
                    } else {
                        MethodUtil.startActivity(mContext, LoginActivity.class);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            canClick = true;
                        }
                    }, 500);
                }
            }
        });

        holder.user_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    canClick = false;
                    if (isLogin) {
                        // When logged in, tapping the avatar only posts a SelectPicEvent on the
                        // RxBus and leaves the handling to whoever subscribes.
                        RxBus.getDefault().post(new SelectPicEvent());
                    } else {
                        MethodUtil.startActivity(mContext, LoginActivity.class);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            canClick = true;
                        }
                    }, 500);


                }
            }
        });


    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView user_name, user_attention, user_fans, change_bg;
        private ImageView user_gender;
        private SimpleDraweeView user_image;
        private PercentRelativeLayout user_logo, left_menu_head;
        private PercentLinearLayout left_menu_middle, left_menu_foot;
        private LinearLayout layout_attention, layout_fans, mStatusBar;

        public HeadViewHolder(View contentView) {
            super(contentView);
            user_name = (TextView) contentView.findViewById(R.id.user_name);
            user_attention = (TextView) contentView.findViewById(R.id.user_attention);
            user_fans = (TextView) contentView.findViewById(R.id.user_fans);
            change_bg = (TextView) contentView.findViewById(R.id.change_bg);

            user_gender = (ImageView) contentView.findViewById(R.id.user_gender);
            user_image = (SimpleDraweeView) contentView.findViewById(R.id.user_image);
            user_logo = (PercentRelativeLayout) contentView.findViewById(R.id.user_logo);
            left_menu_middle = (PercentLinearLayout) contentView.findViewById(R.id.left_menu_middle);
            left_menu_foot = (PercentLinearLayout) contentView.findViewById(R.id.left_menu_foot);
            left_menu_head = (PercentRelativeLayout) contentView.findViewById(R.id.left_menu_head);
            layout_attention = (LinearLayout) contentView.findViewById(R.id.layout_attention);
            layout_fans = (LinearLayout) contentView.findViewById(R.id.layout_fans);

            mStatusBar= (LinearLayout) contentView.findViewById(R.id.mStatusBar);
        }

    }
}
