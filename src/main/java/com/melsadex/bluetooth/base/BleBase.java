/*
 * Wraps a Bluetooth wearable driver (IEtuBle, with extra features when it is an IEtuBleUltimate)
 * and turns its listener callbacks into either blocking return values or OnBleRespListener
 * callbacks. Request/response calls share one pattern: a fresh SynchronousQueue and a one-shot
 * BleRespondListenerImpl are created, the listener goes to the driver, and pullSyncQueue waits
 * with a timeout while the driver's onRespond hands the value over through pushSyncQueue on a pool
 * thread. Scan, connect, disconnect and OTA flows instead use a local Handler whose message codes
 * come from driver listeners and from a TimerUtil timer started with the same handler and code,
 * with a finished flag so only the first final result is reported. Callback-style results are
 * wrapped in BleResponse and posted through mCallBackHandler, so listeners run on the thread that
 * created this object. SE card operations build commands through a lazily created Se025, send them
 * with sendApdu and parse replies with SeHelper.
 */
package com.melsadex.bluetooth.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melsadex.bluetooth.OnBleRespListener;
import com.melsadex.bluetooth.bean.ble.BleAlarmBean;
import com.melsadex.bluetooth.bean.ble.BleDeviceBean;
import com.melsadex.bluetooth.bean.ble.BleHeartRateBean;
import com.melsadex.bluetooth.bean.ble.BleSedentaryRemindBean;
import com.melsadex.bluetooth.bean.ble.BleSleepBean;
import com.melsadex.bluetooth.bean.ble.BleSportBean;
import com.melsadex.bluetooth.bean.ble.BleSportDetailBean;
import com.melsadex.bluetooth.bean.ble.BleStartOtaBean;
import com.melsadex.bluetooth.bean.ble.BleSwitchStateBean;
import com.melsadex.bluetooth.bean.resp.BleResponse;
import com.melsadex.bluetooth.bean.se.SeCardNumberBean;
import com.melsadex.bluetooth.bean.se.SeRechargeBean;
import com.melsadex.bluetooth.bean.se.SeTranRecordBean;
import com.melsadex.bluetooth.ble.IBleConnectListener;
import com.melsadex.bluetooth.ble.IBleRespondListener;
import com.melsadex.bluetooth.ble.IBleScanListener;
import com.melsadex.bluetooth.ble.IBleStartOtaListener;
import com.melsadex.bluetooth.ble.IEtuBle;
import com.melsadex.bluetooth.ble.IEtuBleUltimate;
import com.melsadex.bluetooth.se.IEtuSe;
import com.melsadex.bluetooth.se.Se025;
import com.melsadex.bluetooth.se.SeHelper;
import com.melsadex.bluetooth.util.LogUtil;
import com.melsadex.bluetooth.util.TimerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙功能的二次封装
 * 蓝牙功能上所有操作都由这个类进行
 *
 * 通过线程池与同步阻塞队列，将底层的监听回调
 * 转换为带超时的同步结果，或者统一通过回调返回结果
 */
@SuppressWarnings("ALL")
public class BleBase {

    /**
     * 蓝牙操作，实际类，没有处理任何稳定异步回调
     */
    private IEtuBle mIEtuBle;

    /**
     * 安全方案：目前 025A 具备
     */
    private IEtuSe mIEtuSe;

    /**
     * 线程同步管理器
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * 因为大部分功能是通过listener直接回调通信
     * 此时通过同步操作，来统一管理线程同步
     * 使用超时的方式,防止无知的阻塞
     * 这里指读取数据最多等待时间
     */
    private int readWaitingTime = 3000;

    /**
     * 连接设备确认等待时长
     */
    private int connectSureTime = 15000;

    /**
     * 测试心率的等待时长
     */
    private int testHeartTime = 65000;


    /**
     * 开始ota的超时
     */
    private int startOtaTime = 65000;

    /**
     * 统一唯一部分定义
     * 回调处理
     * 这里统一处理返回回调
     */
    private Handler mCallBackHandler = new Handler();

    /**
     * 初始化
     *
     * @param mIEtuBle
     */
    public BleBase(IEtuBle mIEtuBle) {
        // Only the driver is set here; mIEtuSe stays null until the first SE method calls
        // getEtuSe. mCallBackHandler was already bound by its field initializer to this thread's
        // Looper, so a BleBase must be constructed on a thread that has a Looper, or new Handler()
        // throws.
        this.mIEtuBle = mIEtuBle;
    }

    /**
     * 构造一个同步阻塞队列
     *
     * @return
     */
    private SynchronousQueue getSynchronousQueue() {
        // Each request gets its own queue, so one listener push and one pull meet on it; the fair
        // flag only makes waiting threads proceed in FIFO order.
        return new SynchronousQueue(true);
    }

    /**
     * 回调监听
     * 用于阻塞队列返回数据，的一次性监听器
     *
     * @param syncQueue
     * @return
     */
    private BleRespondListenerImpl getBleRespondListener(SynchronousQueue syncQueue) {
        // The listener keeps this queue, so the same queue object must also be passed to
        // pullSyncQueue, or the response is never received by the waiting caller.
        return new BleRespondListenerImpl(syncQueue);
    }

    /**
     * 使用串口芯片的安全实现，目前 025A 具备
     *
     * @return
     */
    private IEtuSe getEtuSe() {
        // Created lazily on the first SE command and reused for every later one, so all SE methods
        // build their commands with the same Se025 instance.
        if (mIEtuSe == null) {
            mIEtuSe = new Se025();
        }
        return mIEtuSe;
    }

