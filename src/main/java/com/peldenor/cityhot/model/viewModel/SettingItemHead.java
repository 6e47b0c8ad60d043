/*
 * Empty class with no state; only its type sets it apart.
 */
package com.peldenor.cityhot.model.viewModel;

/**
 * 设置headItem
 */
public class SettingItemHead {

    public SettingItemHead() {

    }

}
