/*
 * Receives BLE scan callbacks. Each device in a batch is forwarded with its RSSI to
 * BleUtils.mCallBackListen. A scan failure first tries to clear the system Bluetooth app's data
 * through a root shell. If su cannot be started, it falls back to a dialog whose YES button opens
 * that app's settings page, using the context held by BleScannerHelper.
 */
package com.veltedor.lib.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.veltedor.leve.bluetooth.BleUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描回调类，具体实现扫描的回调，主要在此处返回扫描结果
 * 
 *
 */
final class BleScanCallback extends ScanCallback {

	/**
	 * Supplies the context for the failure dialog and, through SettingsClickListener, for starting
	 * the settings activity.
	 */
	BleScannerHelper helper;

	BleScanCallback(BleScannerHelper bleScannerHelper) {

		helper = bleScannerHelper;
	}

	@Override
	public final void onBatchScanResults(List<ScanResult> results) {

		Iterator<ScanResult> iterator = results.iterator();
		while (iterator.hasNext()) {
			ScanResult bluetoothDevice = iterator.next();
			BluetoothDevice mBluetoothDevice = bluetoothDevice.getDevice();
			int mRssi = bluetoothDevice.getRssi();
			// Devices are reported one at a time, in the order the batch lists them.
			BleUtils.mCallBackListen.getDeviceForScan(mBluetoothDevice, mRssi);
		}
	}

	@Override
	public final void onScanFailed(int errorCode) {

		Log.i("xju", "onScanFailed===========" + "errorCode==" + errorCode);
		Runtime runtime = Runtime.getRuntime();

		try {
			// Runtime.exec throws IOException when the su process cannot be started, for example
			// on a device without su; that case shows the dialog instead.
			runtime.exec(new String[] { "su", "-c", "pm clear com.android.bluetooth" });
		} catch (IOException e1) {

			// YES goes to SettingsClickListener, which opens the app-details page of the Bluetooth
			// package.
			new AlertDialog.Builder(helper.context).setMessage("Bluetooth exception, please clear the Bluetooth data")
					.setPositiveButton("YES", new SettingsClickListener(this)).setNegativeButton("NO", new CancelClickListener())
					.show();

		}

	}

	@Override
	public final void onScanResult(int callbackType, ScanResult result) {

		Log.i("xju", "onScanResult===========");

		Log.i("xju", "callbackType===========" + callbackType);
	}

}
