/*
 * Pairs a date string with a detailSteps string and parcels both, date first.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleSportDetailBean
 * @Description 蓝牙运动属性
 */
public class BleSportDetailBean implements Parcelable {

    public String date; //归属日期
    public String detailSteps; //配合date的步数情况

    public BleSportDetailBean() {
    }

    @Override
    public String toString() {
        // The detailSteps key is followed by a space, and both values are quoted, so a null field
        // prints as "null".
        return "{" + "\"date\":" + "\"" + date + "\"" +
                ",\"detailSteps\": " + "\"" + detailSteps + "\"" + "}";
    }

    /**
     * Reads date and then detailSteps, the same order writeToParcel uses.
     */
    protected BleSportDetailBean(Parcel in) {
        date = in.readString();
        detailSteps = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so either field may round-trip as null.
        dest.writeString(date);
        dest.writeString(detailSteps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleSportDetailBean> CREATOR = new Creator<BleSportDetailBean>() {
        @Override
        public BleSportDetailBean createFromParcel(Parcel in) {
            return new BleSportDetailBean(in);
        }

        @Override
        public BleSportDetailBean[] newArray(int size) {
            return new BleSportDetailBean[size];
        }
    };
}
