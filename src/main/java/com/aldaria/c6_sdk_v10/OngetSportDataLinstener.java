package com.aldaria.c6_sdk_v10;

/**
 * <p>Title: OngetSportDataLinstener</p>
 * <p>Description: 获取运动数据</p>
 */
public interface OngetSportDataLinstener {
	/**获取运动总数据**/
	public void IsportData(SportBean sportBean);
}
