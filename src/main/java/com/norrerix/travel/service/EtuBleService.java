/*
 * Keeps a saved Bluetooth LE device connected from a foreground service. onStartCommand posts an
 * ongoing notification and calls startForeground. On its first call it also starts a worker thread
 * that sends an empty message to mHandler at once and again after each 90-second sleep. Each
 * message runs a reconnect check that searches for and connects to the device, posting 5000 or
 * 5001 through EventBusUtil. The worker stops the service once failCount reaches 20, and onDestroy
 * clears mRunning, interrupts the worker and drops queued messages.
 */
package com.norrerix.travel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melsadex.ble.api.IBleResponseListener;
import com.melsadex.ble.bean.resp.BleResponse;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.receiver.BluetoothUtils;
import com.norrerix.travel.R;

/**
 * <Pre>
 * 作用：蓝牙连接服务－后台运行
 * </pre>
 */

public class EtuBleService extends Service {
    /**失败次数*/
    private int failCount = 0;
    /**异步线程流程控制*/
    private Handler mHandler = new Handler() {
        // Runs once for each message from the worker thread. The three early returns below leave
        // failCount unchanged, so time spent with Bluetooth off or no saved address never counts
        // toward the stop limit of 20.
        public void handleMessage(Message msg) {
            // 检测是否开启了蓝牙,未开启就不用后续操作了
            if(!BluetoothUtils.isBlueToothOpen()) {
                return;
            }
            final String mac = SharedPreferencesUtil.getEquipmentCode();
            if(TextUtils.isEmpty(mac)) {
                return;
            }
            final BleHelper bleBase = BleHelper.getInstance(EtuBleService.this);
            if(bleBase == null) {
                return;
            }
            // 如果当前为连接，不做任何操作,把记录清空
            if(bleBase.isConnected()) {
                failCount = 0;
                return;
            }
            // Counted before the outcome is known, so failCount is the number of consecutive ticks
            // that found no connection. Only a connected check above or a successful connect below
            // sets it back to 0.
            failCount ++;
            // The search comes first, with a 5 × 1000 timeout. The connect, with a 15 × 1000
            // timeout, starts only when the search reports true, and a false result from either
            // step posts 5001.
            bleBase.searchAppointDevice(5*1000, mac, new IBleResponseListener<BleResponse<Boolean>>() {
                @Override
                public void onResponse(BleResponse<Boolean> bleResponse) {
                    Boolean result = bleResponse.result;
                    if (result) {
                        bleBase.connectDevice(15 * 1000, mac, new IBleResponseListener<BleResponse<Boolean>>() {
                            @Override
                            public void onResponse(BleResponse<Boolean> bleResponse) {
                                Boolean result = bleResponse.result;
                                if (result) {
                                    failCount = 0;
                                    EventBusUtil.post(5000);
                                } else {
                                    EventBusUtil.post(5001);
                                }
                            }
                        });
                    } else {
                        EventBusUtil.post(5001);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; callers use start and stop instead of
        // binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
// 将服务放在系统前台运行,创建一条通知
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_logo)) //设置下拉列表中的图标(大图标)
                .setTicker("畅行蓝牙服务正在运行") // 设置在status bar上显示的提示文字
                .setContentTitle("畅行蓝牙服务") // 设置通知标题
                .setSmallIcon(R.mipmap.app_logo) // 设置status bar上显示的icon
                .setContentText("用于连接蓝牙手环") // 设置通知的详细信息
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
        // From Android O a notification needs a channel, and the id given to setChannelId must
        // match the one created here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService("notification");
            NotificationChannel channel = new NotificationChannel("my_channel_01", "渠道名字", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            builder.setChannelId("my_channel_01");
        }
        startForeground(111, builder.build());

        // 开始异步，开始
        if(mRunnable == null) {
            // mRunnable is set only once per service instance, so repeated start requests refresh
            // the notification but never add a second worker thread.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                    // Triggers a reconnect attempt every 90 s. The check is an equality, so the
                    // count must land on exactly 20. At that point the count is reset, stopSelf is
                    // called, and the thread ends.
                    while (mRunning) {
                        try {
                            if(failCount == 20) {
                                failCount = 0;
                                EtuBleService.this.stopSelf();
                                return;
                            } else {
                                Thread.sleep(90*1000);
                            }
                            if (mRunning) {
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt from onDestroy ends the sleep here; the loop then tests
                            // mRunning, already false, and exits.
                            e.printStackTrace();
                        }
                    }
                }
            };
            mThread = new Thread(mRunnable);
            mThread.start();
        }
        // START_STICKY lets the system restart the service after it is killed; such a restart
        // delivers a null intent, which this method never reads.
        return START_STICKY;
    }

    private Runnable mRunnable;

    /**
     * Written by onDestroy on the main thread and read by the worker thread, hence volatile.
     */
    private volatile boolean mRunning = true;

    private Thread mThread;

    @Override
    public void onDestroy() {
        // The flag is cleared before the interrupt so the woken worker sees false and leaves its
        // loop.
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
        }
        // Drops checks already queued so none runs after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 开启服务
     */
    public static void start(Context context) {
        if(context == null) {
            return;
        }
        context.startService(new Intent(context.getApplicationContext(), EtuBleService.class));
    }

    /**
     * 停止服务
     */
    public static void stop(Context context) {
        if(context == null) {
            return;
        }
        context.stopService(new Intent(context.getApplicationContext(), EtuBleService.class));
    }

}
