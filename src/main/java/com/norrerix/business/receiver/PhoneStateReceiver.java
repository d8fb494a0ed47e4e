/*
 * On any broadcast it receives, registers one process-wide call-state listener with the telephony
 * service and ignores every later broadcast. The listener turns call-state changes into call
 * notices for the Bluetooth device through BleHelper. Ringing sends state 1 with a caller label.
 * Hang-up, or answering a call that rang, sends state 0. The label is the contact name, else the
 * raw number, else a fixed unknown-number text. Fields of the receiver that first registered the
 * listener hold three things: the last phone state acted on, the last state sent to the device,
 * and whether the current call rang first.
 */
package com.norrerix.business.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.util.LogUtil;
import com.norrerix.business.SharedPreferencesUtil;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Starts at -1, which matches none of the call-state constants, so the first change to any
     * state is handled.
     */
    private int state = -1;   //上一次的状态

    /**
     * Last value sent to the device (1 ringing, 0 ended or answered). It keeps the same value from
     * being sent twice in a row.
     */
    private int braceletCallState = -1;

    /**
     * Set on ringing and cleared on idle or answer; an off-hook state is acted on only while this
     * is true.
     */
    private boolean isCallIn = false;

    /**
     * The single call state listener of the process; it is registered once and then kept.
     */
    private static PhoneStateListener sListener;

    @Override
    public void onReceive(final Context context, Intent intent) {

        LogUtil.i("onReceive");

        //1.跟电话相关的服务-->TelephonyManager
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);

        //2.监听电话的状态
        if (sListener != null) {
            // Only the first broadcast registers, so from then on the listener reads and writes
            // the fields of that first receiver instance.
            return;
        }
        // Assigning sListener inside the call is what makes the null check above skip all later
        // broadcasts.
        manager.listen(sListener = new PhoneStateListener() {

            //一旦电话状态发生改变，就会执行该方法
            @Override
            public void onCallStateChanged(int nowState, String incomingNumber) {
                super.onCallStateChanged(nowState, incomingNumber);
                //nowState 电话当前的状态， incomingNumber 来电号码
                LogUtil.i("来电号码：" + incomingNumber + "---" + nowState);

                //判断是否开启通话提醒
                if (!SharedPreferencesUtil.getEquipmentCallSwitchState()) {
                    return;
                }

                //判断蓝牙助手是否可用
                if (BleHelper.getInstance(context) == null) {
                    return;
                }

                //联系人
                String contactName = getContactName(context, incomingNumber);
                // An empty or blank result falls through to the fixed unknown-number label below.
                String callName = incomingNumber;
                if (!TextUtils.isEmpty(contactName)) {
                    callName = contactName;
                }
                if (callName == null || callName.trim().length() == 0) {
                    callName = "未知号码";
                }


                //CALL_STATE_IDLE 0 挂断，CALL_STATE_RINGING 1 来电，CALL_STATE_OFFHOOK 2 接听
                if (state != nowState && TelephonyManager.CALL_STATE_IDLE == nowState) {
                    //挂电
                    state = nowState;

                    // Idle ends any call, so the ringing flag is cleared before the next call
                    // arrives.
                    isCallIn = false;

                    // Only a change from the last sent value reaches the device, and the send also
                    // needs Bluetooth on and the device connected. Otherwise the notice is
                    // dropped, while braceletCallState still records it as sent.
                    if (braceletCallState != 0) {
                        braceletCallState = 0;
                        LogUtil.i("挂断0");
                        if (BluetoothUtils.isBlueToothOpen() && BleHelper
                                .getInstance(context).isConnected()) {
                            BleHelper.getInstance(context).setCallState(braceletCallState,
                                    callName);
                        }
                    }


                    //来电
                } else if (state != nowState && TelephonyManager.CALL_STATE_RINGING == nowState) {
                    state = nowState;
                    isCallIn = true;

                    // A second ringing event without an idle in between sends nothing, because 1
                    // is already recorded.
                    if (braceletCallState != 1) {
                        LogUtil.i("来电1");
                        braceletCallState = 1;
                        if (BluetoothUtils.isBlueToothOpen() && BleHelper
                                .getInstance(context).isConnected()) {
                            BleHelper.getInstance(context).setCallState(braceletCallState,
                                    callName);
                        }
                    }


                    //接电
                } else if (state != nowState && TelephonyManager.CALL_STATE_OFFHOOK == nowState) {

                    //未经响铃直接摘机视为去电，不处理
                    if (!isCallIn) {
                        // state is not updated here, so it keeps the value seen before this
                        // off-hook.
                        isCallIn = false;
                        return;
                    }

                    state = nowState;
                    isCallIn = false;

                    // Answering clears the ring notice by sending 0, the same value as a hang-up.
                    // The idle that follows then sends nothing, because 0 was already recorded.
                    if (braceletCallState != 0) {
                        LogUtil.i("接听啦");
                        braceletCallState = 0;
                        if (BluetoothUtils.isBlueToothOpen() && BleHelper
                                .getInstance(context).isConnected()) {
                            BleHelper.getInstance(context).setCallState(braceletCallState,
                                    callName);
                        }
                    }


                }

            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 传入一个电话号码，根据电话号码获取到联系人的名字
     *
     * @param number 电话号码
     * @return 联系人名字，如果是陌生电话，就返回null
     */
    public String getContactName(Context context, String number) {

        // Without contact-read permission the lookup is skipped and null is returned, so the
        // caller falls back to the number.
        boolean isAuthor = ContextCompat.checkSelfPermission(context, Manifest.permission
                .READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        if (isAuthor) {
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI;
            // The filter URI matches phone numbers against the URL-encoded number appended as the
            // last path segment.
            Uri uri = Uri.withAppendedPath(contactUri, Uri.encode(number));
            String[] selection = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            };

            Cursor cursor = context.getContentResolver().query(uri, selection, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                // Only the first matching row is used, and its name comes from column 1 of the
                // projection. The finally block closes the cursor even on this early return.
                while (cursor.moveToNext()) {
                    final int id = cursor.getInt(0);
                    final String name = cursor.getString(1);
                    final int photoId = cursor.getInt(2);
                    return name;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

}
