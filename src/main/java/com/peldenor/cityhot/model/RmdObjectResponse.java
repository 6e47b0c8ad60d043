/*
 * Adds a typed dataSet payload to the fields inherited from RmdBaseResponse.
 */
package com.peldenor.cityhot.model;

public class RmdObjectResponse<T> extends RmdBaseResponse {
    T dataSet;

    public T getDataSet() {
        return dataSet;
    }

    public void setDataSet(T dataSet) {
        this.dataSet = dataSet;
    }
}
