/*
 * Fieldless bus event; the signal is its class alone, no payload.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 清空选中图片事件
 */
public class ClearPicSeleckedEvent {
    public ClearPicSeleckedEvent() {
    }
}
