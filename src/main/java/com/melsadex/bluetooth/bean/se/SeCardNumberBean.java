/*
 * Carries card data read from the device as three strings. It passes them through a Parcel by
 * writing and reading issuer, number and validity date in that same order, and toString prints all
 * three in JSON-shaped text.
 */
package com.melsadex.bluetooth.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：设备读卡数据
 */

public class SeCardNumberBean implements Parcelable {

    /**
     * 发卡方
     */
    public String cardIssuer;

    /**
     * 卡号
     */
    public String cardNumber;

    /**
     * 有效日期
     */
    public String validityDate;

    /**
     * Reads must stay in the order writeToParcel writes them: issuer, then number, then validity
     * date.
     */
    protected SeCardNumberBean(Parcel in) {
        cardIssuer = in.readString();
        cardNumber = in.readString();
        validityDate = in.readString();
    }

    public SeCardNumberBean() {

    }

    public static final Creator<SeCardNumberBean> CREATOR = new Creator<SeCardNumberBean>() {
        @Override
        public SeCardNumberBean createFromParcel(Parcel in) {
            return new SeCardNumberBean(in);
        }

        @Override
        public SeCardNumberBean[] newArray(int size) {
            return new SeCardNumberBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardIssuer);
        dest.writeString(cardNumber);
        dest.writeString(validityDate);

    }

    @Override
    public String toString() {
        return "{" +
                "\"cardIssuer\":\"" + cardIssuer + "\"" +
                ",\"cardNumber\":\"" + cardNumber + "\"" +
                ",\"validityDate\":\"" + validityDate + "\"" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
