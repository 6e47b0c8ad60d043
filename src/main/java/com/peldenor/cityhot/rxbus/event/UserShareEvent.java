/*
 * Event wrapping one DataContent given at construction, with only a getter, so the reference
 * cannot be replaced afterwards.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.model.Bean.test.DataContent;

/**
 * 用户分享事件
 */
public class UserShareEvent {

    private DataContent dataContent;

    public UserShareEvent(DataContent dataContent) {
        this.dataContent = dataContent;
    }

    public DataContent getDataContent() {
        return dataContent;
    }
}
