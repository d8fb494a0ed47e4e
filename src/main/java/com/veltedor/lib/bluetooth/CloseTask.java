package com.veltedor.lib.bluetooth;

/**
 * Closes the GATT client; the null handle tells a later STATE_CONNECTED to connect again.
 */
final class CloseTask implements Runnable {

	private BluetoothCore bluetoothCore;

	CloseTask(BluetoothCore bc) {
		this.bluetoothCore = bc;
	}

	public final void run() {
		if (bluetoothCore.mBluetoothGatt == null) {
			return;
		}
		bluetoothCore.mBluetoothGatt.close();
		bluetoothCore.mBluetoothGatt = null;
	}
}
