/*
 * Immutable event holding one DataContent item, stored by reference and returned unchanged by its
 * getter.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.model.Bean.test.DataContent;

/**
 * 分享跳转
 */
public class HomeShareEvent {
    private DataContent dataContent;

    public HomeShareEvent(DataContent dataContent) {
        this.dataContent = dataContent;
    }

    public DataContent getDataContent() {
        return dataContent;
    }
}
