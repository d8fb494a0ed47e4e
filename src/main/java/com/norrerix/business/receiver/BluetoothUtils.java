/*
 * Static checks on the device's default Bluetooth adapter; a device with no adapter counts as
 * switched off.
 */
package com.norrerix.business.receiver;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {

    //判断蓝牙是否打开
    public static boolean isBlueToothOpen() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * True whenever a default adapter exists, whether it is enabled or not.
     */
    public static boolean isBlueToothSport() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return true;
        }
        return false;
    }


}
