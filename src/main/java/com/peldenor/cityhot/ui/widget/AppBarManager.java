/*
 * Exposes a height in pixels that an implementer reports for RecyclerView visibility.
 */
package com.peldenor.cityhot.ui.widget;

public interface AppBarManager {
    int getVisibleHeightForRecyclerViewInPx();
}
