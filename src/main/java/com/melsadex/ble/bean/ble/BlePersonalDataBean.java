/*
 * Carries a user's profile data, height, weight, sex, age and the walking, jogging and running
 * values, all held as strings, and parcels them in one fixed order. Callers fill the public fields
 * directly, since there are no setters or checks.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BlePersonalDataBean
 * @Description 蓝牙设备个性化数据
 */
public class BlePersonalDataBean implements Parcelable {

    public String height;
    public String weight;
    public String sex;
    public String walkingStep; // 走路距离
    public String jogingStep; // 慢跑距离
    public String runningStep; // 跑步距离
    public String age;

    public BlePersonalDataBean() {
    }

    @Override
    public String toString() {
        // Every field is emitted inside quotes, so an unset field prints as "null" rather than
        // JSON null, and values are not escaped.
        return "{\"height\":" + "\"" + height + "\"" +
                ",\"weight\":" + "\"" + weight + "\"" +
                ",\"sex\":" + "\"" + sex + "\"" +
                ",\"walkingStep\":" + "\"" + walkingStep + "\"" +
                ",\"jogingStep\":" + "\"" + jogingStep + "\"" +
                ",\"runningStep\":" + "\"" + runningStep + "\"" +
                ",\"age\":" + "\"" + age + "\"" + "}";
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them, so a new field must go at
     * the same position in both methods.
     */
    public BlePersonalDataBean(Parcel in) {
        height = in.readString();
        weight = in.readString();
        sex = in.readString();
        walkingStep = in.readString();
        jogingStep = in.readString();
        runningStep = in.readString();
        age = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields survive the round trip as null.
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(sex);
        dest.writeString(walkingStep);
        dest.writeString(jogingStep);
        dest.writeString(runningStep);
        dest.writeString(age);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlePersonalDataBean> CREATOR = new Creator<BlePersonalDataBean>() {
        @Override
        public BlePersonalDataBean createFromParcel(Parcel in) {
            return new BlePersonalDataBean(in);
        }

        @Override
        public BlePersonalDataBean[] newArray(int size) {
            return new BlePersonalDataBean[size];
        }
    };
}
