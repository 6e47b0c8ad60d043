/*
 * Inflates the fixed item_setting_foot layout for a SettingItemFoot entry; nothing in the row
 * depends on the bean.
 */
package com.peldenor.cityhot.ui.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.viewModel.SettingItemFoot;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;

public class SettingItemFootProvider extends ItemViewProvider<SettingItemFoot> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_setting_foot, parent, false);
        return new FootViewHolder(root);
    }

    /**
     * Left empty because nothing is bound: the row shows the inflated layout as it is, so a
     * recycled holder needs no reset.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, SettingItemFoot dataBean, int position) {

    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View contentView) {
            super(contentView);

        }

    }
}
