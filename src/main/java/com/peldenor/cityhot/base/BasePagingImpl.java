/*
 * Declares a single callback, start, that receives an integer position.
 */
package com.peldenor.cityhot.base;

public interface BasePagingImpl {

    void start(int position);
}
