/*
 * Value object for one user-settings row: a style code, a gender code, an ItemAction, a subtitle,
 * an icon resource id and a divider flag. Only gender and subtitle have setters. Everything else
 * is fixed by the sole constructor.
 */
package com.peldenor.cityhot.model.viewModel;

import com.peldenor.cityhot.model.emum.ItemAction;

import java.io.Serializable;

/**
 *
 * 用户设置项目实体
 */
public class UserSettingItem implements Serializable {


    /**
     * Every field is assigned here, so the defaults below (0, 2, false) never survive into a built
     * object.
     */
    public UserSettingItem(int itemType, int gender, ItemAction itemAction, String item_subtitle, int item_icon, boolean isShowDivider) {
        this.itemType = itemType;
        this.gender = gender;
        this.itemAction = itemAction;
        this.item_subtitle = item_subtitle;
        this.item_icon = item_icon;
        this.isShowDivider = isShowDivider;
    }


    private int itemType = 0;//设置item样式
    /**
     * The codes are plain ints with no range check, so the code that builds and the code that
     * reads these objects must agree on their values.
     */
    private int gender = 2;//性别

    public int getItemType() {
        return itemType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    private ItemAction itemAction;
    private String item_subtitle;
    private int item_icon;

    private boolean isShowDivider = false;

    public ItemAction getItemAction() {
        return itemAction;
    }


    public String getItem_subtitle() {
        return item_subtitle;
    }

    public void setItem_subtitle(String item_subtitle) {
        this.item_subtitle = item_subtitle;
    }

    public int getItem_icon() {
        return item_icon;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }
}
