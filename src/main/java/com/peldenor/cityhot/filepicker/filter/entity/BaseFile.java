/*
 * Shared media entry for the picker, holding display name, path and a selection flag. Parcelable
 * lets lists travel with putParcelableArrayListExtra, and Serializable lets them travel with
 * putExtra. Identity rests on path alone, so two entries with the same path count as the same
 * file, whatever their name or selection state.
 */
package com.peldenor.cityhot.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/****************************************
 * 功能说明: 媒体文件基类（图片、视频）
 * Parcelable for putParcelableArrayListExtra, Serializable for ArrayList extras put with putExtra.
 ****************************************/
public class BaseFile implements Parcelable, Serializable {
    private String name;
    private String path;
    /**
     * Written to the parcel but left out of equals and hashCode, so toggling it never changes an
     * entry's identity in a list or set.
     */
    private boolean isSelected;

    public BaseFile() {
    }

    /**
     * Reads in the same order as writeToParcel writes (name, path, selected byte); subclasses add
     * their fields after calling super, so changing the order on one side breaks every subclass.
     */
    protected BaseFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 同一路径即同一文件
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseFile)) return false;
        BaseFile file = (BaseFile) o;
        // Two entries whose paths are both null are equal; for example, "a.jpg" and "b.jpg" with
        // the same path match, so list contains and remove work by path.
        return path != null ? path.equals(file.path) : file.path == null;
    }

    @Override
    public int hashCode() {
        // Uses the same path as equals so hashed collections agree with it; a null path hashes to
        // 0.
        return path != null ? path.hashCode() : 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
