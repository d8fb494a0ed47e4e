/*
 * Firmware upgrade callbacks: start, integer progress, success, or a failure message.
 */
package com.melsadex.ble.listener;

/**
 * 蓝牙升级回调
 */
public interface IBleUpdateListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onFailure(String message);

}
