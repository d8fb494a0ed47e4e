/*
 * Parcelable pair of a date string and an integer heart-rate value, written and read in that
 * order.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class BleHeartRateBean implements Parcelable {

    /**
     * 日期
     */
    public String date;
    /**
     * 心率
     */
    public int value;

    public BleHeartRateBean() {
    }

    public BleHeartRateBean(Parcel in) {
        // Must match writeToParcel: date first, then value.
        date = in.readString();
        value = in.readInt();
    }

    public static final Creator<BleHeartRateBean> CREATOR = new Creator<BleHeartRateBean>() {
        @Override
        public BleHeartRateBean createFromParcel(Parcel in) {
            return new BleHeartRateBean(in);
        }

        @Override
        public BleHeartRateBean[] newArray(int size) {
            return new BleHeartRateBean[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("\"date\":\"").append(date).append('\"');
        // The int is still quoted, for example "value":"72", and a null date prints as "null".
        sb.append(",\"value\":\"").append(value).append('\"');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(value);
    }
}
