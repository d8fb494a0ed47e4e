/*
 * Describes one card transaction: a sequence number, a timestamp split into six separate strings,
 * an amount string and an integer type. getTypeName turns the type into a display label, and
 * toString appends that label as an extra key, getTypeName, that the Parcel never carries. The
 * Parcel format is eight strings followed by one int, written and read in the same order.
 */
package com.melsadex.bluetooth.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：交易记录
 */

public class SeTranRecordBean implements Parcelable {

    /**
     * 交易序号
     */
    public String tranNumber;

    /**
     * 年
     */
    public String tranYear;

    /**
     * 月
     */
    public String tranMonth;

    /**
     * 日
     */
    public String tranDay;

    /**
     * 时
     */
    public String tranHour;

    /**
     * 分
     */
    public String tranMinute;

    /**
     * 秒
     */
    public String tranSecond;

    /**
     * 交易金额
     */
    public String tranAmount;

    /**
     * 交易类型
     */
    public int tranType;

    /**
     * Maps tranType to a label: 0 gives 充值, 1 gives 消费, and any other value, such as -1 or 2,
     * gives 未知. A bean built with the no-arg constructor has tranType 0, so it reports 充值 until
     * the type is set.
     */
    public String getTypeName() {
        String name = "未知";
        switch (tranType) {
            case 0:
                name = "充值";
                break;
            case 1:
                name = "消费";
                break;
            default:
                name = "未知";
        }
        return name;
    }

    @Override
    public String toString() {
        return "{" +
                "\"tranNumber\":\"" + tranNumber + "\"" +
                ",\"tranYear\":\"" + tranYear + "\"" +
                ",\"tranMonth\":\"" + tranMonth + "\"" +
                ",\"tranDay\":\"" + tranDay + "\"" +
                ",\"tranHour\":\"" + tranHour + "\"" +
                ",\"tranMinute\":\"" + tranMinute + "\"" +
                ",\"tranSecond\":\"" + tranSecond + "\"" +
                ",\"tranAmount\":\"" + tranAmount + "\"" +
                ",\"tranType\":\"" + tranType + "\"" +
                ",\"getTypeName\":\"" + getTypeName() + "\"" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tranNumber);
        dest.writeString(tranYear);
        dest.writeString(tranMonth);
        dest.writeString(tranDay);
        dest.writeString(tranHour);
        dest.writeString(tranMinute);
        dest.writeString(tranSecond);
        dest.writeString(tranAmount);
        dest.writeInt(tranType);
    }

    public SeTranRecordBean() {

    }

    /**
     * tranType is read last with readInt, matching its position as the only int that writeToParcel
     * writes.
     */
    protected SeTranRecordBean(Parcel in) {
        tranNumber = in.readString();
        tranYear = in.readString();
        tranMonth = in.readString();
        tranDay = in.readString();
        tranHour = in.readString();
        tranMinute = in.readString();
        tranSecond = in.readString();
        tranAmount = in.readString();
        tranType = in.readInt();
    }

    public static final Creator<SeTranRecordBean> CREATOR = new Creator<SeTranRecordBean>() {
        @Override
        public SeTranRecordBean createFromParcel(Parcel in) {
            return new SeTranRecordBean(in);
        }

        @Override
        public SeTranRecordBean[] newArray(int size) {
            return new SeTranRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
