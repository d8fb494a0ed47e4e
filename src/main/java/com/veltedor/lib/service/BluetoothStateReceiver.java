/*
 * Reacts to adapter state broadcasts for the monitor service. When Bluetooth turns on, it waits
 * two seconds and then passes state 3 to the shared BleUtils state listener. When Bluetooth turns
 * off, it stops any LE scan the monitor has running and clears its scanning flag; other actions
 * and states are ignored.
 */
package com.veltedor.lib.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.LogPut;

/**
 * 蓝牙状态监听
 */
final class BluetoothStateReceiver extends BroadcastReceiver {

    private HostMonitor monitor;

    BluetoothStateReceiver(HostMonitor monitor) {
        this.monitor = monitor;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // 9999 is the fallback when the extra is absent; it matches neither branch, so such a
            // broadcast does nothing.
            int curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    9999);
            if (curState == BluetoothAdapter.STATE_ON) {
                LogPut.xrzPrint("-----蓝牙打开");
                try {
                    // This sleep blocks the thread that delivers the broadcast for two seconds
                    // before the listener is called.
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (BleUtils.mbleStateListener != null) {
                    Log.i("xju", "here is connect==333");
                    BleUtils.mbleStateListener.getbleConnectState(3);
                }
            } else if (curState == BluetoothAdapter.STATE_OFF) {
                LogPut.xrzPrint("-----蓝牙关闭");
                // The flag check means stopLeScan is only called for a scan the monitor started,
                // and clearing it keeps later stop paths from repeating the call.
                if (this.monitor.scanning) {
                    this.monitor.bluetoothAdapter.stopLeScan(this.monitor.scanCallback);
                    this.monitor.scanning = false;
                }
            }
        }
    }

}
