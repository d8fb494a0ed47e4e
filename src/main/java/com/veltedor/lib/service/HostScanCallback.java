/*
 * Receives LE scan results for the monitor. Once the saved address is seen and BleUtils exists, it
 * stops the scan and replaces the timer with one whose ReconnectTask runs after 100 ms.
 */
package com.veltedor.lib.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.veltedor.lib.utils.LogPut;

final class HostScanCallback implements BluetoothAdapter.LeScanCallback {

    private HostMonitor monitor;

    HostScanCallback(HostMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null) {
            if (HostMonitor.bleUtils != null) {
                if (device.getAddress().equals(this.monitor.address)) {
                    LogPut.xrzPrint("===find device====");
                    this.monitor.bluetoothAdapter.stopLeScan(this.monitor.scanCallback);
                    this.monitor.scanning = false;
                    if (this.monitor.timer != null) {
                        this.monitor.timer.cancel();
                        this.monitor.timer = null;
                    }
                    // The old timer is cancelled first because startTimer keeps any existing
                    // timer.
                    this.monitor.startTimer(100);
                }
            }
        }
    }

}
