package com.peldenor.cityhot.ui.widget.multitypeview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one item class. Providers are registered per item class in an
 * ItemBinderFactory; MultiTypeAdapter asks the factory which provider a list item belongs to.
 *
 * @param <T> the item class this provider shows
 */
public abstract class ItemViewProvider<T> {

    /**
     * @param providerType the view type the adapter uses for this provider
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int providerType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, T item, int position);
}
