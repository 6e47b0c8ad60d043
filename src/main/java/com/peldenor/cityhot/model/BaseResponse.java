/*
 * Serializable holder for a list of N; serializing it needs the list and its elements to be
 * serializable.
 */
package com.peldenor.cityhot.model;

import java.io.Serializable;
import java.util.List;

public class BaseResponse<N> implements Serializable {
    private List<N> list;

    public List<N> getList() {
        return list;
    }

    public void setList(List<N> list) {
        this.list = list;
    }
}
