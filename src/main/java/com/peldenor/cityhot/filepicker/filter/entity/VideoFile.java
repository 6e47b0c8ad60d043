/*
 * Video entry for the picker with no fields of its own; its own CREATOR lets parcelled lists come
 * back as VideoFile instead of BaseFile.
 */
package com.peldenor.cityhot.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/****************************************
 * 功能说明: 视频文件
 ****************************************/
public class VideoFile extends BaseFile {
    public VideoFile() {
    }

    /**
     * The parcel layout is exactly BaseFile's: name, path, selected byte.
     */
    protected VideoFile(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
