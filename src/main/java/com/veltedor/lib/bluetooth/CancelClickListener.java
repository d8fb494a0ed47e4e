/*
 * A dialog listener that only dismisses the dialog, whichever button was pressed.
 */
package com.veltedor.lib.bluetooth;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelClickListener implements OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
