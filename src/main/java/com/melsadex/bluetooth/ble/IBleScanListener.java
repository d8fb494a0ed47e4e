/*
 * Callback that receives a device found during scanning, as a BleDeviceBean.
 */
package com.melsadex.bluetooth.ble;

import com.melsadex.bluetooth.bean.ble.BleDeviceBean;

/**
 * 扫描监听
 */
public interface IBleScanListener {

    void onFind(BleDeviceBean deviceBean); //发现回调
}
