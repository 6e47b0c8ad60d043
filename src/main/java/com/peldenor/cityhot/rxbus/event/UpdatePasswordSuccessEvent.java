package com.peldenor.cityhot.rxbus.event;

/**
 * 修改密码成功的事件
 */
public class UpdatePasswordSuccessEvent {
}
