package com.peldenor.cityhot.filepicker.filter.entity;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 功能说明: 文件夹（相册），按 MediaStore 的 bucket 分组
 ****************************************/
public class Directory<T extends BaseFile> {
    private String id;
    private String name;
    private List<T> files = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getFiles() {
        return files;
    }

    public void setFiles(List<T> files) {
        this.files = files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
