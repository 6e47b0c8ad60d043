/*
 * Fieldless bus event with a no-argument constructor; it carries no data.
 */
package com.peldenor.cityhot.rxbus.event;

public class RefreshPageEvent {
    public RefreshPageEvent() {
    }
}
