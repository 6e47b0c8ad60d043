/*
 * Fieldless bus event with an explicit no-argument constructor; carries no data.
 */
package com.peldenor.cityhot.rxbus.event;

public class ChangeTabEvent {
    public ChangeTabEvent() {
    }
}
