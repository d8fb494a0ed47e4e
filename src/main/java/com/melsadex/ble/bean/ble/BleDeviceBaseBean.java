/*
 * An empty class with no fields or methods of its own.
 */
package com.melsadex.ble.bean.ble;

public class BleDeviceBaseBean {
}
