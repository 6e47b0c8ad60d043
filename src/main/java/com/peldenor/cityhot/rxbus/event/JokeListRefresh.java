package com.peldenor.cityhot.rxbus.event;

/**
 * 刷新列表
 */
public class JokeListRefresh {

}
