/*
 * Timer task that marks the core as connected, resets its write and notify readiness and clears
 * the retry count, then reports the connection to the listener.
 */
package com.veltedor.lib.bluetooth;

import com.veltedor.leve.bluetooth.BleUtils;

import java.util.TimerTask;

final class ConnectStateTask extends TimerTask {
    private BluetoothCore bluetoothCore;

    ConnectStateTask(BluetoothCore bc) {
        this.bluetoothCore = bc;
    }

    public void run() {
        this.bluetoothCore.connectState = true;
        BluetoothCore.resetWriteReady(bluetoothCore);
        BluetoothCore.resetNotifyReady(bluetoothCore);

        this.bluetoothCore.retryCount = 0;
        if (BleUtils.mCallBackListen != null) {
            // Launch state 0 reports 1 and launch state 2 reports 3; any other launch state
            // reports nothing.
            if (this.bluetoothCore.iLaunchState == 0) {
                BleUtils.mCallBackListen.getBluetoothConnectState(1);
            } else if (this.bluetoothCore.iLaunchState == 2) {
                BleUtils.mCallBackListen.getBluetoothConnectState(3);
            }
        }

    }
}
