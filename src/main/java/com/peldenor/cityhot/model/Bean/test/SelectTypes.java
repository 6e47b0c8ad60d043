/*
 * Wraps a list of SelectType items; getList returns null if the field was never filled.
 */
package com.peldenor.cityhot.model.Bean.test;

import java.util.List;

/**
 * 发布时可选的分类列表
 */
public class SelectTypes {
    private List<SelectType> list;

    public List<SelectType> getList() {
        return list;
    }
}