    /**
     * 阻塞队列，异步线程，使用
     * 外部加载，使线程满足异步
     * 让这个方法，的push操作真正异步出去
     *
     * @param syncQueue
     * @param obj
     */
    private final void pushSyncQueue(final SynchronousQueue syncQueue, final Object obj) {
        // offer on a SynchronousQueue waits until a taker arrives, up to the longest pull wait, so
        // it runs on a pool thread and the device callback thread returns at once. The cached pool
        // adds threads on demand, so this offer and the waiting poll never compete for the same thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // offer rejects null with NullPointerException, which the catch below logs. No
                    // value then reaches the puller, which waits out its timeout and returns null.
                    if (!syncQueue.offer(obj, testHeartTime, TimeUnit.MILLISECONDS)) {
                        // A false return means no puller took the value within testHeartTime, for
                        // example because the matching pullSyncQueue already gave up after its own
                        // shorter wait (3000 ms for most reads); the response is then dropped and
                        // only logged.
                        LogUtil.w("-> pushSyncQueue no taker");
                        return;
                    }
                    if (obj == null) {
                        LogUtil.w("-> pushSyncQueue obj " + obj);
                    } else {
                        LogUtil.v("-> pushSyncQueue[" + Thread.currentThread().getName() + "]");
                    }
                } catch (Exception e) {
                    LogUtil.e("-> pushSyncQueue error " + e);
                }
            }
        });
    }

    /**
     * 阻塞队列，同步线程，使用
     * 将同步线程管理变异步
     * 单纯获取
     *
     * @param timeout  大于0为最多等待的毫秒数，-1为一直等待，其他值不等待直接返回null
     * @param syncQueue
     * @param listener
     */
    private final Object pullSyncQueue(final int timeout, final SynchronousQueue syncQueue, BleRespondListenerImpl listener) throws ExecutionException, InterruptedException {
        // The poll runs on a pool thread, but get() blocks the calling thread until it returns, so
        // every synchronous method in this class blocks its caller for up to the timeout it
        // passes. An exception thrown inside call() reaches the caller wrapped in
        // ExecutionException.
        Object obj = executorService.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Object obj = null;
                if (timeout > 0) {
                    // Returns null if nothing is pushed within timeout milliseconds. Callers cast
                    // that null, so methods returning a primitive then throw on unboxing and fall
                    // back to their catch default, while methods returning an object simply return
                    // null.
                    obj = syncQueue.poll(timeout, TimeUnit.MILLISECONDS);
                } else if (timeout == -1) {//如果timeout = -1 则一直处于等待的状态
                    obj = syncQueue.take();
                }
                if (obj == null) {
                    LogUtil.w("-> pullSyncQueue: " + obj);
                } else {
                    LogUtil.v("-> pullSyncQueue[" + Thread.currentThread().getName() + "] - " + obj);
                }
                return obj;
            }
        }).get();
        // Marking the listener as used once the wait is over, including after a timeout, makes a
        // late driver response skip pushSyncQueue, so it does not leave a pool thread blocked in
        // offer for up to testHeartTime.
        if (listener != null) {
            listener.invoked = true;//该监听已经使用过了，之后的回调不再处理
        }
        return obj;
    }

    /**
     * Builds a new BleResponse from msg, result and returnCode and schedules delivery, so the
     * caller never waits for the listener to run. As used in this class, returnCode 1 marks an
     * interim update (scan progress, OTA progress) and 0 a final result, whether it succeeded or
     * failed.
     */
    @SuppressWarnings("unchecked")
    private void setCallBackResult(final OnBleRespListener listener, String msg, Object result, int returnCode) {
        final BleResponse bleResponse = new BleResponse();
        bleResponse.msg = msg;
        bleResponse.result = result;
        bleResponse.returnCode = returnCode;

        // Posting to mCallBackHandler moves delivery to the Looper thread that created this
        // BleBase, whatever thread produced the result: a pool thread, a worker thread started by
        // one of the list methods, or a scan handler.
        mCallBackHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener is accepted and only logged, so callers that do not need the
                // answer can pass null without a crash.
                if (listener != null) {
                    listener.onResponse(bleResponse);
                } else {
                    LogUtil.d("listener is null");
                }
            }
        });
    }

    /**
     * 检测是否是旗舰版
     *
     * @return
     */
    private boolean checkIsUltimate() {
        // The driver is only set in the constructor, so this answer never changes for one BleBase;
        // the methods marked ULTIMATE rely on it before casting mIEtuBle.
        return mIEtuBle instanceof IEtuBleUltimate;
    }

    /**
     * 初始化蓝牙
     *
     * @param model
     */
    public void setModel(String model) {
        // Passed straight to the driver; nothing in this class changes.
        mIEtuBle.setModel(model);
    }

    /**
     * 持续扫描设备，期间每发现新设备就回调一次设备列表
     *
     * @param timer
     * @param listener
     */
    @SuppressWarnings("unchecked")
    public void scanningDevice(int timer, final OnBleRespListener<BleResponse<List<BleDeviceBean>>> listener) {
        // One list per scan call, filled by onFind and passed to every callback. The listener
        // receives this same list instance each time, sorted in place, so it keeps growing after a
        // progress callback has been delivered.
        final List<BleDeviceBean> bleDeviceList = new ArrayList<>();

        // A Handler built without a Looper binds to the calling thread, so scanningDevice must be
        // called on a Looper thread, and sorting, reporting and stopping the scan all run there.
        final Handler handler = new Handler(new Handler.Callback() {

            private boolean finished = false;//是否已经反馈

            @Override
            public boolean handleMessage(Message msg) {
                // After the final result, later messages, such as a -1 queued before the timer
                // fired or a second 0, are ignored, so the listener gets no progress after
                // completion.
                if (finished) {
                    return false;
                }
                switch (msg.what) {
                    // Sent by onFind for each device not yet in the list; three distinct devices
                    // found produce three progress callbacks with returnCode 1.
                    case -1://期间不断反馈设备列表回去
                        // Collections.sort needs BleDeviceBean to be Comparable; the resulting
                        // order is whatever its compareTo defines.
                        Collections.sort(bleDeviceList);
                        setCallBackResult(listener, "正在获取设备列表", bleDeviceList, 1);
                        break;
                    // Code 0 is the code handed to startTimer below, and nothing else in this
                    // method sends 0, so the timer alone ends the scan with returnCode 0.
                    case 0://结束扫描，最终结果
                        finished = true;
                        TimerUtil.getInstance().stopTimer();
                        Collections.sort(bleDeviceList);
                        setCallBackResult(listener, "获取设备列表成功", bleDeviceList, 0);

                        // Within this method the scan is stopped only on this path, after the
                        // final result has been queued for the listener.
                        mIEtuBle.stopScan();//最后结束扫描
                        break;
                }
                return false;
            }
        });

        IBleScanListener scanListener = new IBleScanListener() {
            @Override
            public void onFind(BleDeviceBean bleDeviceBean) {
                // Duplicates are detected with List.contains, so they depend on
                // BleDeviceBean.equals; a device seen again adds nothing and sends no progress
                // message.
                if (bleDeviceList.contains(bleDeviceBean)) {
                    //已添加过的设备不再重复添加
                    return;
                }
                bleDeviceList.add(bleDeviceBean);
                handler.sendEmptyMessage(-1);//此时又新的设备扫描出来,通知反馈
            }
        };

        mIEtuBle.startScan(scanListener);

        TimerUtil.getInstance().startTimer(timer, handler, 0);
    }


    /**
     * 开启扫描，扫描结束后返回一次蓝牙设备列表
     *
     * @param timer
     * @param listener
     */
    @SuppressWarnings("unchecked")
    public void startScanDevice(int timer, final OnBleRespListener<BleResponse<List<BleDeviceBean>>> listener) {
        // Same collection as scanningDevice but without progress messages: devices are only
        // gathered, and the listener is called once, when the timer's code 0 arrives.
        final List<BleDeviceBean> bleDeviceList = new ArrayList<>();

        final Handler handler = new Handler(new Handler.Callback() {

            private boolean finished = false;//是否已经反馈

            @Override
            public boolean handleMessage(Message msg) {
                if (finished) {
                    return false;
                }
                // Only code 0 is handled, and this method never sends another message, so the
                // timer decides when the list is reported.
                switch (msg.what) {
                    case 0://结束扫描，最终结果
                        finished = true;
                        TimerUtil.getInstance().stopTimer();
                        Collections.sort(bleDeviceList);
                        setCallBackResult(listener, "获取设备列表成功", bleDeviceList, 0);
                        mIEtuBle.stopScan();//最后结束扫描
                        break;
                }
                return false;
            }
        });

        IBleScanListener scanListener = new IBleScanListener() {
            @Override
            public void onFind(BleDeviceBean bleDeviceBean) {
                // As in scanningDevice, duplicate detection depends on BleDeviceBean.equals.
                if (bleDeviceList.contains(bleDeviceBean)) {
                    //已添加过的设备不再重复添加
                    return;
                }
                bleDeviceList.add(bleDeviceBean);
            }
        };

        mIEtuBle.startScan(scanListener);

        TimerUtil.getInstance().startTimer(timer, handler, 0);
    }

    /**
     * 开启扫描，找到指定设备，返回是否扫描到
     *
     * @param timer
     * @param mac
     * @param listener
     */
    public void searchAppointDevice(int timer, final String mac, final OnBleRespListener<BleResponse<Boolean>> listener) {
        // An empty or null mac is answered at once with result false and returnCode 0, without
        // starting a scan or timer.
        if (TextUtils.isEmpty(mac)) {
            setCallBackResult(listener, "搜索指定设备失败：mac不能为空", false, 0);
            return;
        }
        final Handler handler = new Handler(new Handler.Callback() {

            private boolean finished = false;//是否已经反馈

            @Override
            public boolean handleMessage(Message msg) {
                if (finished) {
                    return false;
                }
                switch (msg.what) {
                    case 0://结束扫描，最终结果
                        finished = true;
                        TimerUtil.getInstance().stopTimer();

                        boolean hasDevice = false;
                        // A code 0 message without an obj reads as not found; onFind always
                        // attaches true, so only a real match reports true.
                        if (msg.obj != null) {
                            hasDevice = (boolean) msg.obj;
                        }

                        // Found or not, returnCode is 0; the answer is carried in result.
                        setCallBackResult(listener, "搜索完成", hasDevice, 0);
                        mIEtuBle.stopScan();//最后结束扫描
                        break;
                }
                return false;
            }
        });


        // Every device found passes through here, but only the one matching the target sends a
        // message, which ends the search before the timer runs out.
        IBleScanListener scanListener = new IBleScanListener() {
            @Override
            public void onFind(BleDeviceBean bleDeviceBean) {
                String deviceMac = bleDeviceBean.getMac();
                // Only the target is upper-cased, so the device's getMac() must already be upper
                // case to match: target "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF" and must
                // equal getMac() exactly. A null getMac() simply does not match.
                if (!mac.toUpperCase().equals(deviceMac)) {//目标mac转大写后与设备mac比较
                    //不是目标设备就直接打回去了
                    return;
                }
                boolean hasDevice = true;
                // The first match finishes the search; later matches while the scan is being
                // stopped hit the finished flag and are ignored.
                Message msg = handler.obtainMessage();;
                msg.what = 0;
                msg.obj = hasDevice;
                handler.sendMessage(msg);//此时扫描到目标设备
            }
        };

        mIEtuBle.startScan(scanListener);

        // The timer uses the same code 0 as a match, so whichever message is handled first decides
        // the result.
        TimerUtil.getInstance().startTimer(timer, handler, 0);
    }

    /**
     * 停止扫描
     */
    public void stopScanDevice() {
        // Stops the driver scan only; it does not touch TimerUtil or the handler of a scan method
        // that is still running.
        mIEtuBle.stopScan();
    }

    /**
     * 选中设备后，连接设备
     *
     * @param timer
     * @param mac
     * @param listener
     */
    public void connectDevice(int timer, String mac, final OnBleRespListener<BleResponse<Boolean>> listener) {
        // An empty or null mac is answered at once with false, and the driver is never asked to
        // connect.
        if (TextUtils.isEmpty(mac)) {
            setCallBackResult(listener, "连接失败：mac不能为空", false, 0);
            return;
        }
        final Handler handler = new Handler(new Handler.Callback() {

            private boolean finished = false;//是否已经反馈

            @Override
            public boolean handleMessage(Message msg) {
                // Any message after the first result disconnects, for example a connect result
                // arriving after the timer already reported failure, so the driver is not left
                // connected when the caller was told it failed. disconnect(null) passes no
                // listener, so that disconnect reports nothing.
                if (finished) {
                    //已经反馈过结果后又收到消息，则断开此时的连接
                    mIEtuBle.disconnect(null);
                    return false;
                }
                switch (msg.what) {
                    // Code 1 comes both from onConnect and from the timer started with code 1
                    // below; a message without obj counts as a failed connection.
                    case 1://结束连接
                        finished = true;
                        TimerUtil.getInstance().stopTimer();

                        boolean connectSuccess = false;
                        if (msg.obj != null) {
                            connectSuccess = (boolean) msg.obj;
                        }
                        setCallBackResult(listener, connectSuccess ? "连接成功" : "连接失败", connectSuccess, 0);
                        break;
                }
                return false;
            }
        });

        // onDisconnect is left empty, so a drop during the connect attempt is not reported by this
        // method.
        IBleConnectListener connectListener = new IBleConnectListener() {
            @Override
            public void onConnect(boolean b) {
                // Both true and false are forwarded; the handler picks the message text from the
                // value.
                Message msg = handler.obtainMessage();;
                msg.what = 1;
                msg.obj = b;
                handler.sendMessage(msg);//此时接收到了连接状态，通知反馈
            }

            @Override
            public void onDisconnect(boolean b) {

            }
        };

        // The handler runs its messages later on this Looper, so a result the driver delivers
        // during connect() is still handled after startTimer below has run.
        mIEtuBle.connect(mac, connectListener);
        TimerUtil.getInstance().startTimer(timer, handler, 1);
    }

    /**
     * 确认当前连接结果
     *
     * @return
     */
    public void connectDeviceSure(final OnBleRespListener<BleResponse<Boolean>> listener) {
        // Runs on the caller's thread and blocks it for up to connectSureTime (15000 ms) while
        // waiting for the driver's confirmation.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl bleRespondListener = getBleRespondListener(syncQueue);
            mIEtuBle.connectSure(bleRespondListener);
            // A timeout gives null, and unboxing it in the ternary below throws
            // NullPointerException into the catch, as does a reply that is not a Boolean; a
            // missing confirmation is therefore handled like a failed one: disconnect and report
            // false.
            Boolean result = (Boolean) pullSyncQueue(connectSureTime, syncQueue, bleRespondListener);
            setCallBackResult(listener, result ? "确认连接成功" : "确认连接失败", result, 0);
        } catch (Exception e) {
            e.printStackTrace();
            /**
             * 确认失败时断开连接
             */
            mIEtuBle.disconnect(null);
            setCallBackResult(listener, "确认连接失败", false, 0);
        }
    }

    /**
     * 断开连接设备
     *
     * @param listener
     */
    public void disconnectDevice(final OnBleRespListener<BleResponse<Boolean>> listener) {
        // Mirrors connectDevice: onDisconnect feeds code 1 and a fixed 5000 timer with the same
        // code reports failure when no disconnect callback comes. Unlike connectDevice, messages
        // after the result are only ignored.
        final Handler handler = new Handler(new Handler.Callback() {

            private boolean finished = false;//是否已经反馈

            @Override
            public boolean handleMessage(Message msg) {
                if (finished) {
                    return false;
                }
                switch (msg.what) {
                    case 1://结束连接
                        finished = true;
                        TimerUtil.getInstance().stopTimer();

                        // A code 1 without obj reads as failure, and a false from onDisconnect is
                        // reported as failure too.
                        boolean connectSuccess = false;
                        if (msg.obj != null) {
                            connectSuccess = (boolean) msg.obj;
                        }
                        setCallBackResult(listener, connectSuccess ? "断开连接成功" : "断开连接失败", connectSuccess, 0);
                        break;
                }
                return false;
            }
        });

        IBleConnectListener disconnectListener = new IBleConnectListener() {

            @Override
            public void onConnect(boolean b) {

            }

            @Override
            public void onDisconnect(boolean b) {
                Message msg = handler.obtainMessage();;
                msg.what = 1;
                msg.obj = b;
                handler.sendMessage(msg);//此时断开连接状态，通知反馈
            }
        };

        // The listener is handed over before the timer starts; as in connectDevice, an immediate
        // callback is queued and still handled after startTimer.
        mIEtuBle.disconnect(disconnectListener);
        TimerUtil.getInstance().startTimer(5000, handler, 1);//断开超时时间：检测到5秒没有回调出去，则返回失败tips
    }

    /**
     * 获取当前的连接状态
     * 这个函数必须得有超时...
     *
     * @return
     */
    public boolean isConnected() {
        // Blocks up to readWaitingTime. A timeout (null), a reply that is not a Boolean or any
        // driver exception all return false, the same value as a real "not connected" answer.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            mIEtuBle.isConnected(listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取指定天数的计步数据
     * 一般和页面相关
     *
     * @param dayOffset 0当天
     * @return null 获取失败 其他获取成功
     */
    public BleSportBean getSportData(int dayOffset) {
        // dayOffset is passed through unchanged (0 is today). Casting a null pull result to
        // BleSportBean succeeds, so a timeout returns null through the normal path and errors
        // return null through the catch.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            mIEtuBle.getSportData(dayOffset, listener);
            return (BleSportBean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有计步数据
     *
     */
    public void getSportDataList(final int dayNum, final OnBleRespListener<BleResponse<List<BleSportBean>>> listener) {
        // A dayNum of zero or less fails at once with a null result, without starting a thread.
        if (dayNum > 0) {
            // A separate thread is used because each getSportData call blocks; the days are read
            // one after another, so dayNum 7 can take up to 7 × 3000 ms = 21 s when the device
            // never answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<BleSportBean> sportBeans = new ArrayList<>();
                        for (int i = 0; i < dayNum; i++) {
                            BleSportBean sportBean = getSportData(i);
                            // Days that time out or fail are skipped, so the list can be shorter
                            // than dayNum and its positions need not match the day offsets.
                            if (sportBean != null) {
                                sportBeans.add(sportBean);
                            }
                        }
                        // getSportData catches its own errors, so this success message is sent
                        // even when every day failed, with an empty list.
                        setCallBackResult(listener, "获取运动数据成功", sportBeans, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setCallBackResult(listener, "获取运动数据失败", null, 0);
                    }
                }
            }).start();
        } else {
            setCallBackResult(listener, "获取运动数据失败", null, 0);
        }
    }

    /**
     * 获取指定日的运动详细
     * 一般和页面相关
     *
     * @param dayOffset 0当天
     * @return null 获取失败 其他获取成功
     */
    public BleSportDetailBean getSportDetail(int dayOffset) {
        // Same request pattern as getSportData, using the driver's getSportDetailed; null means
        // timeout or error.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            mIEtuBle.getSportDetailed(dayOffset, listener);
            return (BleSportDetailBean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定天数的睡眠数据
     * 一般和页面相关
     *
     * @param dayOffset 0当天
     * @return null 获取失败 其他获取成功
     */
    public BleSleepBean getSleepData(int dayOffset) {
        // Same request pattern as getSportData, using the driver's getSleepData.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            mIEtuBle.getSleepData(dayOffset, listener);
            return (BleSleepBean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有睡眠数据
     *
     */
    public void getSleepDataList(final int dayNum, final OnBleRespListener<BleResponse<List<BleSleepBean>>> listener) {
        // Same structure and timing as getSportDataList: day offsets 0 to dayNum - 1 read in
        // sequence, each up to readWaitingTime, and failed days dropped.
        if (dayNum > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<BleSleepBean> sleepBeans = new ArrayList<>();
                        for (int i = 0; i < dayNum; i++) {
                            BleSleepBean sleepBean = getSleepData(i);
                            if (sleepBean != null) {
                                sleepBeans.add(sleepBean);
                            }
                        }
                        setCallBackResult(listener, "获取睡眠数据成功", sleepBeans, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setCallBackResult(listener, "获取睡眠数据失败", null, 0);
                    }
                }
            }).start();
        } else {
            setCallBackResult(listener, "获取睡眠数据失败", null, 0);
        }
    }

    /**
     * 获取固件版本
     *
     */
    public String getFirmwareVersion() {
        // Returns the driver's String as it is, or null on timeout, on a reply that is not a
        // String or on any exception.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            mIEtuBle.getFirmwareVersion(listener);
            return (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 测试心率 - ULTIMATE
     */
    public void testHeartRate(final OnBleRespListener<BleResponse<String>> listener) {
        // A non-ultimate driver gets an immediate callback with a null result, and no thread is
        // started.
        if (!checkIsUltimate()) {
            setCallBackResult(listener, "当前版本不支持", null, 0);
            return;
        }
        // Runs on its own thread because the wait can last testHeartTime (65000 ms), which would
        // otherwise block the caller for that long.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //注意这里可能阻塞很长时间
                    SynchronousQueue syncQueue = getSynchronousQueue();
                    BleRespondListenerImpl respondListener = getBleRespondListener(syncQueue);
                    ((IEtuBleUltimate) mIEtuBle).testHeartRate(respondListener);
                    String result = (String) pullSyncQueue(testHeartTime, syncQueue, respondListener);
                    setCallBackResult(listener, "测试心率成功", result, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    setCallBackResult(listener, "测试心率失败", null, 0);
                }
            }
        }).start();
    }

    /**
     * 获取心率历史数据
     *
     * @param listener
     */
    public void getHeartRateList(final OnBleRespListener<BleResponse<List<BleHeartRateBean>>> listener) {
        // A non-ultimate driver is answered at once with a null result, as in testHeartRate.
        if (!checkIsUltimate()) {
            setCallBackResult(listener, "当前版本不支持", null, 0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue syncQueue = getSynchronousQueue();
                    BleRespondListenerImpl disListener = getBleRespondListener(syncQueue);
                    ((IEtuBleUltimate) mIEtuBle).getHeartRateList(disListener);
                    // The cast to List is unchecked: a reply that is not a List throws
                    // ClassCastException and reports failure, while a List holding other element
                    // types is passed on as it is. The wait here is readWaitingTime, not
                    // testHeartTime.
                    List<BleHeartRateBean> result = (List<BleHeartRateBean>) pullSyncQueue(readWaitingTime, syncQueue, disListener);
                    setCallBackResult(listener, "获取心率数据成功", result, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    setCallBackResult(listener, "获取心率数据失败", null, 0);
                }
            }
        }).start();
    }

    /**
     * 获取时区 - ULTIMATE
     *
     * @return
     */
    public String getZone() {
        // The ultimate check sits inside the try, so an unsupported driver returns null exactly
        // like a timeout or an error.
        try {
            if (!checkIsUltimate()) {
                return null;
            }
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getZone(listener);
            return (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取硬件时间 - ULTIMATE
     *
     * @return
     */
    public String getDeviceTime() {
        // Same as getZone: null covers an unsupported driver, a timeout and any error.
        try {
            if (!checkIsUltimate()) {
                return null;
            }
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getDeviceTime(listener);
            return (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取电池电量 - ULTIMATE
     *
     * @return
     */
    public int getDeviceBattery() {
        try {
            if (!checkIsUltimate()) {
                return 0;
            }
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getDeviceBattery(listener);
            // The reply is a String parsed as a decimal int, so "85" gives 85. A timeout (null), a
            // non-numeric string or a reply that is not a String throws and 0 is returned, the
            // same value as for an unsupported driver.
            int battery = Integer.parseInt((String) pullSyncQueue(readWaitingTime, syncQueue, listener));
            return battery;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置 Nfc - ULTIMATE
     *
     * @param apdu
     * @return
     */
    public boolean setNFC(String apdu) {
        // apdu goes to the driver unchanged; the Boolean reply is unboxed, so a timeout or a reply
        // of another type returns false.
        try {
            if (!checkIsUltimate()) {
                return false;
            }
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setNFC(apdu, listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取 Nfc - ULTIMATE
     *
     * @return
     */
    public String getNFC() {
        // Returns the driver's String reply, or null when unsupported, on timeout or on any error.
        try {
            if (!checkIsUltimate()) {
                return null;
            }
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getNFC(listener);
            return (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步时间 - ULTIMATE
     *
     * @return
     */
    public boolean syncTime() {
        // false covers an unsupported driver, a timeout, an error and a false reply alike.
        try {
            if (!checkIsUltimate()) {
                return false;
            }
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).syncTime(listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置运动目标
     *
     * @param sportTarget
     * @return
     */
    public boolean setSportTarget(int sportTarget) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // A non-ultimate driver makes the cast below throw ClassCastException, which the catch
            // turns into false.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setSportTarget(sportTarget, listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取运动目标
     *
     * @return
     */
    public int getSportTarget() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // The (int) cast on the Object unboxes an Integer; a null or non-Integer reply throws
            // and 0 is returned, as it is when the cast to IEtuBleUltimate fails.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getSportTarget(listener);
            return (int) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置闹钟
     *
     * @param alarmId
     * @param alarmSwitch
     * @param alarmWeeks 二进制字符串表示的星期
     * @param alarmHour
     * @param alarmMinute
     * @return
     */
    public boolean setAlarm(int alarmId, boolean alarmSwitch, String alarmWeeks, int alarmHour, int alarmMinute) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // alarmWeeks is read in base 2, so "0000011" becomes 3 and "1111111" becomes 127; an
            // empty, null or non-binary string throws NumberFormatException before the driver is
            // called, and false is returned. alarmSwitch is sent as 1 or 0.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setAlarm(alarmId, alarmSwitch ? 1 : 0, Integer.parseInt(alarmWeeks, 2), alarmHour, alarmMinute, listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取闹钟数据
     *
     */
    public void getAlarmList(final OnBleRespListener<BleResponse<List<BleAlarmBean>>> listener) {
        // Non-ultimate drivers are answered at once with a null result; otherwise the list is read
        // on a worker thread so the caller does not block.
        if (!checkIsUltimate()) {
            setCallBackResult(listener, "当前版本不支持", null, 0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue syncQueue = getSynchronousQueue();
                    BleRespondListenerImpl disListener = getBleRespondListener(syncQueue);
                    ((IEtuBleUltimate) mIEtuBle).getAlarmList(disListener);
                    // As in getHeartRateList, the List cast is unchecked and only a non-List reply
                    // turns into a failure callback.
                    List<BleAlarmBean> result = (List<BleAlarmBean>) pullSyncQueue(readWaitingTime, syncQueue, disListener);
                    setCallBackResult(listener, "获取闹钟数据成功", result, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    setCallBackResult(listener, "获取闹钟数据失败", null, 0);
                }
            }
        }).start();
    }

    /**
     * 设置开关状态
     *
     * @param antiLost        防止丢失
     * @param raiseLightScreen 抬手亮屏
     * @param notDisturb      勿打扰
     * @param longSit         久坐
     * @param weather         天气
     * @param sportOverride   运动覆盖
     * @param energetic       健康精力
     * @param selectDial      天气表盘
     * @return
     */
    public boolean setSwitchState(boolean antiLost, boolean raiseLightScreen, boolean notDisturb, boolean longSit, boolean weather, boolean sportOverride, boolean energetic, boolean selectDial) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // Each boolean becomes 1 or 0 and is passed in the same order as the parameters; a
            // non-ultimate driver, a timeout or a non-Boolean reply returns false.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setSwitchState(antiLost ? 1 : 0, raiseLightScreen ? 1 : 0, notDisturb ? 1 : 0, longSit ? 1 : 0, weather ? 1 : 0, sportOverride ? 1 : 0, energetic ? 1 : 0, selectDial ? 1 : 0, listener);

            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取开关状态
     *
     * @return
     */
    public BleSwitchStateBean getSwitchState() {
        // null covers a non-ultimate driver, a timeout and a reply of another type.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getSwitchState(listener);
            return (BleSwitchStateBean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置提醒
     *
     * @param messageType
     * @param message
     * @return
     */
    public boolean setRemind(int messageType, String message) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // messageType and message go to the driver unchanged; only the Boolean acknowledgement
            // comes back.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setRemind(messageType, message, listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置久坐提示
     *
     * @param longSitWeeks  二进制字符串表示的星期
     * @param longSitFromHour
     * @param longSitFromMinute
     * @param longSitEndHour
     * @param longSitEndMinute
     * @param interval
     * @return
     */
    public boolean setSedentaryRemind(String longSitWeeks, int longSitFromHour, int longSitFromMinute, int longSitEndHour, int longSitEndMinute, int interval) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // longSitWeeks is parsed in base 2 like alarmWeeks in setAlarm, so "0011111" gives 31
            // and a non-binary string returns false; the hours, minutes and interval are passed
            // unchecked.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setSedentaryRemind(Integer.parseInt(longSitWeeks, 2), longSitFromHour, longSitFromMinute, longSitEndHour, longSitEndMinute, interval, listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取久坐提醒数据
     * -时间段 + 久坐间隔
     *
     * @return
     */
    public BleSedentaryRemindBean getSedentaryRemind() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // Returns the driver's BleSedentaryRemindBean, or null when unsupported, on timeout or
            // on any error.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).getSedentaryRemind(listener);
            return (BleSedentaryRemindBean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置通话状态
     *
     * @param callState
     * @param callNumber
     * @return
     */
    public boolean setCallState(int callState, String callNumber) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            // callState and callNumber go to the driver unchanged; false covers an unsupported
            // driver, a timeout and a false reply.
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            ((IEtuBleUltimate) mIEtuBle).setCallState(callState, callNumber, listener);
            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开始OTA
     * 固件升级
     * 升级中回调进度（returnCode 1），结束或超时回调最终结果（returnCode 0）
     */
    public void updateOta(String hexFilePath, final OnBleRespListener<BleResponse<BleStartOtaBean>> listener) {
        // After the final result, later progress and end messages are ignored. The
        // IEtuBleUltimate cast further down is outside any try, so a non-ultimate instance throws
        // ClassCastException to the caller, and no timer is started.
        final Handler handler = new Handler(new Handler.Callback() {

            private boolean finished = false;//是否已经反馈

            @Override
            public boolean handleMessage(Message msg) {
                if (finished) {
                    return false;
                }
                switch (msg.what) {
                    // Each progress message stops the timer and starts it again on
                    // msg.getTarget(), which is this handler, so the startOtaTime window is
                    // measured from the latest progress: with progress at 10 s and 40 s and
                    // nothing after, code 3 is due at 40 + 65 = 105 s.
                    case -2: //固件升级中回调
                        if (msg.obj != null) {
                            TimerUtil.getInstance().stopTimer();
                            TimerUtil.getInstance().startTimer(startOtaTime, msg.getTarget(), 3);
                            BleStartOtaBean bean = (BleStartOtaBean) msg.obj;
                            setCallBackResult(listener, "固件升级中", bean, 1);
                        }
                        break;
                    // Code 3 comes from both the timer and terminal driver statuses. A message
                    // without obj, such as a null driver result, reports a generic failure; a
                    // terminal bean reports its own getMsg() text and is passed back as the
                    // result.
                    case 3: //升级结束或超时
                        finished = true;
                        TimerUtil.getInstance().stopTimer();
                        if (msg.obj == null) {
                            setCallBackResult(listener, "固件升级失败", null, 0);
                        } else {
                            BleStartOtaBean bean = (BleStartOtaBean) msg.obj;
                            setCallBackResult(listener, bean.getMsg(), bean, 0);
                        }
                        break;
                }

                return false;
            }
        });

        IBleStartOtaListener iBleStartOtaListener = new IBleStartOtaListener() {
            @Override
            public void onStartOtaSpeed(BleStartOtaBean result) {
                // sendMessage sets the target of this new Message to handler, so it is delivered
                // the same way as one from obtainMessage.
                Message msg = new Message();

                // A null result ends the update at once as a failure instead of waiting for the
                // timeout.
                if (result == null) {//结果为空则直接结束
                    msg.what = 3;
                    handler.sendMessage(msg);
                    return;
                }
                msg.obj = result;

                //判断回调事件信息：-3 和 -1 状态直接结束
                if (result.getUpdateStatus() == -3
                        || result.getUpdateStatus() == -1) {
                    // Statuses -3 and -1 are handled as terminal and go to code 3 with the bean;
                    // every other status is forwarded as progress (-2) and keeps the update open.
                    msg.what = 3;
                } else {
                    msg.what = -2;
                }
                handler.sendMessage(msg);
            }
        };

        ((IEtuBleUltimate) mIEtuBle).updateOta(hexFilePath, iBleStartOtaListener);
        // This first window covers the wait for the first progress callback; later windows are
        // started from the handler.
        TimerUtil.getInstance().startTimer(startOtaTime, handler, 3); //开始升级后的超时处理
    }

    /**
     * SE - 操作
     *
     *
     */
    public boolean sePowerOn() {
        // sePowerOn is on the base IEtuBle, so no ultimate check is made; a timeout or non-Boolean
        // reply returns false.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            mIEtuBle.sePowerOn(listener);

            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SE - 操作
     *
     *
     */
    public boolean sePowerOff() {
        // Same pattern as sePowerOn; false covers a timeout, an error and a false reply.
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            mIEtuBle.sePowerOff(listener);

            return (boolean) pullSyncQueue(readWaitingTime, syncQueue, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SE - 操作
     *
     *
     */
    public boolean seSelectPaymentSystem() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            // The command comes from getEtuSe, which creates the Se025 on first use; the raw reply
            // String is given to SeHelper, which decides the boolean.
            mIEtuBle.sendApdu(getEtuSe().getSelectPaymentSystem(), listener);

            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);

            return SeHelper.selectPaymentSystem(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SE - 操作
     *
     *
     */
    public String seGetBalance() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            // The balance is whatever SeHelper.getBalance extracts from the reply String; an
            // exception anywhere returns null.
            mIEtuBle.sendApdu(getEtuSe().getBalance(), listener);

            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);

            return SeHelper.getBalance(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     *
     */
    public SeCardNumberBean seGetCardNumber() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            // The reply String is parsed into a SeCardNumberBean by SeHelper; an exception returns
            // null.
            mIEtuBle.sendApdu(getEtuSe().getCardNumber(), listener);

            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);

            return SeHelper.getCardNumber(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     *
     */
    public String seGetCardNumberInner() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            // Same flow as seGetCardNumber but with the inner card number command and a String
            // result.
            mIEtuBle.sendApdu(getEtuSe().getCardNumberInner(), listener);

            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);

            return SeHelper.getCardNumberInner(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     * index 1-10，10 以 "A" 发送
     */
    public SeTranRecordBean seGetTranRecord(int index) {
        try {
            // The index goes out as one character: 1 to 9 as their digits and 10 as "A", so index
            // 3 sends "3" and index 10 sends "A". Any other value is converted with
            // String.valueOf.
            String recordIndex = index == 10 ? "A" : String.valueOf(index);

            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            mIEtuBle.sendApdu(getEtuSe().getTransRecord(recordIndex), listener);
            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
            return SeHelper.getTranRecord(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     *
     */
    public void seGetTranRecordList(final int dayNum, final OnBleRespListener<BleResponse<List<SeTranRecordBean>>> listener) {
        // Here dayNum counts records, limited to 1 to 10 to match the indexes seGetTranRecord
        // encodes; outside that range the callback reports failure at once with null.
        if (dayNum > 0 && dayNum <= 10) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<SeTranRecordBean> dataBeans = new ArrayList<>();
                        // Records are read one by one starting at index 1, each waiting up to
                        // readWaitingTime, so 10 records can take up to 30 s when the device does
                        // not answer.
                        for (int i = 1; i <= dayNum; i++) {
                            SeTranRecordBean recordBean = seGetTranRecord(i);
                            // Besides null results, records whose tranYear is empty or "0000" are
                            // dropped, so the list can hold fewer than dayNum entries.
                            if (recordBean != null
                                    && !TextUtils.isEmpty(recordBean.tranYear)
                                    && !"0000".equals(recordBean.tranYear)) {//过滤空记录
                                dataBeans.add(recordBean);
                            }
                        }
                        setCallBackResult(listener, "获取交易记录成功", dataBeans, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setCallBackResult(listener, "获取交易记录失败", null, 0);
                    }
                }
            }).start();
        } else {
            setCallBackResult(listener, "获取交易记录失败", null, 0);
        }
    }

    /**
     * SE - 操作
     *
     *
     */
    public String seInitConsumption() {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            // The amount given to getInitConsumption is a fixed string; only
            // SeHelper.initConsumption's reading of the reply is returned.
            mIEtuBle.sendApdu(getEtuSe().getInitConsumption("0.00"), listener);
            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
            return SeHelper.initConsumption(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     *
     */
    public SeRechargeBean seInitRecharge(String tranAmount) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            // tranAmount goes to getInitRecharge unchanged, in whatever format Se025 expects; the
            // reply is parsed into a SeRechargeBean.
            mIEtuBle.sendApdu(getEtuSe().getInitRecharge(tranAmount), listener);

            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);

            return SeHelper.initRecharge(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     */
    public String seGetWriteCardResult(String commaddyBytesBin) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);

            // commaddyBytesBin goes into getWriteCard unchanged, and SeHelper turns the reply into
            // the returned String.
            mIEtuBle.sendApdu(getEtuSe().getWriteCard(commaddyBytesBin), listener);

            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);

            return SeHelper.getWriteCardResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE - 操作
     *
     *
     */
    public String seSendApdu(String apdu) {
        try {
            SynchronousQueue syncQueue = getSynchronousQueue();
            BleRespondListenerImpl listener = getBleRespondListener(syncQueue);
            // apdu is sent as given, with no Se025 command building or SeHelper parsing, so the
            // raw reply String is returned, or null on timeout or error.
            mIEtuBle.sendApdu(apdu, listener);
            String result = (String) pullSyncQueue(readWaitingTime, syncQueue, listener);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 销毁
     */
    public void dispose() {
        // Only the driver's dispose is called here.
        mIEtuBle.dispose();
    }

    /**
     * 监听实体封装
     * 适用于一次性调取监听
     */
    private class BleRespondListenerImpl implements IBleRespondListener {

        boolean invoked = false;//是否已经回调或已被取走结果，之后的回调不再处理

        SynchronousQueue<Object> syncQueue;//本次回调控制的阻塞队列

        /**
         * Instances come only from getBleRespondListener, one per request, each tied to that
         * request's queue.
         */
        private BleRespondListenerImpl(SynchronousQueue syncQueue) {
            this.syncQueue = syncQueue;
        }

        @Override
        public void onRespond(Object obj) {
            if (!invoked) {//只接受第一次的回调结果
                invoked = true;
                // The hand-off runs on a pool thread, so the driver's callback returns at once
                // even when the puller has not started waiting yet.
                pushSyncQueue(syncQueue, obj);
            }
        }
    }
}
