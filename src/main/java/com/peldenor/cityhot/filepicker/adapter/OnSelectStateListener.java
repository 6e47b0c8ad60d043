/*
 * Callback reporting an item's new selection state together with the item itself.
 */
package com.peldenor.cityhot.filepicker.adapter;

/****************************************
 * 功能说明: 选择状态监听 （泛型）
 ****************************************/
public interface OnSelectStateListener<T> {

    void OnSelectStateChanged(boolean state, T file);
}
