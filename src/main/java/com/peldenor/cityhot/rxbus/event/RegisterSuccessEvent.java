/*
 * Immutable event with one boolean flag, always set by the constructor despite its false default.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 注册成功
 */
public class RegisterSuccessEvent {
    private boolean isRegister = false;

    public RegisterSuccessEvent(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isRegister() {
        return isRegister;
    }
}
