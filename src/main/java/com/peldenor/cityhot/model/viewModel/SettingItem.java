/*
 * Value object for one settings row: whether a switch is shown, its off state, the ItemAction, a
 * subtitle and whether a divider follows. The two constructors differ only in the divider flag.
 * That flag has no setter, so it is fixed once the object is built.
 */
package com.peldenor.cityhot.model.viewModel;

import com.peldenor.cityhot.model.emum.ItemAction;

import java.io.Serializable;

/**
 *
 * 设置项实体
 */
public class SettingItem implements Serializable {


    /**
     * Leaves isShowDivider at its default of true, so new SettingItem(true, false, action, "x")
     * shows a divider.
     */
    public SettingItem(boolean isSwitchButtonVisible, boolean isOff, ItemAction itemAction, String item_subtitle) {
        this.isSwitchButtonVisible = isSwitchButtonVisible;
        this.isOff = isOff;
        this.itemAction = itemAction;
        this.item_subtitle = item_subtitle;

    }

    /**
     * Use this overload to hide the divider, since isShowDivider cannot be changed after
     * construction.
     */
    public SettingItem(boolean isSwitchButtonVisible, boolean isOff, ItemAction itemAction, String item_subtitle, boolean isShowDivider) {
        this.isSwitchButtonVisible = isSwitchButtonVisible;
        this.isOff = isOff;
        this.itemAction = itemAction;
        this.item_subtitle = item_subtitle;
        this.isShowDivider = isShowDivider;
    }

    private boolean isSwitchButtonVisible = false;
    private boolean isOff = false;
    /**
     * This default applies only through the four-argument constructor; the five-argument one
     * overwrites it.
     */
    private boolean isShowDivider = true;
    private ItemAction itemAction;
    private String item_subtitle;

    public boolean isSwitchButtonVisible() {
        return isSwitchButtonVisible;
    }

    public void setSwitchButtonVisible(boolean switchButtonVisible) {
        isSwitchButtonVisible = switchButtonVisible;
    }

    public boolean isOff() {
        return isOff;
    }

    public void setOff(boolean off) {
        isOff = off;
    }

    public ItemAction getItemAction() {
        return itemAction;
    }

    public void setItemAction(ItemAction itemAction) {
        this.itemAction = itemAction;
    }

    public String getItem_subtitle() {
        return item_subtitle;
    }

    public void setItem_subtitle(String item_subtitle) {
        this.item_subtitle = item_subtitle;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }
}
