/*
 * Holds a heart-rate upload for one device and user with a list of records; it has setters only.
 */
package com.norrerix.business.http.request;

import java.util.List;

/**
 * 心率数据上传请求
 */
public class HealthHeartRateReqBean {
    private String deviceId;
    private String uid;
    /**
     * A null list leaves no records to send.
     */
    private List<HeartRateRecordsBean> heartRateRecords;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHeartRateRecords(List<HeartRateRecordsBean> heartRateRecords) {
        this.heartRateRecords = heartRateRecords;
    }

    /**
     * Holds one measurement. Every value, including the rates, is a string.
     */
    public static class HeartRateRecordsBean {
        private String measureTime;
        private String heartRate;
        private String maxHeartRate;
        private String minHeartRate;
        private String quietHeartRate;

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public void setMaxHeartRate(String maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
        }

        public void setMinHeartRate(String minHeartRate) {
            this.minHeartRate = minHeartRate;
        }

        public void setQuietHeartRate(String quietHeartRate) {
            this.quietHeartRate = quietHeartRate;
        }
    }
}
