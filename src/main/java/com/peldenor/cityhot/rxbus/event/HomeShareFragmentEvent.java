/*
 * Immutable event holding one DataContent item by reference, returned as is by its getter.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.model.Bean.test.DataContent;

public class HomeShareFragmentEvent {
    private DataContent dataContent;

    public HomeShareFragmentEvent(DataContent dataContent) {
        this.dataContent = dataContent;
    }

    public DataContent getDataContent() {
        return dataContent;
    }
}
