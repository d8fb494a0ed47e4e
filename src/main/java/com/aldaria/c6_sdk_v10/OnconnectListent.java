/*
 * Callbacks reporting whether connect and disconnect succeeded, as boxed Boolean values.
 */
package com.aldaria.c6_sdk_v10;

public interface OnconnectListent {
	
	/**连接设备是否成功**/
	public void Iconnect(Boolean message);
	/**断开设备是否成功**/
	public void Idisconnect(Boolean message);

}
