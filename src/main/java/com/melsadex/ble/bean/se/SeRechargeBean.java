/*
 * Parcelable holder for the five string values of a recharge step: the balance before it, the
 * transaction number, a pseudo-random value, MAC1 and the text that MAC is checked against.
 * Instances cross component boundaries through writeToParcel and CREATOR, which must keep one
 * field order.
 */
package com.melsadex.ble.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

public class SeRechargeBean implements Parcelable {

    public String preRechargeBalance;   //充值前余额
    public String rechargeTranNumber;   //充值交易序号
    public String pseudoRandomNumber;   //伪随机数
    public String mac1;                 //MAC1
    public String rechargeOriginal;    //充值流水校验原文

    /**
     * Read order must match writeToParcel: balance, transaction number, random value, mac1, then
     * rechargeOriginal; a mismatch shifts every later field.
     */
    protected SeRechargeBean(Parcel in) {
        preRechargeBalance = in.readString();
        rechargeTranNumber = in.readString();
        pseudoRandomNumber = in.readString();
        mac1 = in.readString();
        rechargeOriginal = in.readString();
    }

    public SeRechargeBean() {

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(preRechargeBalance);
        out.writeString(rechargeTranNumber);
        out.writeString(pseudoRandomNumber);
        out.writeString(mac1);
        out.writeString(rechargeOriginal);
    }

    public static final Creator<SeRechargeBean> CREATOR = new Creator<SeRechargeBean>() {
        @Override
        public SeRechargeBean createFromParcel(Parcel in) {
            return new SeRechargeBean(in);
        }

        @Override
        public SeRechargeBean[] newArray(int size) {
            return new SeRechargeBean[size];
        }
    };

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{" + "\"preRechargeBalance\":\"" + preRechargeBalance + "\"" +",\"rechargeTranNumber\":\"" + rechargeTranNumber + "\"" +",\"pseudoRandomNumber\":\"" + pseudoRandomNumber + "\"" +",\"mac1\":\"" + mac1 + "\"" +",\"rechargeOriginal\":\"" + rechargeOriginal + "\"" + "}";
    }

}
