/*
 * Sends driver log messages to BleLog's debug output.
 */
package com.melsadex.ble.maker.njlh.util;

import com.melsadex.ble.util.BleLog;

/**
 * NJLH 驱动日志，写入 BleLog
 */
public class BleLogger extends BleLog {

    public static void log(String msg) {
        debug(msg);
    }
}
