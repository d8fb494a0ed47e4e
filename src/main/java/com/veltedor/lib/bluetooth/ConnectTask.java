package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Opens the GATT link to the chosen device and saves its address, which connect() compares and
 * the reconnect service reads.
 */
final class ConnectTask implements Runnable {

	private BluetoothCore bluetoothCore;
	private String address;
	private BluetoothDevice device;

	ConnectTask(BluetoothCore bc, String address, BluetoothDevice device) {
		this.bluetoothCore = bc;
		this.address = address;
		this.device = device;
	}

	public final void run() {
		bluetoothCore.deviceAddress = address;
		bluetoothCore.context.getSharedPreferences("Address", 0).edit().putString("address", address).commit();
		bluetoothCore.mBluetoothGatt = device.connectGatt(bluetoothCore.context, false, bluetoothCore.gattCallback);
	}
}
