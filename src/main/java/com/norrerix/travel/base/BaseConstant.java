/*
 * Holds a single process-wide mutable static flag, false until set.
 */
package com.norrerix.travel.base;

public class BaseConstant {
    //标示是否从搜索设备入口进入
    public static boolean isFromSearchEquipment = false;
}
