package com.norrerix.travel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.business.event.EventCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this activity back after a share; the result goes to ShareWebViewActivity as event
 * 4000 with the error code under "shareResult". WXPayEntryActivity does the same for payments.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The WeChat AppID, used by every WeChat call of the app.
     */
    public static final String APP_ID = "WECHAT_APP_ID";

    private final int resultEventCode;
    private final String resultKey;
    private IWXAPI iwxapi;

    public WXEntryActivity() {
        this(EventCode.WE_CHAT_SHARE, "shareResult");
    }

    protected WXEntryActivity(int resultEventCode, String resultKey) {
        this.resultEventCode = resultEventCode;
        this.resultKey = resultKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID);
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Bundle bundle = new Bundle();
        bundle.putInt(resultKey, baseResp.errCode);
        EventBusUtil.post(resultEventCode, bundle);
        finish();
    }
}
