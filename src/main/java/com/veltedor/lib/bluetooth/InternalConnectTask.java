package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Reconnect by MAC for the monitor service: opens the GATT link without the already-connected
 * check.
 */
final class InternalConnectTask implements Runnable {

	private BluetoothCore bluetoothCore;
	private BluetoothDevice device;

	InternalConnectTask(BluetoothCore bc, BluetoothDevice device) {
		this.bluetoothCore = bc;
		this.device = device;
	}

	public final void run() {
		bluetoothCore.deviceAddress = device.getAddress();
		bluetoothCore.mBluetoothGatt = device.connectGatt(bluetoothCore.context, false, bluetoothCore.gattCallback);
	}
}
