/*
 * Runnable for a deliberate disconnect: it sets launch state 1, turns off reconnecting, blanks the
 * stored address and then asks the GATT to disconnect.
 */
package com.veltedor.lib.bluetooth;

import android.content.SharedPreferences;
import android.util.Log;

final class DisconnectTask implements Runnable {

	private BluetoothCore bluetoothCore;

	DisconnectTask(BluetoothCore bc) {
		this.bluetoothCore = bc;
	}

	public final void run() {
		Log.i("xju", "xju =call =disconnect");
		// Launch state 1 makes the GATT callback report 0 on disconnect instead of taking its
		// reconnect path.
		this.bluetoothCore.iLaunchState = 1;
		 bluetoothCore.reconnectFlag = false;
		SharedPreferences localSharedPreferences = this.bluetoothCore.context.getSharedPreferences("Address", 0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putString("address", "");
		localEditor.commit();
		// The address is cleared even when there is no adapter or GATT to disconnect.
		if (this.bluetoothCore.mBluetoothAdapter == null)
			return;
		if (this.bluetoothCore.mBluetoothGatt == null)
			return;
		this.bluetoothCore.mBluetoothGatt.disconnect();
	}
}
