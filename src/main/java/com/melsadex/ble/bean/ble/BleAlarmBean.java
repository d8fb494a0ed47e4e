/*
 * Carries one alarm's id, on/off flag, repeat string and hour and minute, so it can pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, because Parcel data carries no field names.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName BleAlarmBean
 * @Description 蓝牙闹钟属性
 */
public class BleAlarmBean implements Parcelable {

    public int id; //序号值
    public boolean alarmSwitch; //闹钟状态
    public String repeat; //重复
    public int hour;
    public int minutes;

    public BleAlarmBean() {
    }

    @Override
    public String toString() {
        // Builds JSON-like text with every value quoted as a string, so hour 7 prints as
        // "hour":"7" and a null repeat prints as "null" in quotes.
        return "{" + "\"id\":" + "\"" + id + "\"" +
                ",\"alarmSwitch\":" + "\"" + alarmSwitch + "\"" +
                ",\"repeat\":" + "\"" + repeat + "\"" +
                ",\"hour\":" + "\"" + hour + "\"" +
                ",\"minutes\":" + "\"" + minutes + "\"" + "}";
    }

    public BleAlarmBean(Parcel in) {
        id = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        alarmSwitch = in.readByte() != 0;
        repeat = in.readString();
        hour = in.readInt();
        minutes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (alarmSwitch ? 1 : 0));
        dest.writeString(repeat);
        dest.writeInt(hour);
        dest.writeInt(minutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleAlarmBean> CREATOR = new Creator<BleAlarmBean>() {
        @Override
        public BleAlarmBean createFromParcel(Parcel in) {
            return new BleAlarmBean(in);
        }

        @Override
        public BleAlarmBean[] newArray(int size) {
            return new BleAlarmBean[size];
        }
    };
}
