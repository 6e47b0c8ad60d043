/*
 * Serializable holder for two separate HomeMenu lists, list and list2, each set and read
 * independently; serializing it requires both lists and their elements to be serializable.
 */
package com.peldenor.cityhot.model.Bean;

import java.io.Serializable;
import java.util.List;

public class AppMenu implements Serializable {
    private List<HomeMenu> list;
    private List<HomeMenu> list2;

    public List<HomeMenu> getList() {
        return list;
    }

    public void setList(List<HomeMenu> list) {
        this.list = list;
    }

    public List<HomeMenu> getList2() {
        return list2;
    }

    public void setList2(List<HomeMenu> list2) {
        this.list2 = list2;
    }
}
