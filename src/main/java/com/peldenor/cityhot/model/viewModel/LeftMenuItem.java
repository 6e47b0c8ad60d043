/*
 * Value object for one entry of the left navigation menu: an icon resource id, an ItemAction, and
 * flags for showing a badge, a head and a divider line. All five values come through the single
 * constructor. Only the icon, the badge flag and the action can change later, because the head and
 * line flags have no setters.
 */
package com.peldenor.cityhot.model.viewModel;

import com.peldenor.cityhot.model.emum.ItemAction;

import java.io.Serializable;

/**
 *
 * 左侧导航栏实体
 */
public class LeftMenuItem implements Serializable {

    /**
     * Constructor arguments replace the false defaults set on the fields, so every flag in a built
     * object comes from the caller.
     */
    public LeftMenuItem(int item_icon, ItemAction itemAction, boolean isBadgeVisible, boolean headVisible, boolean lineVisible) {
        this.item_icon = item_icon;
        this.headVisible = headVisible;
        this.lineVisible = lineVisible;

        this.isBadgeVisible = isBadgeVisible;
        this.itemAction = itemAction;
    }

    private boolean headVisible = false;
    private boolean lineVisible = false;
    private int item_icon;


    public int getItem_icon() {
        return item_icon;
    }

    public void setItem_icon(int item_icon) {
        this.item_icon = item_icon;
    }


    private boolean isBadgeVisible = false;
    private ItemAction itemAction;


    public boolean isBadgeVisible() {
        return isBadgeVisible;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        isBadgeVisible = badgeVisible;
    }

    public ItemAction getItemAction() {
        return itemAction;
    }

    public void setItemAction(ItemAction itemAction) {
        this.itemAction = itemAction;
    }

    public boolean isHeadVisible() {
        return headVisible;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }
}
