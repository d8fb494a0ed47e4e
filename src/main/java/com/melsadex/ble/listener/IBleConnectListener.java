package com.melsadex.ble.listener;

/**
 * 蓝牙连接||断开监听
 */
public interface IBleConnectListener {

    //蓝牙连接成功
    void onConnect(boolean reconnect);

    //蓝牙断开连接
    void onDisconnect(boolean reconnect);
}
