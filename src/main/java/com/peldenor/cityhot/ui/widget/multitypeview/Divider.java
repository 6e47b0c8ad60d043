package com.peldenor.cityhot.ui.widget.multitypeview;

import android.support.v7.widget.RecyclerView;

/**
 * Item decoration a BaseViewFragment may add to its MultiTypeView (setDivider()); the screens
 * present return none.
 */
public class Divider extends RecyclerView.ItemDecoration {
}
