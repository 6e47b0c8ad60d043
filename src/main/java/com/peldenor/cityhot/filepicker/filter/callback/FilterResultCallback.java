/*
 * Callback that hands back a filter's result as a list of Directory objects, all typed by the same
 * BaseFile subtype T.
 */
package com.peldenor.cityhot.filepicker.filter.callback;

import com.peldenor.cityhot.filepicker.filter.entity.BaseFile;
import com.peldenor.cityhot.filepicker.filter.entity.Directory;

import java.util.List;

/****************************************
 * 功能说明: 过滤结果的回调接口
 ****************************************/
public interface FilterResultCallback<T extends BaseFile> {

    void onResult(List<Directory<T>> directories);
}
