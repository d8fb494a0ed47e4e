package com.norrerix.travel.util;

public class BleRssiLevelUtil {
    public static int getRssiLevel(int rssi) {
        //Value: 信号强度Level个数
        //Range: [0,4]
        if (rssi <= -80) { // weakest signal
            return 1;
        } else if (rssi > -80 && rssi <= -70) { // weak signal
            return 2;
        } else if (rssi > -70 && rssi <= -60) { // good signal
            return 3;
        } else if (rssi > -60 && rssi <= 0) { // strongest signal
            return 4;
        } else {
            return 0;
        }
    }
}
