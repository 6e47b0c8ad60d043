/*
 * Wraps an image list for an avatar change; the getter returns the same ArrayList reference given
 * to the constructor, so either side sees edits.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/**
 * 登录 页面更换头像
 */
public class HeadPicSelectedOfLoginEvent {
    private ArrayList<ImageFile> mSelectedList;

    public HeadPicSelectedOfLoginEvent(ArrayList<ImageFile> mSelectedList) {
        this.mSelectedList = mSelectedList;
    }

    public ArrayList<ImageFile> getmSelectedList() {
        return mSelectedList;
    }
}
