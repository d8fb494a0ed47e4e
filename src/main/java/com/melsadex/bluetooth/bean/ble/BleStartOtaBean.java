/*
 * Reports the progress of an OTA upgrade as a speed value, a status code and a message, with a
 * getter, a setter and Parcel support for each. Unlike the other beans, its fields are private and
 * start with defaults (0, -3 and an empty message). A freshly built bean reports these defaults
 * until a setter changes them.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：OTA升级
 */

public class BleStartOtaBean implements Parcelable {

    private float speed = 0f;
    private int updateStatus = -3;
    private String msg = "";

    public BleStartOtaBean() {

    }

    /**
     * The field initializers run first, then these reads overwrite all three values in the order
     * writeToParcel uses: float, int, string.
     */
    protected BleStartOtaBean(Parcel in) {
        speed = in.readFloat();
        updateStatus = in.readInt();
        msg = in.readString();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // speed is printed through float-to-string conversion, so a speed of 50 shows as 50.0.
        return "{" +
                "\"speed\": \"" + speed + "\"" +
                ",\"updateStatus\": \"" + updateStatus + "\"" +
                ",\"msg\": \"" + msg + "\"" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(speed);
        dest.writeInt(updateStatus);
        dest.writeString(msg);
    }

    public static final Creator<BleStartOtaBean> CREATOR = new Creator<BleStartOtaBean>() {
        @Override
        public BleStartOtaBean createFromParcel(Parcel in) {
            return new BleStartOtaBean(in);
        }

        @Override
        public BleStartOtaBean[] newArray(int size) {
            return new BleStartOtaBean[size];
        }
    };
}
