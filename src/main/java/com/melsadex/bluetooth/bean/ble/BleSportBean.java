/*
 * Holds one activity record from the device (time, date, step counts by gait, distance, calories
 * and sleep time) and carries it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: two strings, then
 * six ints, then one string. Changing one side without the other shifts every later field.
 * toString renders JSON-shaped text in which every value, numbers included, is quoted.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：运动数据
 */

public class BleSportBean implements Parcelable {

    public String time;
    public String date;

    /**
     * 步数
     */
    public int steps;

    /**
     * 跑步
     */
    public int run;

    /**
     * 走路
     */
    public int walk;

    /**
     * 慢跑
     */
    public int jog;

    /**
     * 里程
     */
    public int distance;

    /**
     * 卡路里
     */
    public int calories;

    /**
     * 睡眠时间
     */
    public String sleepTime;

    /**
     * Used only by CREATOR. Each read must mirror the matching write in writeToParcel, so a new
     * field has to go in at the same position in both.
     */
    protected BleSportBean(Parcel in) {
        time = in.readString();
        date = in.readString();
        steps = in.readInt();
        run = in.readInt();
        walk = in.readInt();
        jog = in.readInt();
        distance = in.readInt();
        calories = in.readInt();
        sleepTime = in.readString();
    }

    /**
     * Leaves the ints at 0 and the strings at null, for callers to fill in field by field.
     */
    public BleSportBean() {

    }

    public static final Creator<BleSportBean> CREATOR = new Creator<BleSportBean>() {
        @Override
        public BleSportBean createFromParcel(Parcel in) {
            return new BleSportBean(in);
        }

        @Override
        public BleSportBean[] newArray(int size) {
            return new BleSportBean[size];
        }
    };

    @Override
    public String toString() {
        return "{" +
                "\"time\":\"" + time + "\"" +
                ",\"date\":\"" + date + "\"" +
                ",\"steps\":\"" + steps + "\"" +
                ",\"run\":\"" + run + "\"" +
                ",\"walk\":\"" + walk + "\"" +
                ",\"jog\":\"" + jog + "\"" +
                ",\"distance\":\"" + distance + "\"" +
                ",\"calories\":\"" + calories + "\"" +
                ",\"sleepTime\":\"" + sleepTime + "\"" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(date);
        dest.writeInt(steps);
        dest.writeInt(run);
        dest.writeInt(walk);
        dest.writeInt(jog);
        dest.writeInt(distance);
        dest.writeInt(calories);
        dest.writeString(sleepTime);
    }
}
