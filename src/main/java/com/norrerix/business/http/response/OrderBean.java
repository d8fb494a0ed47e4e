/*
 * Holds a freshly created recharge order: its number plus the strings that one of the two payment
 * flows needs to start.
 */
package com.norrerix.business.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * 创建的充值订单：payId 为支付宝订单串，其余为微信支付参数
 */
public class OrderBean {
    private String orderNo;
    private String payId;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * The timestamp arrives as a string, not a number.
     */
    private String timestamp;
    /**
     * package is a Java keyword, so Gson maps the JSON key package onto the field packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayId() {
        return payId;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
