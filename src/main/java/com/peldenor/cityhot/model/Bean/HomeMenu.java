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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
