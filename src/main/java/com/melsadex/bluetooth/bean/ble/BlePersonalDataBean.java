/*
 * Parcelable holder for profile fields, all kept as strings: height, weight, sex, walkingStep,
 * jogingStep, runningStep and age. Nothing here parses or range-checks them, so any text,
 * including null, passes unchanged through parcels and toString.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class BlePersonalDataBean implements Parcelable {
    public String height;
    public String weight;
    public String sex;
    public String walkingStep;
    public String jogingStep;
    public String runningStep;
    public String age;

    /**
     * Leaves every field null until it is assigned.
     */
    public BlePersonalDataBean() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them. A new field must be added at
     * the same position in both places.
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

    @Override
    public String toString() {
        // Each value is quoted, and a null field prints as "null".
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("\"height\":\"").append(height).append('\"');
        sb.append(",\"weight\":\"").append(weight).append('\"');
        sb.append(",\"sex\":\"").append(sex).append('\"');
        sb.append(",\"walkingStep\":\"").append(walkingStep).append('\"');
        sb.append(",\"jogingStep\":\"").append(jogingStep).append('\"');
        sb.append(",\"runningStep\":\"").append(runningStep).append('\"');
        sb.append(",\"age\":\"").append(age).append('\"');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(sex);
        dest.writeString(walkingStep);
        dest.writeString(jogingStep);
        dest.writeString(runningStep);
        dest.writeString(age);
    }
}
