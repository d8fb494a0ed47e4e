/*
 * Parcelable holder for one alarm: id, an on/off switch, a repeat string, hour and minutes. The
 * Parcel constructor must read the fields in the same order writeToParcel writes them, with the
 * boolean carried as a single byte. toString produces JSON-like text with every value quoted.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class BleAlarmBean implements Parcelable {
    /** 闹钟id **/
    public int id;
    /** 闹钟开关 **/
    public boolean alarmSwitch;
    /** 闹钟周期 **/
    public String repeat;
    /** 闹钟小时 **/
    public int hour;
    /** 闹钟分钟 **/
    public int minutes;

    public BleAlarmBean() {
    }

    public BleAlarmBean(Parcel in) {
        id = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        alarmSwitch = in.readByte() != 0;
        repeat = in.readString();
        hour = in.readInt();
        minutes = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays; it hands the work to the Parcel
     * constructor.
     */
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

    @Override
    public String toString() {
        // Example: id 2, switched on, 7:30 gives
        // {"id":"2","alarmSwitch":"true",...,"hour":"7","minutes":"30"}; a null repeat prints as
        // "null".
        String sb = "{" +
                "\"id\":\"" + id + "\"" +
                ",\"alarmSwitch\":\"" + alarmSwitch + "\"" +
                ",\"repeat\":\"" + repeat + "\"" +
                ",\"hour\":\"" + hour + "\"" +
                ",\"minutes\":\"" + minutes + "\"" +
                '}';
        return sb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (alarmSwitch ? 1 : 0));
        dest.writeString(repeat);
        dest.writeInt(hour);
        dest.writeInt(minutes);
    }
}
