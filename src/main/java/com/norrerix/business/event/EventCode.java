package com.norrerix.business.event;

/**
 * 事件标识管理，用于集中、统筹管理所有事件标识
 */
public class EventCode {

    /*注销，退出*/
    public static final int LOGIN_OUT = 1000;

    /*重复登录，会员失效*/
    public static final int LOGIN_INVALID = 1001;

    /*登录成功*/
    public static final int LOGIN_SUCCESS = 1002;

    /*支付宝支付成功*/
    public static final int ALI_PAY_SUCCESS = 2000;

    /*微信支付回调*/
    public static final int WE_CHAT_PAY_RESULT = 2001;

    /*选择设备完成*/
    public static final int SELECT_EQUIPMENT_FINISH = 3000;

    /*充值成功*/
    public static final int RECHARGE_SUCCESS = 3001;

    /*微信分享*/
    public static final int WE_CHAT_SHARE = 4000;

    /*蓝牙连接成功*/
    public static final int BLE_CONNECT_SUCCESS = 5000;

    /*蓝牙连接失败*/
    public static final int BLE_CONNECT_FAIL = 5001;
}
