package com.peldenor.cityhot.rxbus.event;

/**
 * 显示评论回复编辑框
 */
public class ShowCommentEditTextEvent {
}
