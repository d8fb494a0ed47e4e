/*
 * Callback telling whether a connect or a disconnect attempt succeeded.
 */
package com.melsadex.bluetooth.ble;

/**
 * 蓝牙连接监听
 */
public interface IBleConnectListener {

    void onConnect(boolean isSuccess); //连接回调

    void onDisconnect(boolean isSuccess); //断开回调

}
