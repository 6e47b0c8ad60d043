/*
 * Event reporting whether one ImageFile is selected; both the flag and the file start from the
 * constructor.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;

/**
 * 大图界面选择图片
 */
public class ImagePickerBrowserSelectedEvent {
    private boolean selected;
    private ImageFile imageFile;

    public ImagePickerBrowserSelectedEvent(boolean selected, ImageFile imageFile) {
        this.selected = selected;
        this.imageFile = imageFile;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Both fields have setters, so a receiver can change this instance after it is posted, and any
     * other holder of the same instance sees the change.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ImageFile getImageFile() {
        return imageFile;
    }

    public void setImageFile(ImageFile imageFile) {
        this.imageFile = imageFile;
    }
}
