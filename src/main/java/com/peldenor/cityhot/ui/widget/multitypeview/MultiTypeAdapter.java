package com.peldenor.cityhot.ui.widget.multitypeview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of several classes; each row is created and bound by
 * the provider the ItemBinderFactory holds for the item's class.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> data;
    private final ItemBinderFactory itemBinderFactory;

    public MultiTypeAdapter(List<T> data, ItemBinderFactory itemBinderFactory) {
        this.data = data != null ? data : new ArrayList<T>();
        this.itemBinderFactory = itemBinderFactory;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * @param list    the items of the reply
     * @param refresh true: the list replaces the data; false: the list is added at the end
     */
    @SuppressWarnings("unchecked")
    public void notifyDataChanged(List<?> list, boolean refresh) {
        if (refresh) {
            List<?> copy = list != null ? new ArrayList<>(list) : new ArrayList<>();
            data.clear();
            ((List<Object>) data).addAll(copy);
        } else if (list != null) {
            ((List<Object>) data).addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @param list      the items of the reply
     * @param isRefresh true: the list replaces the data
     * @param isAfter   (when not refreshing) true: added at the end (load more); false: added at
     *                  the top (newer items)
     */
    @SuppressWarnings("unchecked")
    public void notifyDataChanged1(List<?> list, boolean isRefresh, boolean isAfter) {
        if (isRefresh) {
            notifyDataChanged(list, true);
            return;
        }
        if (list != null) {
            if (isAfter) {
                ((List<Object>) data).addAll(list);
            } else {
                ((List<Object>) data).addAll(0, list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return itemBinderFactory.getViewType(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemBinderFactory.getProviderByViewType(viewType)
                .onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position);
        ((ItemViewProvider<Object>) itemBinderFactory.getProvider(item)).onBindViewHolder(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
