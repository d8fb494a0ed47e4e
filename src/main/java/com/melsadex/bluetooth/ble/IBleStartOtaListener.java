/*
 * Callback that receives OTA upgrade progress as a BleStartOtaBean.
 */
package com.melsadex.bluetooth.ble;

import com.melsadex.bluetooth.bean.ble.BleStartOtaBean;

public interface IBleStartOtaListener {

    void onStartOtaSpeed(BleStartOtaBean startOtaBean); //开始OTA速度回调

}
