/*
 * Wraps an image list for an avatar change; the getter hands back the very ArrayList passed to the
 * constructor, so edits by a receiver reach the sender.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/**
 * Fragment 页面更换头像
 */
public class HeadPicSelectedOfFragmentEvent {
    private ArrayList<ImageFile> mSelectedList;

    public HeadPicSelectedOfFragmentEvent(ArrayList<ImageFile> mSelectedList) {
        this.mSelectedList = mSelectedList;
    }

    public ArrayList<ImageFile> getmSelectedList() {
        return mSelectedList;
    }
}
