package com.aldaria.c6_sdk_v10;

/**
 * <p>Title: OnpowerStateListener</p>
 * <p>Description: 电源状态监听</p>
 */
public interface OnpowerStateListener {
	
	/**电源已打开**/
	public void IsePowerOn(boolean state);
	/**电源已关闭**/
	public void IsePowerOff(boolean state);

}
