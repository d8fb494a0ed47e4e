/*
 * Carries one snapshot of step count, sleep minutes and heart rate as plain ints, each 0 when
 * absent.
 */
package com.norrerix.business.http.response;

/**
 * 当前健康数据：步数、睡眠（分钟）、心率
 */
public class HealthDataBean {
    private int steps;
    private int sleep;
    private int heartRate;

    public int getSteps() {
        return steps;
    }

    public int getSleep() {
        return sleep;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
