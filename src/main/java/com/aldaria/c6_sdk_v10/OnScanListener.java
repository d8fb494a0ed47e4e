/*
 * Callback that receives a device reported while scanning.
 */
package com.aldaria.c6_sdk_v10;

public interface OnScanListener {
	public void IscanningDevice(BleDevice device);
}
