/*
 * Fieldless bus event; an instance carries no data beyond its type.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 检查新版本
 */
public class CheckVersionEvent {
    public CheckVersionEvent(){}
}
