package com.peldenor.cityhot.rxbus.event;

/**
 * 停下刷新页面的事件
 */
public class StopRefreshEvent {
}
