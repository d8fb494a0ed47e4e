/*
 * Maps bluetooth adapter state broadcasts onto EventBus. onReceive posts BLUETOOTH_OFF or
 * BLUETOOTH_ON through EventBusUtil, and isBlueToothOpen checks the default adapter directly.
 */
package com.norrerix.basicframe.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norrerix.basicframe.event.BaseEventCode;
import com.norrerix.basicframe.event.EventBusUtil;

/**
 * <p>
 *
 * 蓝牙广播
 *
 */

public class BluetoothReceiver extends BroadcastReceiver {
    /**
     * 蓝牙是否是开启状态
     * @return
     */
    public static boolean isBlueToothOpen() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without bluetooth, which counts as closed.
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {//这里表示开没开
            return false;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as ERROR, and transitional states such as turning on match neither
        // branch, so only the settled on and off states post an event.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
            // 关闭蓝牙
            EventBusUtil.post(BaseEventCode.BLUETOOTH_OFF);
            Log.d("BluetoothReceiver","BLUETOOTH_OFF");
        } else if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON ) {
            // 打开蓝牙
            EventBusUtil.post(BaseEventCode.BLUETOOTH_ON);
            Log.d("BluetoothReceiver","BLUETOOTH_ON");
        }
    }
}
