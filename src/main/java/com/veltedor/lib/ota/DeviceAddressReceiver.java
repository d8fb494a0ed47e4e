/*
 * Listens for a Bluetooth device broadcast. When it concerns the device the DFU service is working
 * with, it resets the service's deviceState to 0 and wakes the threads waiting on the service
 * lock.
 */
package com.veltedor.lib.ota;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceAddressReceiver extends BroadcastReceiver {
    private DfuBaseService service;

    DeviceAddressReceiver(DfuBaseService dfuBaseService) {
        this.service = dfuBaseService;
    }

    public final void onReceive(Context context, Intent intent) {
        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // Broadcasts for any other device address return without touching the service.
        if (!device.getAddress().equals(this.service.deviceAddress)) {
            return;
        }
        String action = intent.getAction();
        DfuBaseService dfuService = this.service;
        new StringBuilder("Action received: ").append(action);
        DfuBaseService.logAction();
        // deviceState is set before notifyAll, so a woken waiter reads the new value.
        this.service.deviceState = 0;
        synchronized (this.service.lock) {
            this.service.lock.notifyAll();
            return;
        }
    }
}
