/*
 * Holds one recharge order in full: the identifiers a list record has, plus the phone and the pay,
 * write and refund times.
 */
package com.norrerix.business.http.response;

/**
 * 充值订单详情
 */
public class RechargeOrderDetailBean {
    private String orderNo;
    private String amount;
    private String aliasCode;
    private String phone;
    /**
     * The three codes are ints that default to 0 when the response leaves them out.
     */
    private int payType;
    private int payStatus;
    private int status;
    private String createTime;
    /**
     * These times are text and stay null when the response omits them.
     */
    private String payTime;
    private String writeTime;
    private String refundTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getAliasCode() {
        return aliasCode;
    }

    public String getPhone() {
        return phone;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getWriteTime() {
        return writeTime;
    }

    public String getRefundTime() {
        return refundTime;
    }
}
