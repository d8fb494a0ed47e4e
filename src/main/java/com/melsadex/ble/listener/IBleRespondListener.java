/*
 * Single-method callback that hands back one response of type T.
 */
package com.melsadex.ble.listener;

/**
 * 蓝牙响应回调
 */
public interface IBleRespondListener<T> {

    void onRespond(T response);
}
