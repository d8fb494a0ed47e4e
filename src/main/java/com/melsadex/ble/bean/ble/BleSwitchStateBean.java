/*
 * Holds eight on/off switches: call, SMS, notification, disconnect, raise-to-wake, low balance,
 * sport target and sedentary reminders. It parcels them as eight single bytes. writeToParcel and
 * the Parcel constructor use the same fixed order, so a new switch must be added at the same place
 * in both.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleSwitchStateBean
 * @Description 蓝牙开关状态
 */
public class BleSwitchStateBean implements Parcelable {

    public boolean call;//来电提醒
    public boolean sms;//短信提醒
    public boolean notify; //通知提醒
    public boolean disconnect; //断开提醒
    public boolean raise; //抬手亮屏
    public boolean lowMoney; //余额提示
    public boolean sportTarget; //运动目标
    public boolean sedentary; //久坐提醒

    public BleSwitchStateBean() {
    }

    @Override
    public String toString() {
        // Booleans are quoted, so call=true prints as "call":"true", a string rather than a JSON
        // boolean.
        return "{" + "\"call\":" + "\"" + call + "\"" +
                ",\"sms\":" + "\"" + sms + "\"" +
                ",\"notify\":" + "\"" + notify + "\"" +
                ",\"disconnect\":" + "\"" + disconnect + "\"" +
                ",\"raise\":" + "\"" + raise + "\"" +
                ",\"lowMoney\":" + "\"" + lowMoney + "\"" +
                ",\"sportTarget\":" + "\"" + sportTarget + "\"" +
                ",\"sedentary\":" + "\"" + sedentary + "\"" + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes one byte, 1 for true and 0 for false, giving eight bytes in all.
        dest.writeByte(this.call ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sms ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disconnect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.raise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lowMoney ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sportTarget ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sedentary ? (byte) 1 : (byte) 0);
    }

    protected BleSwitchStateBean(Parcel in) {
        // Any nonzero byte reads back as true; the reads follow writeToParcel byte for byte, so
        // call comes from the first byte and sedentary from the eighth.
        this.call = in.readByte() != 0;
        this.sms = in.readByte() != 0;
        this.notify = in.readByte() != 0;
        this.disconnect = in.readByte() != 0;
        this.raise = in.readByte() != 0;
        this.lowMoney = in.readByte() != 0;
        this.sportTarget = in.readByte() != 0;
        this.sedentary = in.readByte() != 0;
    }

    public static final Creator<BleSwitchStateBean> CREATOR = new Creator<BleSwitchStateBean>() {
        @Override
        public BleSwitchStateBean createFromParcel(Parcel source) {
            return new BleSwitchStateBean(source);
        }

        @Override
        public BleSwitchStateBean[] newArray(int size) {
            return new BleSwitchStateBean[size];
        }
    };
}
