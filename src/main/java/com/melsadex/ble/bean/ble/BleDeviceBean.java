/*
 * Describes one scanned BLE device (id, name, MAC, model, maker, signal) that can be parceled,
 * deduplicated and sorted. equals and hashCode both key on the MAC when it is non-empty, so sets
 * and maps merge repeat sightings of one device, and compareTo puts the highest signal value
 * first.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * @ClassName BleDeviceBean
 * @Description 扫描的蓝牙设备属性
 */
public class BleDeviceBean implements Parcelable,
        Comparable<BleDeviceBean> {

    /**
     * String fields start as empty rather than null, so toString prints empty quotes for unset
     * values.
     */
    private String id = "";
    private String name = "";
    private String mac = "";
    private String model = "";
    private String maker = "";
    private int signal;

    public BleDeviceBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    @Override
    public String toString() {
        return "{" + "\"id\": " + "\"" + id + "\"" +
                ",\"name\": " + "\"" + name + "\"" +
                ",\"mac\": " + "\"" + mac + "\"" +
                ",\"model\": " + "\"" + model + "\"" +
                ",\"maker\": " + "\"" + maker + "\"" +
                ",\"signal\": " + "\"" + signal + "\"" + "}";
    }

    /**
     * 同一MAC地址，判定为相同设备
     */
    @Override
    public boolean equals(Object o) {
        // Two beans are equal when both MACs are non-empty and match; if either MAC is empty,
        // equality falls back to Object identity, so two beans without MACs are equal only when
        // they are the same object.
        if (o instanceof BleDeviceBean) {
            String mac = ((BleDeviceBean)o).mac;
            if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(this.mac))
                return mac.equals(this.mac);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the MAC when present, so equal MACs give equal hashes; without a MAC the identity
        // hash is used, as equals then compares identity too.
        if (!TextUtils.isEmpty(mac))
            return mac.hashCode();
        return super.hashCode();
    }

    @Override
    public int compareTo(BleDeviceBean o) {
        // Orders by descending signal: for signals -40 and -70, the -40 bean returns -1 against
        // the -70 one and sorts first.
        if (o.signal > signal)
            return 1;
        else if (o.signal < signal)
            return -1;
        return 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them.
     */
    protected BleDeviceBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mac = in.readString();
        model = in.readString();
        maker = in.readString();
        signal = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(model);
        dest.writeString(maker);
        dest.writeInt(signal);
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
