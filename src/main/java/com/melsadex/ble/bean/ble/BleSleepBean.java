/*
 * Holds one sleep record, deep and shallow durations as ints plus detail, time, bed duration, date
 * and data as strings, and parcels the two ints first and the five strings after them. The order
 * in writeToParcel must match the order in the Parcel constructor.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleSleepBean
 * @Description 蓝牙睡眠属性
 */
public class BleSleepBean implements Parcelable {

    // 深睡时长
    public int deepDuration;
    // 浅睡时长
    public int shallowDuration;
    // 数据详情
    public String detail;

    public String time; //具体时间
    public String sleepTime; //所持续卧床时长
    public String date; //归属日期
    public String sleepData; //数据详情

    public BleSleepBean() {

    }

    @Override
    public String toString() {
        // Quotes every value, ints included; the time key is followed by a space, unlike the other
        // keys.
        return "{" + "\"deepDuration\":" + "\"" + deepDuration + "\"" +
                ",\"shallowDuration\":" + "\"" + shallowDuration + "\"" +
                ",\"detail\":" + "\"" + detail + "\"" +
                ",\"time\": " + "\"" + time + "\"" +
                ",\"sleepTime\":" + "\"" + sleepTime + "\"" +
                ",\"date\":" + "\"" + date + "\"" +
                ",\"sleepData\":" + "\"" + sleepData + "\"" + "}";
    }

    public BleSleepBean(Parcel in) {
        // Reads two ints and then five strings, exactly as writeToParcel writes them; reordering
        // either side shifts every later field.
        deepDuration = in.readInt();
        shallowDuration = in.readInt();
        detail = in.readString();
        time = in.readString();
        sleepTime = in.readString();
        date = in.readString();
        sleepData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Durations are written with writeInt, so a bean whose durations were never set sends 0
        // for both.
        dest.writeInt(deepDuration);
        dest.writeInt(shallowDuration);
        dest.writeString(detail);
        dest.writeString(time);
        dest.writeString(sleepTime);
        dest.writeString(date);
        dest.writeString(sleepData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleSleepBean> CREATOR = new Creator<BleSleepBean>() {
        @Override
        public BleSleepBean createFromParcel(Parcel in) {
            return new BleSleepBean(in);
        }

        @Override
        public BleSleepBean[] newArray(int size) {
            return new BleSleepBean[size];
        }
    };
}
