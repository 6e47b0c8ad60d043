/*
 * One home title-bar category with a read-only id and name; nothing in the class sets them.
 */
package com.peldenor.cityhot.model.Bean;

import java.io.Serializable;

/**
 * 首页标题栏的一个分类
 */
public class HomeMenu implements Serializable {
    private String id;                  //分类编号
    private String name;                //分类名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
