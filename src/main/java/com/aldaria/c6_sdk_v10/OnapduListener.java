/*
 * Callback that hands APDU data over as a string message.
 */
package com.aldaria.c6_sdk_v10;

public interface OnapduListener {
	/**发送的是apdu数据**/
	public void IsendApdu(String message);
}
