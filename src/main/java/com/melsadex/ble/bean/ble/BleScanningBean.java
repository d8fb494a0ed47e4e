/*
 * Wraps one scan result, a finished flag and a list of found devices, so it can be sent as a
 * Parcelable. The list is written with writeTypedList and rebuilt with BleDeviceBean.CREATOR, so
 * each device goes through BleDeviceBean's own parcel methods.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ClassName BleScanningBean
 * @Description 蓝牙扫描结果
 */
public class BleScanningBean implements Parcelable {

    // 扫描结束
    private boolean finish;
    // 扫描到的蓝牙设备
    private List<BleDeviceBean> bleDeviceList;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public List<BleDeviceBean> getBleDeviceList() {
        return bleDeviceList;
    }

    public void setBleDeviceList(List<BleDeviceBean> bleDeviceList) {
        this.bleDeviceList = bleDeviceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first as one byte, 1 or 0, and the constructor reads it first.
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bleDeviceList);
    }

    public BleScanningBean() {
    }

    protected BleScanningBean(Parcel in) {
        this.finish = in.readByte() != 0;
        // createTypedArrayList returns null when a null list was written, so getBleDeviceList can
        // return null after unparceling.
        this.bleDeviceList = in.createTypedArrayList(BleDeviceBean.CREATOR);
    }

    public static final Creator<BleScanningBean> CREATOR = new Creator<BleScanningBean>() {
        @Override
        public BleScanningBean createFromParcel(Parcel source) {
            return new BleScanningBean(source);
        }

        @Override
        public BleScanningBean[] newArray(int size) {
            return new BleScanningBean[size];
        }
    };
}
