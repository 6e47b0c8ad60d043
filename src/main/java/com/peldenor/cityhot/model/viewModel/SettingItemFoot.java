/*
 * Holds no fields or logic; only its type sets it apart.
 */
package com.peldenor.cityhot.model.viewModel;

/**
 * 设置footItem
 */
public class SettingItemFoot {

    public SettingItemFoot() {

    }

}
