/*
 * Callback for reacting when a loading progress display is cancelled.
 */
package com.peldenor.cityhot.ui.prograss;

public interface BaseLoadingCancelListener {

    void onCancelProgress();
}
