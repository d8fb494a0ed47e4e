package com.norrerix.basicframe.event;

/**
 * <p>
 * 基本事件码
 */

public class BaseEventCode {
    /**
     * 关闭蓝牙
     */
    public static final int BLUETOOTH_OFF = 1;

    /**
     * 打开蓝牙
     */
    public static final int BLUETOOTH_ON = 0;

    /**
     * 关闭网络
     */
    public static final int NETWORK_OFF = 3;

    /**
     * 打开网络
     */
    public static final int NETWORK_ON = 2;
}
