/*
 * Reads the device id returned by a bind.
 */
package com.norrerix.business.http.response;

/**
 * 设备绑定返回
 */
public class BindBean {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
