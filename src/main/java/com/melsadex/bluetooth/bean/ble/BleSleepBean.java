/*
 * Parcelable record of one sleep result: integer deep and shallow durations plus detail, time,
 * sleepTime, date and sleepData strings. Units and string formats are not defined here. The parcel
 * carries the two ints first and then the five strings.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Title: BleSleepBean</p>
 * <p>Description: 睡眠数据实体类</p>
 */
public class BleSleepBean implements Parcelable {
    /** 深睡时长 **/
    public int deepDuration;
    /** 浅睡时长 **/
    public int shallowDuration;
    /** 睡眠详情 **/
    public String detail;
    /** 返回睡眠时间 **/
    public String time;
    /** 睡眠的入睡和醒来时间 **/
    public String sleepTime;
    /** 返回日期 **/
    public String date;
    /** 返回该段时间的睡眠情况 **/
    public String sleepData;

    public BleSleepBean() {
    }

    public BleSleepBean(Parcel in) {
        // Ints come first and strings after, matching writeToParcel; reordering either side
        // misaligns every field after the change.
        deepDuration = in.readInt();
        shallowDuration = in.readInt();
        detail = in.readString();
        time = in.readString();
        sleepTime = in.readString();
        date = in.readString();
        sleepData = in.readString();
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

    @Override
    public String toString() {
        // Unlike the other fields, time gets a space after its colon, which gives "time": "...".
        String sb = "{" +
                "\"deepDuration\":\"" + deepDuration + "\"" +
                ",\"shallowDuration\":\"" + shallowDuration + "\"" +
                ",\"detail\":\"" + detail + "\"" +
                ",\"time\": \"" + time + "\"" +
                ",\"sleepTime\":\"" + sleepTime + "\"" +
                ",\"date\":\"" + date + "\"" +
                ",\"sleepData\":\"" + sleepData + "\"" +
                '}';
        return sb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here defines the parcel layout that the Parcel constructor reads back.
        dest.writeInt(deepDuration);
        dest.writeInt(shallowDuration);
        dest.writeString(detail);
        dest.writeString(time);
        dest.writeString(sleepTime);
        dest.writeString(date);
        dest.writeString(sleepData);
    }
}
