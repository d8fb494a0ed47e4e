/*
 * Handles JPush broadcasts by intent action: registration and custom messages are only logged, and
 * a received notification whose extra JSON gives a JPushBean with isLogin true posts event 1000
 * through EventBusUtil. An opened notification clears local notifications, reports the open with
 * its message id and starts MainActivity carrying the extra JSON. Any other action is logged as
 * unhandled.
 */
package com.norrerix.travel.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.travel.ui.main.MainActivity;

/**
 * 自定义JPushreceiver
 * 通过receiver，处理极光推送来的各个消息
 */
public class JPushReceiver extends BroadcastReceiver {
private final String TAG="JPushReceiver";
    /**
     * Fetched on the first broadcast this receiver instance gets, then reused.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        String value = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + value);
        //极光注册成功
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            value=bundle.getString(JPushInterface.EXTRA_EXTRA);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            String extrajson= bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Only notifications whose extra marks isLogin raise event 1000; others are just
            // logged.
            if (JPushBean.fromJson(extrajson, JPushBean.class).isLogin()){
                EventBusUtil.post(1000);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            JPushInterface.clearLocalNotifications(context);
            // The message id tells JPush which notification the open report refers to.
            String requestId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // 极光上报推送通知已被点击
            JPushInterface.reportNotificationOpened(context,
                    requestId);

            String extraJson= bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.i("extra",String.valueOf(extraJson));
          openActivity(context,extraJson,true);
        } else {
            Log.d(TAG, "JPush内容推送");
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void openActivity(Context context,String extrajson,boolean isResume){
        // From a receiver the main screen needs a task of its own; isResume brings a running one
        // to the front instead of starting a second.
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity gets the payload under the same EXTRA_EXTRA key the push used; it is null
        // when the push carried no such extra.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extrajson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (isResume ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : 0));
        context.startActivity(intent);
    }


}
