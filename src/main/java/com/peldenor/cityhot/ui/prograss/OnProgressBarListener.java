/*
 * Callback receiving a progress bar's current value together with its maximum.
 */
package com.peldenor.cityhot.ui.prograss;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
