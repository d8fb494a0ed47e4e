/*
 * Parcelable holder for three card strings. Android components pass it between each other by
 * writing the strings to a Parcel and rebuilding the object through CREATOR.
 */
package com.melsadex.ble.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

public class SeCardNumberBean implements Parcelable {

    public String cardIssuer; //发卡方
    public String cardNumber; //卡号
    public String validityDate; //有效期

    /**
     * Reads the strings in the exact order writeToParcel writes them; adding or reordering a field
     * means changing both places together.
     */
    protected SeCardNumberBean(Parcel in) {
        cardIssuer = in.readString();
        cardNumber = in.readString();
        validityDate = in.readString();
    }

    public SeCardNumberBean() {

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cardIssuer);
        out.writeString(cardNumber);
        out.writeString(validityDate);
    }

    /**
     * The Android framework looks up this static field to unparcel the class; newArray supplies
     * typed arrays for parcelled lists.
     */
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
    public String toString() {
        return "{" + "\"cardIssuer\":\"" + cardIssuer + "\"" +",\"cardNumber\":\"" + cardNumber + "\"" +",\"validityDate\":\"" + validityDate + "\"" + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
