/*
 * Models one heart-rate reading whose deviceInfo key is derived as deviceName followed by
 * deviceCode before each save. For example, "Band" and "01" give "Band01", and a null name gives
 * "null01". Two readings are equal when deviceInfo and time match, and hashCode is built from the
 * same two fields, so hashed collections keep one reading per device and time.
 */
package com.norrerix.business.data.database;

import java.util.Objects;

/**
 * 心率表
 */
public class HeartRateTable extends MyBaseModel {

    public String id;

    public String statDate;

    public String time;

    public String heartRate;

    public String restingHeartRate;

    public String maxHeartRate;

    public String minHeartRate;

    public String deviceMaker;

    public String deviceName;

    public String deviceCode;

    public String deviceInfo;

    @Override
    public void saveOrUpdate() {
        deviceInfo = deviceName + deviceCode;
        super.saveOrUpdate();
    }

    @Override
    public void save() {
        deviceInfo = deviceName + deviceCode;
        super.save();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof HeartRateTable)) return false;

        HeartRateTable t = (HeartRateTable) o;
        if (Objects.equals(t.deviceInfo, deviceInfo)
                && Objects.equals(t.time, time)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceInfo, time);
    }
}
