/*
 * Debounces Handler messages: each scheduleMessage call cancels any pending timer and starts a new
 * one, so only the last request within the delay is sent.
 */
package com.melsadex.ble.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 单例模式 发送延迟信息。只取最后一条发出。
 */
public class DelayedTimer {

    private Timer timer;

    private static DelayedTimer instance;
    public DelayedTimer() {

    }

    public static DelayedTimer getInstance() {
        if (instance == null) {
            synchronized (DelayedTimer.class) {
                instance = new DelayedTimer();
            }
        }
        return instance;
    }

    /**
     * time is the delay in milliseconds. The message is posted from the Timer's background thread,
     * and the Handler delivers it on its own looper.
     */
    public void scheduleMessage(int time, final Handler handler, final int what) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               handler.sendEmptyMessage(what);
                           }
                       }
                , time);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
