package com.norrerix.travel.wxapi;

import com.norrerix.business.event.EventCode;

/**
 * WeChat calls this activity back after a payment; the result goes to RechargeSelectActivity as
 * event 2001 with the error code under "payResult".
 */
public class WXPayEntryActivity extends WXEntryActivity {

    public WXPayEntryActivity() {
        super(EventCode.WE_CHAT_PAY_RESULT, "payResult");
    }
}
