/*
 * Holds one value of any type M under the name list.
 */
package com.peldenor.cityhot.model;

public class Response<M> {
    M list;

    public M getList() {
        return list;
    }

    public void setList(M list) {
        this.list = list;
    }
}
