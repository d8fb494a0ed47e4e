/*
 * Holds eight on/off reminder switches and moves them through a Parcel as eight single bytes, one
 * per flag, in the fixed order call, sms, notify, disconnect, raise, lowMoney, sportTarget,
 * sentary. writeToParcel and the Parcel constructor must keep that same order, because a Parcel
 * carries no field names and a swap would silently hand one switch's state to another. All
 * switches start off.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：提醒开关状态，分别为电话、短信、通知、断开、抬起亮屏、低电、运动目标、久坐
 */

public class BleSwitchStateBean implements Parcelable {

    public BleSwitchStateBean() {

    }

    public boolean call = false;
    public boolean sms = false;
    public boolean notify = false;
    public boolean disconnect = false;
    public boolean raise = false;
    public boolean lowMoney = false;
    public boolean sportTarget = false;
    public boolean sentary = false;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is encoded as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (call ? 1 : 0));
        dest.writeByte((byte) (sms ? 1 : 0));
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeByte((byte) (disconnect ? 1 : 0));
        dest.writeByte((byte) (raise ? 1 : 0));
        dest.writeByte((byte) (lowMoney ? 1 : 0));
        dest.writeByte((byte) (sportTarget ? 1 : 0));
        dest.writeByte((byte) (sentary ? 1 : 0));

    }

    public static final Creator<BleSwitchStateBean> CREATOR = new Creator<BleSwitchStateBean>() {
        @Override
        public BleSwitchStateBean createFromParcel(Parcel in) {
            return new BleSwitchStateBean(in);
        }

        @Override
        public BleSwitchStateBean[] newArray(int size) {
            return new BleSwitchStateBean[size];
        }
    };

    protected BleSwitchStateBean(Parcel in) {
        // Any nonzero byte reads as true, so a byte of 1 or of 2 both turn the switch on; only 0
        // leaves it off.
        call = in.readByte() != 0;
        sms = in.readByte() != 0;
        notify = in.readByte() != 0;
        disconnect = in.readByte() != 0;
        raise = in.readByte() != 0;
        lowMoney = in.readByte() != 0;
        sportTarget = in.readByte() != 0;
        sentary = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // Booleans are printed as quoted text, e.g. "call":"true", not as bare JSON booleans.
        return "{" +
                "\"call\":\"" + call + "\"" +
                ",\"sms\":\"" + sms + "\"" +
                ",\"notify\":\"" + notify + "\"" +
                ",\"disconnect\":\"" + disconnect + "\"" +
                ",\"raise\":\"" + raise + "\"" +
                ",\"lowMoney\":\"" + lowMoney + "\"" +
                ",\"sportTarget\":\"" + sportTarget + "\"" +
                ",\"sentary\":\"" + sentary + "\"" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
