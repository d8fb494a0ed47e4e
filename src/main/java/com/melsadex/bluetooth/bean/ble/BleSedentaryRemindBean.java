/*
 * Parcelable settings for a sedentary reminder: week, interval, startTime and endTime, all strings
 * behind getters and setters. The format of each string is not checked here. The parcel order is
 * week, interval, startTime, endTime, and the protected constructor must read them in that same
 * order.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Title: BleSedentaryRemindBean</p>
 */
public class BleSedentaryRemindBean implements Parcelable {
    /**
     * 一周中提醒的日期
     */
    private String week;
    /**
     * 多少时间间隔之后提醒
     */
    private String interval;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Leaves all four fields null; toString shows "null" for any field not set before use.
     */
    public BleSedentaryRemindBean() {
    }

    @Override
    public String toString() {
        // Prints each value quoted; for example, interval set to 60 gives "interval":"60".
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("\"week\":\"").append(week).append('\"');
        sb.append(",\"interval\":\"").append(interval).append('\"');
        sb.append(",\"startTime\":\"").append(startTime).append('\"');
        sb.append(",\"endTime\":\"").append(endTime).append('\"');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(week);
        dest.writeString(interval);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    /**
     * Protected, so outside code rebuilds instances through CREATOR rather than calling this
     * constructor.
     */
    protected BleSedentaryRemindBean(Parcel in) {
        week = in.readString();
        interval = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * CREATOR is the static field that Android's Parcelable mechanism looks up to rebuild this
     * type.
     */
    public static final Creator<BleSedentaryRemindBean> CREATOR = new Creator<BleSedentaryRemindBean>() {
        @Override
        public BleSedentaryRemindBean createFromParcel(Parcel in) {
            return new BleSedentaryRemindBean(in);
        }

        @Override
        public BleSedentaryRemindBean[] newArray(int size) {
            return new BleSedentaryRemindBean[size];
        }
    };
}
