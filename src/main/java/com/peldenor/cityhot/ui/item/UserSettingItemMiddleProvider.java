/*
 * Supplies a fixed row for the user-settings list. It inflates item_user_setting_middle and binds
 * nothing from the UserSettingItemMiddle, so every such row looks exactly as its layout defines.
 */
package com.peldenor.cityhot.ui.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.viewModel.UserSettingItemMiddle;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;

public class UserSettingItemMiddleProvider extends ItemViewProvider<UserSettingItemMiddle> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_user_setting_middle, parent, false);
        return new MiddleViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, UserSettingItemMiddle dataBean, int position) {

    }

    /**
     * Keeps no child view references, because binding never touches the row's views.
     */
    class MiddleViewHolder extends RecyclerView.ViewHolder {

        public MiddleViewHolder(View contentView) {
            super(contentView);

        }
    }
}
