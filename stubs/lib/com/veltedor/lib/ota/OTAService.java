/*
 * Stand-in for the band SDK's Nordic DFU service (a DfuBaseService subclass). The app's firmware
 * update goes over the band's own OTA commands; this only lets BleUtils.startOTA name a Service.
 */
package com.veltedor.lib.ota;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OTAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
