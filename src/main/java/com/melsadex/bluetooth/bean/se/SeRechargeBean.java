/*
 * Holds a recharge result as five strings. They travel through a Parcel in a fixed order, with
 * writeToParcel and the Parcel constructor mirroring each other. toString prints them as
 * JSON-shaped text with every value quoted.
 */
package com.melsadex.bluetooth.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：充值结果
 */

public class SeRechargeBean implements Parcelable {

    /**
     * 充值前余额
     */
    public String preRechargeBalance;

    /**
     * 充值交易序号
     */
    public String rechargeTranNumber;

    /**
     * 伪随机数
     */
    public String pseudoRandomNumber;

    /**
     * mac1
     */
    public String mac1;

    /**
     * 充值原文
     */
    public String rechargeOriginal;

    /**
     * These are five consecutive readString calls. Inserting or reordering a field here without
     * the same change in writeToParcel would shift every value after it; for example, mac1 would
     * receive the recharge text.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(preRechargeBalance);
        dest.writeString(rechargeTranNumber);
        dest.writeString(pseudoRandomNumber);
        dest.writeString(mac1);
        dest.writeString(rechargeOriginal);
    }

    @Override
    public String toString() {
        return "{" +
                "\"preRechargeBalance\":\"" + preRechargeBalance + "\"" +
                ",\"rechargeTranNumber\":\"" + rechargeTranNumber + "\"" +
                ",\"pseudoRandomNumber\":\"" + pseudoRandomNumber + "\"" +
                ",\"mac1\":\"" + mac1 + "\"" +
                ",\"rechargeOriginal\":\"" + rechargeOriginal + "\"" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
