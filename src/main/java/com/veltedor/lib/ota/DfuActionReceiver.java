/*
 * Reads an integer action extra from a broadcast and pauses, resumes or aborts the DFU service,
 * updating its paused flag and waking the threads waiting on its lock.
 */
package com.veltedor.lib.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DfuActionReceiver extends BroadcastReceiver {
    private DfuBaseService service;

    DfuActionReceiver(DfuBaseService dfuBaseService) {
        this.service = dfuBaseService;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0, which pauses.
        switch (intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 0)) {
            default:
                return;
            case 0:
                this.service.paused = true;
                return;
            case 1:
                this.service.paused = false;
                // Waiters on the lock are woken so a paused transfer can see paused become false.
                synchronized (this.service.lock) {
                    this.service.lock.notifyAll();
                    return;
                }
            // Action 2 leaves the switch and runs the abort steps below; any unknown action
            // returns without change.
            case 2:
        }
        // paused is cleared and waiters are woken after the abort, so a thread blocked on the lock
        // is released.
        this.service.paused = false;
        DfuBaseService.abort(this.service);
        synchronized (this.service.lock) {
            this.service.lock.notifyAll();
            return;
        }
    }
}
