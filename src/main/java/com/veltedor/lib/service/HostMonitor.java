/*
 * Background service that keeps a link to one saved Bluetooth address. On creation it gets or
 * creates the BleUtils instance, registers a receiver for adapter and connection broadcasts,
 * starts an LE scan when an address is saved and BleUtils reports no connection, and registers a
 * listener for connection-state codes. Its package-private fields are shared state that the
 * receiver, listener, scan callback and ReconnectTask read and write. onDestroy undoes the
 * receiver, timer, scan and wake lock.
 */
package com.veltedor.lib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.LogPut;

import java.util.Timer;

/**
 * 监听服务，根据蓝牙连接状态的回调进行扫描和重连。
 */
public class HostMonitor extends Service {
    /**
     * An empty string means no device is saved; loadAddress refreshes it from SharedPreferences.
     */
    String address = "";
    BluetoothAdapter bluetoothAdapter;
    boolean scanning = false;
    boolean connected = false;

    /**
     * It is static so that the scan callback and ReconnectTask reach it through the class.
     */
    static BleUtils bleUtils;
    /**
     * 定时任务
     */
    Timer timer;

    /**
     * Does nothing if a timer already exists, so callers cancel and null the old timer to apply a
     * new delay. The task runs first after delay ms and then every 300000 ms.
     */
    final void startTimer(int delay) {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ReconnectTask(this), delay, 300000);
        }
    }

    final void loadAddress() {
        SharedPreferences sp = getSharedPreferences("Address", Context.MODE_PRIVATE);
        address = sp.getString("address", "");
    }

    /**
     * 开始进行蓝牙查找
     */
    final void startScan() {
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // If the adapter is off, no scan starts and no timer is scheduled. Otherwise, if the
        // device is not found first, the ten-second timer's task stops the scan.
        if (bluetoothAdapter.isEnabled()) {
            scanning = true;
            LogPut.xrzPrint("begin===scan====");
            bluetoothAdapter.startLeScan(scanCallback);
            startTimer(10000);
        }
    }

    PowerManager.WakeLock wakeLock;
    @SuppressLint("NewApi")
    BluetoothAdapter.LeScanCallback scanCallback = new HostScanCallback(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    private final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xju", "Serive_begin===");
        bleUtils = BleUtils.getInstance();
        if (bleUtils == null) {
            bleUtils = new BleUtils(this);
        }
        bleUtils.serviceStar = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.EXTRA_CONNECTION_STATE);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(stateReceiver, filter);
        loadAddress();
        if (!address.equals("")) {// NOT EQUAL
            if (!bleUtils.getBleState()) {// 如果不是连接状态.
                startScan();
            }
        }
        bleUtils.internalInterfaceBackCall(new ConnectStateListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        if (timer != null) {// 取消定时任务
            timer.cancel();
            timer = null;
        }
        if (scanning) {
            scanning = false;
            // The same callback object given to startLeScan must be passed here to stop that scan.
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        bluetoothAdapter = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
