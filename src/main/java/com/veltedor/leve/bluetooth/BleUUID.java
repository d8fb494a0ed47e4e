/*
 * Holds the UUIDs of the band's serial GATT service, the characteristic the phone writes commands
 * to, and the one that notifies replies.
 */
package com.veltedor.leve.bluetooth;

import java.util.UUID;

/**
 * 手环的 GATT 服务与特征（nRF51 串口服务）
 */
public class BleUUID {

    public static final UUID NRF51_UUID_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /** 写特征：手机发给手环的指令 */
    public static final UUID NRF51_UUID_CHARACTERISTIC_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /** 通知特征：手环的应答 */
    public static final UUID NRF51_UUID_CHARACTERISTIC_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
}
