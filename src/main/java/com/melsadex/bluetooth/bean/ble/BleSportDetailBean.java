/*
 * Pairs a date with its detailed step data, held as a single string. Both values pass through a
 * Parcel by writing and reading the two strings in the same order, date first.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：运动详情
 */

public class BleSportDetailBean implements Parcelable {

    public String date;
    public String detailSteps;

    public BleSportDetailBean() {

    }

    @Override
    public String toString() {
        // Note the space after the detailSteps colon; a null field appears as the text null inside
        // the quotes.
        return "{" +
                "\"date\":\"" + date + "\"" +
                ",\"detailSteps\": \"" + detailSteps + "\"" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(detailSteps);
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

    /**
     * Must read date before detailSteps to match writeToParcel.
     */
    protected BleSportDetailBean(Parcel in) {
        date = in.readString();
        detailSteps = in.readString();
    }
}
