/*
 * Image entry for the picker: it adds the isAdd flag to BaseFile and extends the parcel layout
 * with one trailing byte for it.
 */
package com.peldenor.cityhot.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/****************************************
 * 功能说明: 图片文件
 * isAdd marks the "add more" tile of the upload grid, which has no file.
 ****************************************/
public class ImageFile extends BaseFile {
    private boolean isAdd;

    public ImageFile() {
    }

    /**
     * Reads isAdd after super so the order matches writeToParcel: name, path, selected, then add.
     */
    protected ImageFile(Parcel in) {
        super(in);
        isAdd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    /**
     * Android uses this to rebuild ImageFile objects when a parcelled list is read back; without
     * it they could not be restored as ImageFile.
     */
    public static final Parcelable.Creator<ImageFile> CREATOR = new Parcelable.Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
