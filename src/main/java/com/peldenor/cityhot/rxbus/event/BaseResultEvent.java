/*
 * Declares an empty interface with no methods, usable as a marker type.
 */
package com.peldenor.cityhot.rxbus.event;

public interface BaseResultEvent {
}
