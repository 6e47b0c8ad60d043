/*
 * Empty class with no state; only its type sets it apart.
 */
package com.peldenor.cityhot.model.viewModel;

/**
 * 用户设置headItem
 */
public class UserSettingItemHead {

    public UserSettingItemHead() {

    }

}
