/*
 * Fieldless bus event with a no-argument constructor; it carries no data.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 刷新结束
 */
public class RefreshResultEvent {
    public RefreshResultEvent() {
    }
}
