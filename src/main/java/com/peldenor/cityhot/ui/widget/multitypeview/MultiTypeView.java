package com.peldenor.cityhot.ui.widget.multitypeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list for a MultiTypeAdapter. It installs its own LinearLayoutManager, since the
 * screens only set the adapter.
 */
public class MultiTypeView extends RecyclerView {

    public MultiTypeView(Context context) {
        this(context, null);
    }

    public MultiTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
