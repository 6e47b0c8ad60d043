/*
 * Shows the header of the settings list: a single text view with the app name followed by the
 * version name from MethodUtil.getVersionName.
 */
package com.peldenor.cityhot.ui.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.model.viewModel.SettingItemHead;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemViewProvider;
import com.peldenor.cityhot.utils.MethodUtil;

public class SettingItemHeadProvider extends ItemViewProvider<SettingItemHead> {
    private Context mContext;

    public SettingItemHeadProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType) {
        View root = inflater.inflate(R.layout.item_setting_head, parent, false);
        return new HeadViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, SettingItemHead dataBean, int position) {
        HeadViewHolder holder = (HeadViewHolder) viewHolder;
        // The "%s%s" format joins the two strings with no separator, so an app name "App" and a
        // version "2.1" read "App2.1". The text ignores dataBean and is rebuilt on every bind.
        holder.textView.setText(String.format("%s%s",mContext.getResources().getString(R.string.app_name), MethodUtil.getVersionName(mContext)));
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        public HeadViewHolder(View contentView) {
            super(contentView);
            textView = (TextView) contentView.findViewById(R.id.head_text);
        }

    }
}
