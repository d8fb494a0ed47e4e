/*
 * Holds a sedentary-reminder setting, its weekdays, interval, start time and end time, each kept
 * as a string, with getters and setters, JSON-like toString and Parcelable support. The four
 * strings are parceled in the order week, interval, startTime, endTime, and the Parcel constructor
 * reads them back in that same order.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleSedentaryRemindBean
 * @Description 久坐提醒数据信息
 */
public class BleSedentaryRemindBean implements Parcelable {

    //星期
    private String week;
    //时间间隔
    private String interval;
    //开启时间
    private String startTime;
    //结束时间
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

    public BleSedentaryRemindBean() {
    }

    @Override
    public String toString() {
        // All four values are wrapped in quotes without escaping, so a null field prints as
        // "null".
        return "{" + "\"week\":" + "\"" + week + "\"" +
                ",\"interval\":" + "\"" + interval + "\"" +
                ",\"startTime\":" + "\"" + startTime + "\"" +
                ",\"endTime\":" + "\"" + endTime + "\"" + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout; writeString allows null, so unset fields
        // round-trip as null.
        dest.writeString(this.week);
        dest.writeString(this.interval);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    /**
     * Protected, so code outside the package and its subclasses goes through CREATOR to rebuild an
     * instance from a Parcel.
     */
    protected BleSedentaryRemindBean(Parcel in) {
        this.week = in.readString();
        this.interval = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    public static final Creator<BleSedentaryRemindBean> CREATOR = new Creator<BleSedentaryRemindBean>() {
        @Override
        public BleSedentaryRemindBean createFromParcel(Parcel source) {
            return new BleSedentaryRemindBean(source);
        }

        @Override
        public BleSedentaryRemindBean[] newArray(int size) {
            return new BleSedentaryRemindBean[size];
        }
    };
}
