/*
 * Runs on the monitor's timer thread. It stops any scan still running, reloads the saved address,
 * and, when one is saved while BleUtils reports no connection and its reconnect flag is set, asks
 * BleUtils to reach that address.
 */
package com.veltedor.lib.service;

import android.bluetooth.BluetoothAdapter;

import com.veltedor.lib.utils.LogPut;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {

    private HostMonitor monitor;

    ReconnectTask(HostMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        // 执行重连
        if (this.monitor.scanning) {
            this.monitor.scanning = false;
            BluetoothAdapter adapter = this.monitor.bluetoothAdapter;
            if (adapter != null) {
                adapter.stopLeScan(this.monitor.scanCallback);
            }
        }
        // 读取保存的地址
        this.monitor.loadAddress();
        if (this.monitor.address.equals("")) {
            return;
        }

        // The call depends on the monitor's connected flag set by ConnectStateListener: false uses
        // reConnectToDevice and true uses connectDevice.
        if (!HostMonitor.bleUtils.getBleState() && HostMonitor.bleUtils.getReconnectFlag()) {//当前蓝牙未连接
            if (!this.monitor.connected) {
                HostMonitor.bleUtils.reConnectToDevice(this.monitor.address);//重连
            } else {
                LogPut.xrzPrint("Action==connectDevice");
                HostMonitor.bleUtils.connectDevice(this.monitor.address);//主动连接
            }
        }

    }

}
