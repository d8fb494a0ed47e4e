/*
 * Callback that receives the firmware version as a string.
 */
package com.aldaria.c6_sdk_v10;

public interface OnfiemwareVersion {
	public void IgetFirmwareVersion(String message);
}
