/*
 * Holds no fields or logic; only its type sets it apart.
 */
package com.peldenor.cityhot.model.viewModel;

/**
 * 用户设置middleItem
 */
public class UserSettingItemMiddle {

    public UserSettingItemMiddle() {

    }

}
