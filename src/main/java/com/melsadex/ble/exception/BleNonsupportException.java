/*
 * Checked exception that carries a message for a device the SDK does not support.
 */
package com.melsadex.ble.exception;

/**
 * SDK不支持本设备异常
 */

public class BleNonsupportException extends Exception {
    public BleNonsupportException(String message) {
        super(message);
    }
}
