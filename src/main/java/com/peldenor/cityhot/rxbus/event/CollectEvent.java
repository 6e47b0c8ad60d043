/*
 * Fieldless bus event without constructor; the class itself is the signal.
 */
package com.peldenor.cityhot.rxbus.event;

public class CollectEvent {
}
