/*
 * Maps connection-state codes from BleUtils onto the monitor's scan, wake-lock and timer state.
 * States 0 and 3 reload the saved address and, when one is saved, swap in a fresh wake lock,
 * cancel the reconnect timer and start a scan. State 1 only cancels the timer, and state 2 cancels
 * it and starts a new one after two seconds. States 0, 1 and 2 mark the monitor disconnected,
 * while 3 marks it connected.
 */
package com.veltedor.lib.service;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.veltedor.lib.utils.BlueToothStateCallback;

final class ConnectStateListener implements BlueToothStateCallback {

    private HostMonitor monitor;

    ConnectStateListener(HostMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void getbleConnectState(int BleState) {
        Log.i("xju", "getbleConnectState=====" + BleState);
        if (BleState == 0) {
            this.monitor.connected = false;
            // The address is read again from preferences on each callback; an empty string means
            // no device is saved and nothing more happens.
            this.monitor.loadAddress();
            if (!this.monitor.address.equals("")) {//NOT EQUAL
                // The old lock is released first so at most one is held. The new lock has no
                // timeout and is released by the next state 0 or 3, or when the service is destroyed.
                if (this.monitor.wakeLock != null && this.monitor.wakeLock.isHeld()) {
                    this.monitor.wakeLock.release();
                    this.monitor.wakeLock = null;
                }

                this.monitor.wakeLock = ((PowerManager) this.monitor.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.veltedor.lib.service");
                this.monitor.wakeLock.acquire();
                // The timer must be cancelled and nulled before startScan, because startTimer
                // keeps an existing timer and would otherwise skip scheduling its ten-second one.
                if (this.monitor.timer != null) {// 取消定时任务
                    this.monitor.timer.cancel();
                    this.monitor.timer = null;
                }
                this.monitor.startScan();
            }
        } else if (BleState == 1) {
            this.monitor.connected = false;
            if (this.monitor.timer != null) {// 取消定时任务
                this.monitor.timer.cancel();
                this.monitor.timer = null;
            }
        } else if (BleState == 2) {
            this.monitor.connected = false;
            if (this.monitor.timer != null) {
                this.monitor.timer.cancel();
                this.monitor.timer = null;
            }
            // 重新启动定时任务
            this.monitor.startTimer(2000);

        } else if (BleState == 3) {
            // Because this flag is true, a later ReconnectTask run calls connectDevice rather than
            // reConnectToDevice.
            this.monitor.connected = true;
            this.monitor.loadAddress();
            Log.i("xju", "==address==333=" + this.monitor.address);
            // 如果btAddress为空,不扫描
            if (!this.monitor.address.equals("")) {
                if (this.monitor.wakeLock != null && this.monitor.wakeLock.isHeld()) {
                    this.monitor.wakeLock.release();
                    this.monitor.wakeLock = null;
                }
                // 创建唤醒锁

                this.monitor.wakeLock = ((PowerManager) this.monitor.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.veltedor.lib.service");
                this.monitor.wakeLock.acquire();// 申请永久唤醒
                if (this.monitor.timer != null) {// 取消定时任务
                    this.monitor.timer.cancel();
                    this.monitor.timer = null;
                }
                this.monitor.startScan();
            }
        }
    }


}
