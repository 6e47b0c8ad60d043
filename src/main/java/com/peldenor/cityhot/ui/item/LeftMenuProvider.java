/*
 * Binds one entry of the left menu from a LeftMenuItem: an icon, a name with a badge, optional
 * head and divider views, and a tap that hands the item's action to MethodUtil.doAction. Unlike
 * the header and fans rows, taps here have no 500 ms lock.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.viewModel.LeftMenuItem;
import com.peldenor.cityhot.ui.widget.BadgeButton;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class LeftMenuProvider extends ItemViewProvider<LeftMenuItem> {

    private Context mContext;

    public LeftMenuProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_leftmenu, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final LeftMenuItem dataBean, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // The icon is set as the view's background, so the resource is drawn to fill the view's
        // bounds rather than set as an image source.
        holder.item_icon.setBackgroundResource(dataBean.getItem_icon());

        holder.item_name.setText(dataBean.getItemAction().getName()+"  ");
        //徽标
        holder.item_name.setBadgeVisible(dataBean.isBadgeVisible());

        // Each visibility is set in both branches because holders are recycled; without that, a
        // row bound after one with a head or divider would keep it.
        if(dataBean.isHeadVisible()){
            holder.head.setVisibility(View.VISIBLE);
        }else {
            holder.head.setVisibility(View.GONE);
        }

        if(dataBean.isLineVisible()){
            holder.line.setVisibility(View.VISIBLE);
        }else {
            holder.line.setVisibility(View.GONE);
        }


        holder.left_menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the bean captured at bind time, so a recycled holder runs
                // the action of the item it was last bound to.
                MethodUtil.doAction(mContext, dataBean.getItemAction());
            }
        });

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private PercentRelativeLayout left_menu_item;
        private BadgeButton item_name;
        private View line;
        private View head;
        private ImageView item_icon;

        public ItemViewHolder(View contentView) {
            super(contentView);
            item_name = (BadgeButton) contentView.findViewById(R.id.item_badge);
            item_icon= (ImageView) contentView.findViewById(R.id.image_icon);
            left_menu_item = (PercentRelativeLayout) contentView.findViewById(R.id.left_menu_item);
            line = contentView.findViewById(R.id.lineView);
            head = contentView.findViewById(R.id.headView);

        }

    }
}
