/*
 * Adds a signal value to the base device record and writes it to the parcel after the five base
 * strings. Equality and hashing stay MAC-based through the parent. compareTo orders by signal
 * alone, highest first, so sorting puts stronger devices at the front, and equal signals compare
 * as 0 even when the MACs differ.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;

/**
 * 蓝牙设备对象
 *
 */

public class BleDeviceBean extends BleDeviceBaseBean implements Cloneable, Comparable<BleDeviceBean> {
    /**
     * 周围设备间信号值
     */
    private int signal;


    public BleDeviceBean() {
    }

    public BleDeviceBean(Parcel in) {
        super();
        // Reads the base fields and then signal through the overridden readFromParcel, so the
        // order matches writeToParcel.
        readFromParcel(in);
    }


    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.signal = source.readInt();
    }


    @Override
    public BleDeviceBean clone() throws CloneNotSupportedException {
        // Shallow copy through Object.clone, allowed because the class implements Cloneable. The
        // fields are strings and an int, so the copy shares nothing that can change.
        return (BleDeviceBean) super.clone();
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.signal);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append(", ").append("signal: ").append(signal);
        // Wraps the parent's braced text again, which gives {{...}, signal: n}.
        return "{" + sb.toString() + "}";
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * 信号强的设备排在前面
     */
    @Override
    public int compareTo(BleDeviceBean other) {
        // Example: this -50 and other -70; other is smaller, so the method returns -1 and this
        // sorts first.
        if (other.signal > this.signal) {
            return 1;
        } else if (other.signal < this.signal) {
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDeviceBean> CREATOR = new Creator<BleDeviceBean>() {
        @Override
        public BleDeviceBean createFromParcel(Parcel in) {
            return new BleDeviceBean(in);
        }

        @Override
        public BleDeviceBean[] newArray(int size) {
            return new BleDeviceBean[size];
        }
    };
}
