/*
 * Generic holder of picker files of one type: addFile appends with no duplicate check, and
 * getFiles returns the live list, so changes made through it change the holder.
 */
package com.peldenor.cityhot.filepicker.filter.entity;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 功能说明: 文件夹：选择页列出的文件
 ****************************************/
public class Directory<T extends BaseFile> {
    private List<T> files = new ArrayList<>();

    public List<T> getFiles() {
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
