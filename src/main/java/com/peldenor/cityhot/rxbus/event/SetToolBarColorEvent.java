package com.peldenor.cityhot.rxbus.event;

/**
* 设置toolbar颜色的事件
 */
public class SetToolBarColorEvent {
}
