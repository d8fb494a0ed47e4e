package com.veltedor.lib.utils;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

/**
 * 蓝牙数据回调：解析后的应答、连接状态、信号强度和扫描到的设备
 */
public interface CallBackDataListener {

    /**
     * One parsed reply. "head" names the command, "result" is "Success" or "Fail", the other keys
     * depend on the head (see BleAnalyze).
     */
    void getBluetoothData(Map<String, String> map);

    /**
     * 1 connected, 3 reconnected, 0 disconnected on request, 2 link lost, 5 connect failed.
     */
    void getBluetoothConnectState(int state);

    void getBluetoothRSSI(int rssi, int status);

    void getDeviceForScan(BluetoothDevice device, int rssi);
}
