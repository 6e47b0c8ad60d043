/*
 * Holds the lifecycle provider that subclasses use to tie each request to a screen's lifetime.
 */
package com.peldenor.cityhot.business;

import com.trello.rxlifecycle.LifecycleProvider;

public class BaseBusiness {
    LifecycleProvider lifecycleProvider;

    public BaseBusiness(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }
}
