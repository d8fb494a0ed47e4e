/*
 * Parcelable record of a Bluetooth device's basic identity: id, name, mac, model and maker
 * strings, each starting empty. Equality and hashing go by MAC: two beans whose MACs are both
 * non-empty and equal count as equal, and otherwise equality falls back to object identity.
 * Writing and both reading paths use the order id, name, mac, model, maker, and a subclass appends
 * its own fields after these.
 */
package com.melsadex.bluetooth.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 蓝牙基础信息，只有蓝牙基础信息
 * 用于传入蓝牙SDK、从SDK接收蓝牙设备对象
 *
 */

public class BleDeviceBaseBean implements Parcelable {
    /**
     * 设备唯一序列号
     */
    private String id = "";
    /**
     * 蓝牙名称
     */
    private String name = "";
    /**
     * 蓝牙macAddress
     */
    private String mac = "";
    /**
     * 蓝牙型号
     */
    private String model = "";
    /**
     * 蓝牙厂商
     */
    private String maker = "";


    public BleDeviceBaseBean() {
    }

    /**
     * Protected so subclasses can reuse it, although BleDeviceBean reads through readFromParcel
     * instead.
     */
    protected BleDeviceBaseBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mac = in.readString();
        model = in.readString();
        maker = in.readString();
    }

    public static final Creator<BleDeviceBaseBean> CREATOR = new Creator<BleDeviceBaseBean>() {
        @Override
        public BleDeviceBaseBean createFromParcel(Parcel in) {
            return new BleDeviceBaseBean(in);
        }

        @Override
        public BleDeviceBaseBean[] newArray(int size) {
            return new BleDeviceBaseBean[size];
        }
    };

    @Override
    public int hashCode() {
        // The hash depends only on MAC, so beans that are equal by MAC fall in the same bucket. A
        // null mac, whether set directly or read from a parcel, makes this throw
        // NullPointerException.
        return mac.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BleDeviceBaseBean) {
            String omac = ((BleDeviceBaseBean) obj).mac;
            // If either MAC is null or empty, the MAC comparison is skipped; two beans with an
            // unset MAC are equal only when they are the same instance.
            if (!TextUtils.isEmpty(omac) && !TextUtils.isEmpty(this.mac)) {
                return omac.equals(this.mac);
            }
        }
        // Falls back to Object.equals, which compares references.
        return super.equals(obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mac);
        dest.writeString(this.model);
        dest.writeString(this.maker);
    }

    /**
     * Must follow writeToParcel's order. It is public so that a subclass can read the base fields
     * first and then its own.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.mac = source.readString();
        this.model = source.readString();
        this.maker = source.readString();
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

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        // Builds JSON-like text with a space after each colon; values are inserted exactly as they
        // are.
        sb.append("\"id\": ").append('\"').append(id).append('\"');
        sb.append(",\"name\": ").append('\"').append(name).append('\"');
        sb.append(",\"mac\": ").append('\"').append(mac).append('\"');
        sb.append(",\"model\": ").append('\"').append(model).append('\"');
        sb.append(",\"maker\": ").append('\"').append(maker).append('\"');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
