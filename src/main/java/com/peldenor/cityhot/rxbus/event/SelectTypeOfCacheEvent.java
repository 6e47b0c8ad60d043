/*
 * Mutable event carrying one cache flag, which stays false until setCache is called.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 选择是否缓存的事件
 */
public class SelectTypeOfCacheEvent {

    private boolean isCache;

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
