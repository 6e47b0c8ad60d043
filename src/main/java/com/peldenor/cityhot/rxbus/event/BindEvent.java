/*
 * Immutable bus event carrying a single int type code set by its constructor.
 */
package com.peldenor.cityhot.rxbus.event;

public class BindEvent {
    private int type;

    public BindEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
