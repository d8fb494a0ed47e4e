/*
 * Holds one heart-rate query result: five summary integers, a dayTip with text and a rate, and a
 * dayRecords list in which each entry repeats the same rates for one measureTime. It only stores
 * what is set on it, and no value is derived from another, so maxHeartRate is not checked against
 * minHeartRate or against the records.
 */
package com.norrerix.business.http.response;

import java.util.List;

public class HealthHeartRateGetBean {
    //静息心率
    private int quietHeartRate;
    //心率指数
    private int heartRateIndex;
    //最大心率
    private int maxHeartRate;
    //最小心率
    private int minHeartRate;
    //心率
    private int heartRate;
    /**
     * Null until set; its rate is an int like the summary fields, with no range enforced here.
     */
    private DayTipBean dayTip;
    /**
     * Null until set, so code looping over the records must check it first; entries keep the order
     * in which they were added.
     */
    private List<DayRecordsBean> dayRecords;

    public DayTipBean getDayTip() {
        return dayTip;
    }

    public void setDayTip(DayTipBean dayTip) {
        this.dayTip = dayTip;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRateIndex() {
        return heartRateIndex;
    }

    public void setHeartRateIndex(int heartRateIndex) {
        this.heartRateIndex = heartRateIndex;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getQuietHeartRate() {
        return quietHeartRate;
    }

    public void setQuietHeartRate(int quietHeartRate) {
        this.quietHeartRate = quietHeartRate;
    }

    public List<DayRecordsBean> getDayRecords() {
        return dayRecords;
    }

    public void setDayRecords(List<DayRecordsBean> dayRecords) {
        this.dayRecords = dayRecords;
    }

    /**
     * Same text-and-rate shape as the sleep tips in HealthSleepGetBean, but a separate type, so
     * the two cannot be passed for one another.
     */
    public static class DayTipBean {
        private String text;
        private int rate;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }

    /**
     * measureTime is kept as an unparsed String, so sorting or comparing records by time needs
     * parsing first. Unset int rates read as 0, which looks the same as a real reading of 0.
     */
    public static class DayRecordsBean {
        //测量时刻
        private String measureTime;
        //静息心率
        private int quietHeartRate;
        //心率
        private int heartRate;
        //最大心率
        private int maxHeartRate;
        //最小心率
        private int minHeartRate;

        public int getQuietHeartRate() {
            return quietHeartRate;
        }

        public void setQuietHeartRate(int quietHeartRate) {
            this.quietHeartRate = quietHeartRate;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public int getMaxHeartRate() {
            return maxHeartRate;
        }

        public void setMaxHeartRate(int maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
        }

        public int getMinHeartRate() {
            return minHeartRate;
        }

        public void setMinHeartRate(int minHeartRate) {
            this.minHeartRate = minHeartRate;
        }
    }

}
