/*
 * Holds a sleep upload for one device and user with a list of sleep records; it has setters only.
 */
package com.norrerix.business.http.request;

import java.util.List;

/**
 * 睡眠数据上传请求
 */
public class HealthSleepReqBean {
    private String deviceId;
    private String uid;
    private List<SleepRecordsBean> sleepRecords;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSleepRecords(List<SleepRecordsBean> sleepRecords) {
        this.sleepRecords = sleepRecords;
    }

    /**
     * Holds one record per statDate. Deep and shallow durations are ints, the sleep and wake times
     * are strings, and detail is free text.
     */
    public static class SleepRecordsBean {
        private String statDate;
        private int deepDuration;
        private int shallowDuration;
        private String sleepTime;
        private String wakeTime;
        private String detail;

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public void setDeepDuration(int deepDuration) {
            this.deepDuration = deepDuration;
        }

        public void setShallowDuration(int shallowDuration) {
            this.shallowDuration = shallowDuration;
        }

        public void setSleepTime(String sleepTime) {
            this.sleepTime = sleepTime;
        }

        public void setWakeTime(String wakeTime) {
            this.wakeTime = wakeTime;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
