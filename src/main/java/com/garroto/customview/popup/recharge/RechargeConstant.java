package com.garroto.customview.popup.recharge;

/**
 * Values overlap: ORDER_COMPLETED and ORDER_REFUNDS are both 2, and ORDER_ALREADY_PAID and
 * ORDER_PENDING_CARD are both 1. Such pairs cannot be told apart, and cannot both be case labels
 * in one switch.
 */
public class RechargeConstant {
    /*订单状态 -1:未保留,0:已保留,待支付,1:已支付,待出码,2:已完成*/
    //订单状态 -1:未保留
    public static final int ORDER_UNRESERVATIONS=-1;
    //订单状态 0:已保留,待支付
    public static final int ORDER_ALREADY_RESERVED=0;
    //订单状态 1:已支付
    public static final int ORDER_ALREADY_PAID=1;
    //订单状态 2:已完成(充值成功)
    public static final int ORDER_COMPLETED=2;
    //订单状态 2:已退款
    public static final int ORDER_REFUNDS=2;
    //订单状态 1:待出码
    public static final int ORDER_PENDING_CARD=1;
    //订单状态 4:退款成功
    public static final int ORDER_REFUNDS_SUCCESS=4;
    //订单状态 5:退款失败
    public static final int ORDER_REFUNDS_FAIL=5;

    //充值详情页各类状态
    //兑换中
    public static final int DETAIL_WAITING_RECHARGE=0;
    //退款
    public static final int DETAIL_REFUNDS=1;
    //退款失败
    public static final int DETAIL_REFUND_FAILURE=2;
    //退款成功
    public static final int DETAIL_REFUND_SUCCESS=3;
    //订单疑问
    public static final int DETAIL_ORDER_DOUBT=4;
    //充值成功
    public static final int DETAIL_SUCCESS=5;
}
