/*
 * Handles the YES button of BleScanCallback's failure dialog by opening the system app-details
 * page for the Bluetooth package, using the scanner helper's context.
 */
package com.veltedor.lib.bluetooth;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class SettingsClickListener implements OnClickListener {

	private BleScanCallback scanCallback;

	SettingsClickListener(BleScanCallback scanCallback) {

		this.scanCallback = scanCallback;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// The package: URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's page to show.
		Uri packageURI = Uri.parse("package:com.android.bluetooth");
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

		scanCallback.helper.context.startActivity(intent);

	}

}
