/*
 * Wraps a selected image list; the getter returns the same ArrayList reference the constructor
 * stored, so edits are shared.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/**
 * ImagePicker选中图片
 */
public class ImagePickerSelectedEvent {
    private ArrayList<ImageFile> mSelectedList;

    public ImagePickerSelectedEvent(ArrayList<ImageFile> mSelectedList) {
        this.mSelectedList = mSelectedList;
    }

    public ArrayList<ImageFile> getmSelectedList() {
        return mSelectedList;
    }
}
