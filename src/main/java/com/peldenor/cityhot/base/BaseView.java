/*
 * Empty generic interface with no methods, used only as a type.
 */
package com.peldenor.cityhot.base;

public interface BaseView<T> {
}
