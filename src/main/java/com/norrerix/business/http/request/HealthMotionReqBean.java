/*
 * Holds a motion upload for one device and user with a list of daily sport records; it has setters
 * only.
 */
package com.norrerix.business.http.request;

import java.util.List;

/**
 * 运动数据上传请求
 */
public class HealthMotionReqBean {
    private String deviceId;
    private String uid;
    private List<SportRecordsBean> sportRecords;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSportRecords(List<SportRecordsBean> sportRecords) {
        this.sportRecords = sportRecords;
    }

    /**
     * Holds one record per statDate. Steps, distance and calories are ints, and detail is free
     * text.
     */
    public static class SportRecordsBean {
        private String statDate;
        private int steps;
        private int distance;
        private int calories;
        private String detail;

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setCalories(int calories) {
            this.calories = calories;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
