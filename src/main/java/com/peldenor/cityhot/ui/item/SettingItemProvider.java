/*
 * Binds SettingItem rows of a settings list to item_setting views, where each row is either a
 * toggle switch or a tappable entry with a subtitle and an arrow. For switch rows, flipping the
 * switch writes the boolean to preferences under the item action's name, and the push-setting row
 * also resumes or stops JPush. Other rows pass taps to MethodUtil.doAction. ItemViewHolder looks
 * up its child views once per inflated row, so binding only sets text, visibility and listeners.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.model.viewModel.SettingItem;
import com.peldenor.cityhot.ui.widget.BadgeButton;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class SettingItemProvider extends ItemViewProvider<SettingItem> {
    /**
     * Used for screen-width sizing, for running row actions, and, through its application context,
     * for JPush calls.
     */
    private Context mContext;

    public SettingItemProvider(Context context) {
        this.mContext = context;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        //绑定我们的布局
        View root = inflater.inflate(R.layout.item_setting, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final SettingItem dataBean, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.item_name.setText(dataBean.getItemAction().getName() + "  ");
        if (dataBean.isSwitchButtonVisible()) {
            holder.view_arrow.setVisibility(View.GONE);
            holder.item_subtitle.setVisibility(View.GONE);
            holder.item_switch.setVisibility(View.VISIBLE);
            // A recycled holder may still carry a click listener from a non-switch row, so it is
            // cleared to stop the whole row firing an action.
            holder.left_menu_item.setOnClickListener(null);
            // The thumb size scales with screen width. For a 1000-pixel-wide screen this gives 96
            // by 80.
            holder.item_switch.setThumbSize(new PointF(ScreenUtil.getScreenWidth(mContext) * 48 / 500, ScreenUtil.getScreenWidth(mContext) * 8 / 100));
            // The old listener is detached before setChecked, because it may belong to a different
            // item bound earlier. Otherwise that item's preference or push state would be changed
            // by this programmatic update.
            holder.item_switch.setOnCheckedChangeListener(null);
            holder.item_switch.setChecked(dataBean.isOff());
            //开关点击事件
            holder.item_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The key is the action name, so switch rows sharing a name share one stored
                    // value.
                    PreferenceUtil.commitBoolean(dataBean.getItemAction().getName(), isChecked);
                    // Push is toggled only for the push-setting row; other switch rows only
                    // persist their value.
                    if (ItemAction.PushSettingAction.getName().equals(dataBean.getItemAction().getName())) {
                        if (isChecked) {
                            JPushInterface.resumePush(mContext.getApplicationContext());
                        } else {
                            JPushInterface.stopPush(mContext.getApplicationContext());
                        }
                    }
                }
            });
        } else {
            // This is the non-switch layout, which shows the arrow and subtitle and hides the
            // switch.
            holder.view_arrow.setVisibility(View.VISIBLE);
            holder.item_subtitle.setVisibility(View.VISIBLE);
            holder.item_switch.setVisibility(View.GONE);
            holder.item_subtitle.setText(dataBean.getItem_subtitle());
            holder.left_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodUtil.doAction(mContext, dataBean.getItemAction());
                    // The clear-cache row is matched by index. Its subtitle is set to "0B" right
                    // after the action runs, without measuring the cache again.
                    if (dataBean.getItemAction().getIndex() == ItemAction.ClearCacheAction.getIndex()) {
                        //清除缓存
                        holder.item_subtitle.setText("0B");
                    }
                }
            });
        }

        // Visibility is set in both branches so a recycled view never keeps a divider state from
        // another row.
        if (dataBean.isShowDivider()) {
            holder.line_divider.setVisibility(View.VISIBLE);
        } else {
            holder.line_divider.setVisibility(View.GONE);
        }
    }

    /**
     * 子类的ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private BadgeButton item_name;
        private PercentRelativeLayout left_menu_item;
        private SwitchButton item_switch;
        private TextView item_subtitle;
        private View view_arrow;
        private View line_divider;
        /**
         * Child views are found by id and cast to the widget types the layout must provide.
         */
        public ItemViewHolder(View contentView) {
            super(contentView);
            item_name = (BadgeButton) contentView.findViewById(R.id.item_badge);
            left_menu_item = (PercentRelativeLayout) contentView.findViewById(R.id.left_menu_item);
            item_switch = (SwitchButton) contentView.findViewById(R.id.item_switch);
            item_subtitle = (TextView) contentView.findViewById(R.id.item_subtitle);
            view_arrow = contentView.findViewById(R.id.view_arrow);
            line_divider = contentView.findViewById(R.id.line_divider);
        }

    }
}
