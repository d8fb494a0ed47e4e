/*
 * Starts and stops an unfiltered low-latency BLE scan that batches results every 500 ms into one
 * BleScanCallback bound to this helper. Both calls fetch the scanner afresh and do nothing while
 * it is null. Stopping works only with the instance that was registered, which the final field
 * keeps the same.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

/**
 * 扫描辅助类：以批量上报方式扫描，结果由 BleScanCallback.onBatchScanResults 交给上层
 */
public class BleScannerHelper {

	/** 批量上报间隔（毫秒） */
	private static final int REPORT_DELAY = 500;

	Context context;
	private final BleScanCallback scanCallback = new BleScanCallback(this);

	public BleScannerHelper(Context context) {
		this.context = context;
	}

	private BluetoothLeScanner getScanner() {
		// Null while Bluetooth is off.
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
				.getBluetoothLeScanner();
	}

	public void starScan() {
		BluetoothLeScanner scanner = getScanner();
		if (scanner == null) {
			return;
		}
		ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
				.setReportDelay(REPORT_DELAY).build();
		scanner.startScan(null, settings, scanCallback);
	}

	public void stopScan() {
		BluetoothLeScanner scanner = getScanner();
		if (scanner != null) {
			scanner.stopScan(scanCallback);
		}
	}
}
