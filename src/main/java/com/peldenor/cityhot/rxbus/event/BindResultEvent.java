/*
 * Immutable bus event carrying one int type code, same shape as BindEvent.
 */
package com.peldenor.cityhot.rxbus.event;

public class BindResultEvent {
    private int type;

    public BindResultEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
