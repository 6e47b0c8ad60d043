/*
 * Immutable event carrying one string; it is set once in the constructor, can be null, and has no
 * setter.
 */
package com.peldenor.cityhot.rxbus.event;

/**
 * 列表上方的提示文字
 */
public class HintTextEvent {
    private String content;

    public HintTextEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
