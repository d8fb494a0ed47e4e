package com.melsadex.ble.util;

/**
 * INITIALIZE FOR LOAD / PURCHASE 指令的尾部：6 字节终端机编号（补零）
 */
public class ApduPadding {

    private static final String TERMINAL_NUMBER = "000000000000";

    public static String getPadding() {
        return TERMINAL_NUMBER;
    }
}
