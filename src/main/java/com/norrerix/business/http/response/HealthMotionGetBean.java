/*
 * Holds a month of motion records, one per day, each giving date, steps, distance and calories.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 运动记录，monthRecords 每天一条
 */
public class HealthMotionGetBean {
    private List<MonthRecordsBean> monthRecords;

    public List<MonthRecordsBean> getMonthRecords() {
        return monthRecords;
    }

    public static class MonthRecordsBean {
        //yyyy-MM-dd
        private String statDate;
        /**
         * These counters default to 0 when a day's entry omits them.
         */
        private int steps;
        private int distance;
        private int calories;

        /**
         * The date stays as text in the noted pattern; callers parse it themselves.
         */
        public String getStatDate() {
            return statDate;
        }

        public int getSteps() {
            return steps;
        }

        public int getDistance() {
            return distance;
        }

        public int getCalories() {
            return calories;
        }
    }
}
