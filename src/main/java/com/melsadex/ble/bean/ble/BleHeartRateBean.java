/*
 * Holds one heart-rate reading, a date string and an int value, and moves it between Android
 * components as a Parcelable, writing the date and then the value.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleHeartRateBean
 * @Description 蓝牙测试心率
 */
public class BleHeartRateBean implements Parcelable {

    public String date;
    public int value;

    public BleHeartRateBean() {
    }

    @Override
    public String toString() {
        // Emits JSON-like text but quotes the int, so value 72 gives "value":"72".
        return "{" + "\"date\":" + "\"" + date + "\"" +
                ",\"value\":" + "\"" + value + "\"" + "}";
    }

    public BleHeartRateBean(Parcel in) {
        // Must read in the same order writeToParcel writes: the string first, then the int.
        date = in.readString();
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
