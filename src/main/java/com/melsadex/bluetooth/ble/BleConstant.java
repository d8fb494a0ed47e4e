/*
 * Status codes for OTA firmware upgrade, all negative: failure -3, in progress -2, success -1.
 */
package com.melsadex.bluetooth.ble;

public class BleConstant {

    /** 升级OTA失败 */
    public static final int UPDATE_0TA_FAIL = -3;

    /** 正在升级 */
    public static final int UPDATING_0TA = -2;

    /** 升级OTA成功 */
    public static final int UPDATE_OTA_SUCCESS = -1;

}
