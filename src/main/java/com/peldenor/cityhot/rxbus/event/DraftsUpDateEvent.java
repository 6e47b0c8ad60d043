/*
 * Fieldless bus event with a no-argument constructor; it carries no data.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 草稿箱更新
 */
public class DraftsUpDateEvent {
    public DraftsUpDateEvent() {
    }
}
