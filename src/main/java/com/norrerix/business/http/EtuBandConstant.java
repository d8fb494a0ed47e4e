package com.norrerix.business.http;

/**
 * These are queryType values sent with URL_CREATE_ORDER; "1" and "4" have no constant.
 */
public class EtuBandConstant {

    /**
     * 实名制预约圈存（快速圈存）
     * queryType 的值
     */
    public static final String RECHARGE_APPOINTMENT = "2";
    /**
     * 实名制挂起
     * queryType 的值
     */
    public static final String RECHARGE_HANG_UP = "3";

}
