/*
 * String codes that name device makers; BleDeviceBaseBean keeps its maker as a String.
 */
package com.melsadex.bluetooth.base;

/**
 * 设备厂商
 *
 */

public class BleMaker {
    public static final String NJLH = "NJLH";
    public static final String BJWQ = "BJWQ";
    public static final String BJFT = "BJFT";
    public static final String SZXT = "SZXT";
    public static final String NJML = "NJML";
}
