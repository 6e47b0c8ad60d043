/*
 * Fieldless bus event with a no-argument constructor; carries no data at all.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 关闭软键盘
 */
public class HideKeyboardEvent {
    public HideKeyboardEvent() {
    }
}
