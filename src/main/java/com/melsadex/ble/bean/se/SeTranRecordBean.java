/*
 * Parcelable record of one card transaction: its number, its date and time split into separate
 * strings, its amount as a string and an integer type. getTypeName maps the type to a display
 * label, and toString includes that label alongside the raw fields. Parcelling writes eight
 * strings and then the int, and the Parcel constructor reads them back in that same order.
 */
package com.melsadex.ble.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

public class SeTranRecordBean implements Parcelable {

    public String tranNumber;   //交易序号
    public String tranYear;     //交易年
    public String tranMonth;    //交易月
    public String tranDay;      //交易日
    public String tranHour;     //交易时
    public String tranMinute;   //交易分
    public String tranSecond;   //交易秒
    public String tranAmount;   //交易金额
    public int tranType;      //交易类型

    /**
     * Returns a Chinese label: 0 gives the top-up label, 1 the purchase label, and any other code
     * the unknown label. A bean made with the no-argument constructor has tranType 0 and so shows
     * the top-up label.
     */
    public String getTypeName() {
        String name = "";
        switch (tranType) {
            case 0:
                name = "充值";
                break;
            case 1:
                name = "消费";
                break;
            default:
                name = "未知";
                break;
        }
        return name;
    }

    @Override
    public String toString() {
        return "{" + "\"tranNumber\":\"" + tranNumber + "\"" +",\"tranYear\":\"" + tranYear + "\"" +",\"tranMonth\":\"" + tranMonth + "\"" +",\"tranDay\":\"" + tranDay + "\"" +",\"tranHour\":\"" + tranHour + "\"" +",\"tranMinute\":\"" + tranMinute + "\"" +",\"tranSecond\":\"" + tranSecond + "\"" +",\"tranAmount\":\"" + tranAmount + "\"" +",\"tranType\":\"" + tranType + "\"" +",\"getTypeName\":\"" + getTypeName() + "\"" + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(tranNumber);
        out.writeString(tranYear);
        out.writeString(tranMonth);
        out.writeString(tranDay);
        out.writeString(tranHour);
        out.writeString(tranMinute);
        out.writeString(tranSecond);
        out.writeString(tranAmount);
        out.writeInt(tranType);
    }

    public SeTranRecordBean() {

    }

    /**
     * tranType must be read last with readInt, matching writeInt at the end of writeToParcel;
     * reading it as a string would misalign the parcel.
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
}
