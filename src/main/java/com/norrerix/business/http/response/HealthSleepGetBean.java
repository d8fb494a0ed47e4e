/*
 * Holds one sleep query result: summary durations and times, sleepIndex, week and month tips, and
 * a monthRecords list of per-night entries, each tagged with a statDate. Durations and times are
 * stored independently, so nothing makes sleepDuration equal deepDuration plus shallowDuration or
 * ties sleepTime to wakeTime. For example, deep 120, shallow 200 and total 300 are all accepted
 * exactly as set.
 */
package com.norrerix.business.http.response;

import java.util.List;

public class HealthSleepGetBean {
    //深睡时间
    private int deepDuration;
    /**
     * sleepIndex is a bare int with no range check; if it is never set it reads 0.
     */
    private int sleepIndex;
    //起床时刻
    private String wakeTime;
    //入睡时刻
    private String sleepTime;
    //总的睡眠时长
    private int sleepDuration;
    /**
     * Pairs with deepDuration as in MonthRecordsBean; if it is never set it reads 0.
     */
    private int shallowDuration;
    /**
     * weekTip and monthTip stay null unless set, so calling getText on them needs a null check
     * first.
     */
    private WeekTipBean weekTip;
    private MonthTipBean monthTip;
    /**
     * Null until set; entries keep insertion order, and nothing here sorts them by statDate.
     */
    private List<MonthRecordsBean> monthRecords;

    public WeekTipBean getWeekTip() {
        return weekTip;
    }

    public void setWeekTip(WeekTipBean weekTip) {
        this.weekTip = weekTip;
    }

    public int getShallowDuration() {
        return shallowDuration;
    }

    public void setShallowDuration(int shallowDuration) {
        this.shallowDuration = shallowDuration;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public MonthTipBean getMonthTip() {
        return monthTip;
    }

    public void setMonthTip(MonthTipBean monthTip) {
        this.monthTip = monthTip;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public int getDeepDuration() {
        return deepDuration;
    }

    public void setDeepDuration(int deepDuration) {
        this.deepDuration = deepDuration;
    }

    public int getSleepIndex() {
        return sleepIndex;
    }

    public void setSleepIndex(int sleepIndex) {
        this.sleepIndex = sleepIndex;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    public List<MonthRecordsBean> getMonthRecords() {
        return monthRecords;
    }

    public void setMonthRecords(List<MonthRecordsBean> monthRecords) {
        this.monthRecords = monthRecords;
    }

    /**
     * WeekTipBean and MonthTipBean have identical fields but are distinct types, so a change to
     * one does not carry over to the other.
     */
    public static class WeekTipBean {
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

    public static class MonthTipBean {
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
     * statDate, sleepTime and wakeTime are plain Strings, so comparing or sorting entries needs
     * them parsed first; the duration ints default to 0 when absent.
     */
    public static class MonthRecordsBean {
        //深睡时间
        private int deepDuration;
        //浅睡时长
        private int shallowDuration;
        //入睡时刻
        private String sleepTime;
        //起床时刻
        private String wakeTime;
        //本次睡眠日期
        private String statDate;
        //总的睡眠时长
        private int sleepDuration;

        public String getWakeTime() {
            return wakeTime;
        }

        public void setWakeTime(String wakeTime) {
            this.wakeTime = wakeTime;
        }


        public int getDeepDuration() {
            return deepDuration;
        }

        public void setDeepDuration(int deepDuration) {
            this.deepDuration = deepDuration;
        }

        public int getShallowDuration() {
            return shallowDuration;
        }

        public void setShallowDuration(int shallowDuration) {
            this.shallowDuration = shallowDuration;
        }

        public String getSleepTime() {
            return sleepTime;
        }

        public void setSleepTime(String sleepTime) {
            this.sleepTime = sleepTime;
        }

        public String getStatDate() {
            return statDate;
        }

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public int getSleepDuration() {
            return sleepDuration;
        }

        public void setSleepDuration(int sleepDuration) {
            this.sleepDuration = sleepDuration;
        }
    }
}
