/*
 * Fieldless bus event with a no-argument constructor; it carries no data.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 刷新个人主页
 */
public class HomePageRefreshEvent {
    public HomePageRefreshEvent() {
    }
}
