/*
 * Callback that receives a device found by a scan as a BleDeviceBean.
 */
package com.melsadex.ble.listener;

import com.melsadex.ble.bean.ble.BleDeviceBean;

/**
 * 蓝牙扫描设备回调
 */
public interface IBleScanListener {

    void onFind(BleDeviceBean device);

}
