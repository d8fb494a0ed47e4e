/*
 * Removes scan results whose timestamp is older than the lost-device timeout from the scanner's
 * device map, reports each one as lost, then reposts itself on the scanner's handler after the
 * task interval. Expired results are first gathered into a reused list so that the map is not
 * changed while it is being iterated.
 */
package com.veltedor.lib.scanner;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

final class LostDeviceTask implements Runnable {

    private final List<ScanResult> expiredResults;

    private ScanManager scanner;

    private LostDeviceTask(ScanManager scanner) {
        this.scanner = scanner;
        this.expiredResults = new ArrayList<>();
    }

    LostDeviceTask(ScanManager scanner, byte unused) {
        this(scanner);
    }

    @Override
    public final void run() {
        long currentTimeStampForViolation = android.os.SystemClock.elapsedRealtimeNanos();

        // collect expired results
        for (ScanResult result : this.scanner.devices.values()) {
            // Timestamps are elapsed-realtime nanoseconds; e.g. with a 10 s timeout at now = 100
            // s, a result last seen at 89 s is expired and one seen at 91 s is kept.
            if (result.getTimestampNanos() < currentTimeStampForViolation - this.scanner.settings
                    .getMatchLostDeviceTimeout()) {
                this.expiredResults.add(result);
            }

        }

        // report expired matches
        if (!this.expiredResults.isEmpty()) {

            // remove expired results
            for (ScanResult result : this.expiredResults) {
                this.scanner.devices.remove(result.getDevice().getAddress());
                this.scanner.reportLostDevice(result);
            }

            // The list is a field reused on every run, so it must be emptied here or lost devices
            // would be reported again.
            this.expiredResults.clear();
        }

        // re-schedule task
        this.scanner.handlerOwner.handler.postDelayed(this.scanner.lostDeviceTask,
                this.scanner.settings.getMatchLostTaskInterval());
    }

}
