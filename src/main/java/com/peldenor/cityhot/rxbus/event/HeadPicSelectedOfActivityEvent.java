/*
 * Wraps an image list for an avatar change; the getter returns the same ArrayList reference the
 * constructor received, so changes by one side show on the other.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/**
 * 更换头像后界面更新
 */
public class HeadPicSelectedOfActivityEvent {
    private ArrayList<ImageFile> mSelectedList;

    public HeadPicSelectedOfActivityEvent(ArrayList<ImageFile> mSelectedList) {
        this.mSelectedList = mSelectedList;
    }

    public ArrayList<ImageFile> getmSelectedList() {
        return mSelectedList;
    }
}
