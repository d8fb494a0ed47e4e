/*
 * Holds one step record, time and date strings, total, run, walk and jog step counts, distance,
 * calories and a bed-duration string, passed between Android components as a Parcelable. The nine
 * fields are parceled as two strings, six ints and one final string, and both directions must keep
 * that order.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleSportBean
 * @Description 运动步数属性
 */
public class BleSportBean implements Parcelable {

    public String time; //具体时间
    public String date; //归属日期
    public int steps; //基础步数
    public int run; //跑步步数
    public int walk; //走步步数
    public int jog; //慢跑步数
    public int distance; //距离
    public int calories; //卡路里
    public String sleepTime; //所持续卧床时长

    public BleSportBean() {

    }

    @Override
    public String toString() {
        // Wraps every value in quotes, so steps 1200 appears as "steps":"1200" and a null date as
        // "null".
        return "{" + "\"time\":" + "\"" + time + "\"" +
                ",\"date\":" + "\"" + date + "\"" +
                ",\"steps\":" + "\"" + steps + "\"" +
                ",\"run\":" + "\"" + run + "\"" +
                ",\"walk\":" + "\"" + walk + "\"" +
                ",\"jog\":" + "\"" + jog + "\"" +
                ",\"distance\":" + "\"" + distance + "\"" +
                ",\"calories\":" + "\"" + calories + "\"" +
                ",\"sleepTime\":" + "\"" + sleepTime + "\"" + "}";
    }

    /**
     * Reads string, string, six ints, string; the trailing sleepTime string must stay last to
     * match writeToParcel.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(date);
        // The six counters are plain ints and are 0 when never set.
        dest.writeInt(steps);
        dest.writeInt(run);
        dest.writeInt(walk);
        dest.writeInt(jog);
        dest.writeInt(distance);
        dest.writeInt(calories);
        dest.writeString(sleepTime);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
