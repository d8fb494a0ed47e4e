/*
 * Generic callback that receives one device response, typed by the requesting call.
 */
package com.melsadex.bluetooth.ble;

/**
 * 蓝牙响应监听
 */
public interface IBleRespondListener<T> {

    void onRespond(T result);
}
