/*
 * Binds one settings row per UserSettingItem and picks its shape and click behavior from the
 * item's integer type. Each row shows a name, an icon and an optional divider, then takes one of
 * three shapes. Type 2 is an arrow row that opens a phone screen, type 1 is a two-option gender
 * toggle, and every other type is a subtitle row. A subtitle row may open a text-input dialog
 * (types 0 and 3) or start a bind action (types 5 to 8). Nothing is saved here: clicks post
 * UserInfoUpDateEvent or BindEvent on the default RxBus, or start activities.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.viewModel.UserSettingItem;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.BindEvent;
import com.peldenor.cityhot.rxbus.event.UserInfoUpDateEvent;
import com.peldenor.cityhot.ui.activity.CheckPhoneActivity;
import com.peldenor.cityhot.ui.activity.RegisterActivity;
import com.peldenor.cityhot.ui.widget.BadgeButton;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.StringUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class UserSettingItemProvider extends ItemViewProvider<UserSettingItem> {
    /**
     * Used for resources, dialogs and starting activities, so it must be a context that can show
     * dialogs and launch activities, such as an Activity.
     */
    private Context mContext;

    public UserSettingItemProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_user_setting, parent, false);
        return new ItemViewHolder(root);
    }

    /**
     * Each branch sets the visibility of all three of arrow, subtitle and chooser, because a
     * recycled holder still carries the previous item's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final UserSettingItem dataBean, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.item_name.setText(dataBean.getItemAction().getName() + "  ");
        holder.item_icon.setBackgroundResource(dataBean.getItem_icon());
        if (dataBean.isShowDivider()) {
            holder.view_divider.setVisibility(View.VISIBLE);
        } else {
            holder.view_divider.setVisibility(View.GONE);
        }

        if (dataBean.getItemType() == 2) {//修改绑定手机
            holder.view_arrow.setVisibility(View.VISIBLE);
            holder.item_subtitle.setVisibility(View.GONE);
            holder.singleChoose.setVisibility(View.GONE);
            // The user's phone is read when the row is clicked, not when it is bound, so the
            // choice of screen follows the current user.
            holder.left_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no phone on record, this opens CheckPhoneActivity with extra "type" =
                    // 2. Otherwise it opens RegisterActivity with the existing phone passed as
                    // "phone".
                    if (TextUtils.isEmpty(MethodUtil.getUser().getPhone())) {
                        Intent in = new Intent(mContext, CheckPhoneActivity.class);
                        in.putExtra("type", 2);
                        mContext.startActivity(in);
                    } else {
                        Intent in = new Intent(mContext, RegisterActivity.class);
                        in.putExtra("phone", MethodUtil.getUser().getPhone());
                        MethodUtil.startActivity(mContext, in);
                    }
                }
            });
        } else if (dataBean.getItemType() == 1) {
            holder.view_arrow.setVisibility(View.GONE);
            holder.item_subtitle.setVisibility(View.GONE);
            holder.singleChoose.setVisibility(View.VISIBLE);
            // Gender 0 styles the male side as selected; any other value styles the female side as
            // selected.
            if (dataBean.getGender() == 0) {
                holder.tv_male.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.image_male.setBackgroundResource(R.mipmap.setmaleselect);
                holder.male.setBackgroundResource(R.drawable.gender_left_bg);
                holder.tv_female.setTextColor(mContext.getResources().getColor(R.color.textcolor_nor));
                holder.image_female.setBackgroundResource(R.mipmap.gender_female_us);
                holder.female.setBackgroundResource(R.drawable.gender_unselect);
            } else {
                holder.tv_female.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.image_female.setBackgroundResource(R.mipmap.setfemaleselect);
                holder.female.setBackgroundResource(R.drawable.gender_right_bg);
                holder.tv_male.setTextColor(mContext.getResources().getColor(R.color.textcolor_nor));
                holder.image_male.setBackgroundResource(R.mipmap.gender_male_us);
                holder.male.setBackgroundResource(R.drawable.gender_unselect);
            }

            // The listeners read dataBean when clicked. With gender 0, tapping male posts nothing,
            // while tapping female posts "2" with code 3.
            holder.male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.getGender() != 0) {
                        RxBus.getDefault().post(new UserInfoUpDateEvent("1", 3, false));
                    }
                }
            });
            holder.female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.getGender() != 1) {
                        RxBus.getDefault().post(new UserInfoUpDateEvent("2", 3, false));
                    }
                }
            });
        } else {
            holder.view_arrow.setVisibility(View.GONE);
            holder.item_subtitle.setVisibility(View.VISIBLE);
            holder.singleChoose.setVisibility(View.GONE);
            holder.item_subtitle.setText(dataBean.getItem_subtitle());

            // equals is called on the resource string, so a null subtitle simply compares false
            // and gets the normal color.
            if (mContext.getResources().getString(R.string.social_bind).equals
                    (dataBean.getItem_subtitle())) {
                holder.item_subtitle.setTextColor(
                        mContext.getResources().getColor(R.color.tab_text_select_color));
            } else {
                holder.item_subtitle.setTextColor(
                        mContext.getResources().getColor(R.color.textcolor_nor));
            }

            // Only types 0 and 3 get an edit dialog; the other subtitle rows fall through to the
            // bind checks below.
            if ((dataBean.getItemType() == 0) || dataBean.getItemType() == 3) {
                holder.left_menu_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 accepts 2 to 20 characters. Type 3, the only other type that
                        // reaches here, raises the minimum to 5 and passes -1 as the maximum.
                        int countmin = 2;
                        int countmax = 20;
                        if (dataBean.getItemType() != 0) {
                            countmax = -1;
                            countmin = 5;
                        }

                        // autoDismiss(false) keeps the dialog open after submit, so an invalid
                        // email leaves it up for correction. Each accepted case dismisses it
                        // explicitly. The input uses the item name as hint, is prefilled with the
                        // current subtitle, and does not allow empty text.
                        new MaterialDialog.Builder(mContext)
                                .title(dataBean.getItemAction().getName())
                                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                                .inputRange(countmin, countmax)
                                .positiveText(R.string.submit)
                                .autoDismiss(false)
                                .input(dataBean.getItemAction().getName(), dataBean.getItem_subtitle(), false, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        // Only types 0 and 3 can reach this callback, matching the
                                        // condition that attached the listener.
                                        switch (dataBean.getItemType()) {
                                            case 0: {
                                                RxBus.getDefault().post(new UserInfoUpDateEvent(input.toString(), 2, false));
                                                dialog.dismiss();
                                                break;
                                            }
                                            case 3: {
                                                // Text that fails StringUtil.checkEmail shows the
                                                // invalid_mail toast and posts nothing, and the
                                                // dialog stays open.
                                                if (StringUtil.checkEmail(input.toString())) {
                                                    RxBus.getDefault().post(new UserInfoUpDateEvent(input.toString(), 4, false));
                                                    dialog.dismiss();
                                                } else {
                                                    MethodUtil.toast(mContext, mContext.getResources().getString(R.string.invalid_mail));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }).show();
                    }
                });
            } else if (mContext.getResources().getString(R.string.social_bind).equals(
                    dataBean.getItem_subtitle())) {
                // Bind actions apply only when the subtitle equals the social_bind string and the
                // type is 5, 6, 7 or 8.
                if ((dataBean.getItemType() == 5 || dataBean.getItemType() == 6 ||
                        dataBean.getItemType() == 7 || dataBean.getItemType() == 8)) {
                    holder.left_menu_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 5 opens CheckPhoneActivity with "type" = 2, as the no-phone
                            // path of type 2 does. Types 6, 7 and 8 post BindEvent with 1, 2 and 3
                            // in that order.
                            switch (dataBean.getItemType()) {
                                case 5:
                                    Intent in = new Intent(mContext, CheckPhoneActivity.class);
                                    in.putExtra("type", 2);
                                    mContext.startActivity(in);
                                    break;
                                case 6:
                                    RxBus.getDefault().post(new BindEvent(1));
                                    break;
                                case 7:
                                    RxBus.getDefault().post(new BindEvent(2));
                                    break;
                                case 8:
                                    RxBus.getDefault().post(new BindEvent(3));
                                    break;
                            }
                        }
                    });

                } else {
                    // Social-bind rows of other types are made non-clickable.
                    holder.left_menu_item.setClickable(false);
                }
            } else {
                // Subtitle rows that are neither editable nor unbound are made non-clickable.
                holder.left_menu_item.setClickable(false);
            }

        }
    }

    /**
     * Looks up every child view once when the holder is created, so binding never has to search
     * the row again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private BadgeButton item_name;
        private ImageView item_icon;
        private TextView item_subtitle;
        private View view_arrow;
        private View view_divider;
        private PercentRelativeLayout left_menu_item;
        private LinearLayout singleChoose;
        private LinearLayout male;
        private LinearLayout female;

        private TextView tv_male;
        private TextView tv_female;

        private ImageView image_male;
        private ImageView image_female;

        public ItemViewHolder(View contentView) {
            super(contentView);

            // The name is shown in a BadgeButton found under id item_badge.
            item_name = (BadgeButton) contentView.findViewById(R.id.item_badge);
            left_menu_item = (PercentRelativeLayout) contentView.findViewById(R.id.left_menu_item);
            singleChoose = (LinearLayout) contentView.findViewById(R.id.layoutChoose);
            item_subtitle = (TextView) contentView.findViewById(R.id.item_subtitle);
            view_arrow = contentView.findViewById(R.id.view_arrow);
            view_divider = contentView.findViewById(R.id.view_divider);
            item_icon = (ImageView) contentView.findViewById(R.id.image_icon);
            male = (LinearLayout) contentView.findViewById(R.id.male);
            female = (LinearLayout) contentView.findViewById(R.id.female);

            tv_male = (TextView) contentView.findViewById(R.id.tv_male);
            tv_female = (TextView) contentView.findViewById(R.id.tv_female);

            image_male = (ImageView) contentView.findViewById(R.id.image_male);
            image_female = (ImageView) contentView.findViewById(R.id.image_female);
        }
    }
}
