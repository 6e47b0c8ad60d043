/*
 * Fields are package-private with getters only; an unset code reads 0, which is not the success
 * value 1.
 */
package com.peldenor.cityhot.model;

/**
 * 接口返回的基本结构：code 为 1 表示成功，message 为提示信息
 */
public class RmdBaseResponse {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
