/*
 * Drives a Bluetooth wearable and its secure element through a maker-specific IEtuBle driver that
 * is loaded by reflection, offering blocking getters and listener-based operations on top of the
 * driver's callback API. Blocking calls share one pattern: a fresh fair SynchronousQueue and a
 * SyncResponder are created, the responder is handed to the driver, and pullSyncQueue makes the
 * caller wait for up to a per-call timeout, returning null when nothing arrives. Listener-based
 * calls either run such blocking calls on a new Thread or pair a Handler on the calling thread's
 * Looper with the shared DelayedTimer singleton, which ends scans, connects, disconnects and
 * firmware upgrades. Each BleResponse is built in notifyResponse and posted through mainHandler.
 * Methods that need the extended IEtuBleUltimate interface check for it first and return a default
 * value or report failure when the driver lacks it.
 */
package com.melsadex.ble.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melsadex.ble.IEtuBle;
import com.melsadex.ble.IEtuBleUltimate;
import com.melsadex.ble.api.IBleResponseListener;
import com.melsadex.ble.api.IBleUpgradeListener;
import com.melsadex.ble.apdu.ApduCommands;
import com.melsadex.ble.apdu.DefaultApduCommands;
import com.melsadex.ble.apdu.SeResponseParser;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.bean.resp.BleResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.util.BleLog;
import com.melsadex.ble.util.DelayedTimer;
import com.melsadex.ble.util.PermissionUtils;
import com.melsadex.ble.listener.IBleConnectListener;
import com.melsadex.ble.listener.IBleRespondListener;
import com.melsadex.ble.listener.IBleScanListener;
import com.melsadex.ble.listener.IBleUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Description: 手环数据获取
 * 1.保证所有操作，在有限时间内内的串行执行
 * 2.支持同步、异步接口，保证各线程间互调用的安全性
 * Usage:
 *  1.不支持指令重复调用，如：调用getSportData时不允许再调用getSportData等
 * Properties: Sync
 */
public final class BleClient {

    /** 超时时间 */
    private final int queryTimeout = 3 * 1000;
    /**
     * All timeouts here are milliseconds: 5 * 3 * 1000 = 15000, used only by confirmConnect, while
     * queryTimeout (3000) bounds most blocking getters.
     */
    private final int confirmTimeout = 5 * 3 * 1000;
    /**
     * 65000 ms, used by testHeartRate2, where the device needs far longer than a plain query.
     */
    private final int longTimeout = 65 * 1000;
    /**
     * 65000 ms delay for the what-4 timeout message that upgradeFirmware schedules through
     * DelayedTimer.
     */
    private final int ioTimeout = 65 * 1000;
    /**
     * 10000 ms, used only by restoreFactory.
     */
    private final int restoreTimeout = 10 * 1000;

    /**
     * Created without a Looper argument during field initialization, so it binds to the Looper of
     * the thread that constructs BleClient, and that thread must have one. notifyResponse posts
     * every BleResponse callback here.
     */
    private Handler mainHandler = new Handler();
    /**
     * Set once in the constructor. If both reflective loads fail it stays null and the init call
     * in the constructor throws, so a constructed client always has a driver.
     */
    private IEtuBle bleDriver;
    /**
     * Passed to the driver's init and to the permission check that each scan method runs first.
     */
    private Context context;
    /** 任务执行线程池 */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Filled on first use by getApduCommandBuilder and reused afterwards; every secure-element
     * command string in this class comes from it.
     */
    private ApduCommands apduCommandBuilder;
    /** Stands in for a null result, which a SynchronousQueue cannot hold. */
    private static final Object NULL_RESULT = new Object();

    /**
     * The driver class is built from maker by name: maker "Abc" loads
     * com.melsadex.ble.maker.abc.BleAbc, so the package part is lower case while the class part keeps
     * maker's case. Any failure, including a null maker, falls back to the njlh driver. If that
     * also fails, bleDriver stays null and the init call below throws.
     */
    public BleClient(Context context, String maker){
        this.context = context;
        // 动态初始化对应的蓝牙驱动
        IEtuBle iEtuBle = null;
        try {
            // newInstance needs an accessible no-argument constructor. A class that exists but
            // does not implement IEtuBle fails the cast, and that failure is handled the same way
            // as a missing class.
            iEtuBle = (IEtuBle) Class.forName("com.melsadex.ble.maker." + maker.toLowerCase() + ".Ble" + maker).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after success as well as after a caught failure; the null
            // check is what limits the fallback load to the failure case.
            if (iEtuBle == null) {
                try {
                    iEtuBle = (IEtuBle) Class.forName("com.melsadex.ble.maker.njlh.BleNJLH").newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.bleDriver = iEtuBle;
        // Runs once, before any other driver call made by this class.
        this.bleDriver.init(context);
    }

    /**
     * Every SE method builds its APDU through this. The builder is always a DefaultApduCommands.
     */
    private ApduCommands getApduCommandBuilder() {
        if (apduCommandBuilder == null) {
            apduCommandBuilder = new DefaultApduCommands();
        }
        return apduCommandBuilder;
    }

    /**
     * 同步队列创建
     * -------------------------------------------------------------------------------------------
     */
    private <T> SynchronousQueue<T> createQueue() {
        // Fair mode serves waiting threads in FIFO order. The queue has no capacity, so each put
        // waits until a matching poll or take, which is why pushSyncQueue runs its put on the
        // executor.
        return new SynchronousQueue<T>(true);
    }

    /**
     * A new responder is created for each call, so a late reply to one call can only reach that
     * call's own queue.
     */
    private <T> SyncResponder<T> createResponder(SynchronousQueue<T> queue) {
        return new SyncResponder<T>(queue);
    }

    /**
     * put blocks until pullSyncQueue's poll or take accepts the value. Running it on the executor
     * keeps the driver's callback thread free while the hand-over waits. SynchronousQueue rejects
     * null with a NullPointerException, so a null result travels as NULL_RESULT.
     */
    private <T> void pushSyncQueue(final SynchronousQueue<T> queue, final T obj){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast only changes the static type; pullSyncQueue recognises NULL_RESULT
                    // by identity and turns it back into null.
                    queue.put(obj != null ? obj : (T) NULL_RESULT);
                    if (obj == null) {
                        BleLog.warn("-> pushSyncQueue obj is null");
                    } else {
                        BleLog.verbose("-> pushSyncQueue[" + Thread.currentThread().getName() + "]");
                    }
                } catch (Exception e) {
                    BleLog.error("-> pushSyncQueue error " + e);
                }
            }
        });
    }

    /**
     * A timeout above 0 polls for that many milliseconds, -1 waits without limit, and any other
     * value gives null at once. The calling thread blocks in future.get for the whole wait. The
     * result is null after a timeout, after a pushed null, after an interrupt or after a failure
     * inside the callable.
     */
    private <T> T pullSyncQueue(final int timeout, final SynchronousQueue<T> queue, final SyncResponder<T> responder){
        Future<T> future = executor.submit(new Callable<T> (){
            @Override
            public T call() throws Exception {
                T result = null;
                if (timeout > 0) {
                    result = queue.poll(timeout, TimeUnit.MILLISECONDS);
                } else if (timeout == -1) {
                    result = queue.take();
                }
                // The block holds the same lock as onRespond, so checking and setting responded
                // cannot interleave with a reply. Example: the poll gives up at 3000 ms, but
                // onRespond ran at 2999 ms and set responded while its put had not yet reached the
                // queue. take then waits for that put, so the caller gets the value instead of
                // null and the pushing thread is released.
                if (responder != null) {
                    synchronized (responder) {
                        // A result already being pushed is taken so the pushing thread does not block
                        if (result == null && responder.responded) {
                            result = queue.take();
                        }
                        // From here on any onRespond call finds responded true and drops its
                        // result, so no put is left without a taker.
                        responder.responded = true;
                    }
                }
                // Turns the placeholder back into the null the driver actually reported.
                if (result == NULL_RESULT) {
                    result = null;
                }

                if (result == null) {
                    BleLog.warn("-> pullSyncQueue: null");
                } else {
                    BleLog.verbose("-> pullSyncQueue[" + Thread.currentThread().getName() + "] - " + result);
                }
                return result;
            }
        });
        T result = null;
        try {
            // An interrupt of the waiting caller or an exception thrown inside the callable is
            // printed, and the method then returns null.
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // 标记已响应，之后到达的结果不再推入队列，避免推送线程阻塞
        if (responder != null) {
            responder.responded = true;
        }
        return result;
    }

    /** 响应同步器 */
    private class SyncResponder <T> implements IBleRespondListener<T> {
        /**
         * The queue of the one call this responder serves; pushSyncQueue puts into it.
         */
        SynchronousQueue<T> queue;
        /**
         * Set by the first onRespond, or by pullSyncQueue once it stops waiting. onRespond reads
         * and writes it under the responder's own monitor, and pullSyncQueue's check-and-set uses
         * that same lock.
         */
        boolean responded = false;
        private SyncResponder(SynchronousQueue<T> queue) {
            this.queue = queue;
        }

        /**
         * Only the first result is forwarded. Duplicate callbacks, and replies that arrive after
         * pullSyncQueue has given up, are dropped here.
         */
        @Override
        public synchronized void onRespond(T result) {
            if (responded == false) {
                responded = true;
                pushSyncQueue(queue, result);
            }
        }
    }

    /**
     * 回调消息
     * -------------------------------------------------------------------------------------------
     */
    private <T> void notifyResponse(final IBleResponseListener<BleResponse<T>> listener, final String msg, final T result, final int returnCode){
        // Posting moves the callback onto mainHandler's thread even when this is called from a
        // worker thread or a pool thread. A null listener is only logged. Throughout this class a
        // returnCode of 0 means the call completed, even when the result is false or null, and
        // negative codes mean it failed before or while the request was made.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    BleResponse<T> response = new BleResponse<T>();
                    response.msg = msg;
                    response.result = result;
                    response.returnCode = returnCode;
                    listener.onResponse(response);
                } else {
                    BleLog.debug("listener is null");
                }
            }
        });
    }

    /**
     * 设置芯片类别
     * @param model
     */
    public void setModel(String model) {
        // Forwarded directly to the driver without waiting for any reply.
        this.bleDriver.setModel(model);
    }

    /**
     * 获取脉冲器列表
     * 注意：不可与另一个获取手环列表函数一起使用
     * @param scanTime ms
     */
    public void scanDevices(int scanTime,final IBleResponseListener<BleResponse<BleScanningBean>> listener) {

        // When permissions are missing the method returns without calling the listener at all.
        if (!PermissionUtils.requestPermissionsIfNeeded(context)) return;

        try{
            // The bean holds a reference to this list, so each progress callback carries the same
            // list object as it grows.
            final BleScanningBean scanning = new BleScanningBean();
            final List<BleDeviceBean> list = new ArrayList<BleDeviceBean>();
            scanning.setBleDeviceList(list);

            // Built on the calling thread, which needs a Looper; without one the constructor
            // throws and the catch reports -1. what 1 arrives for each new device, and what 0 is
            // the message scheduled through DelayedTimer for scanTime. After what 0 sets finished,
            // every later message is ignored.
            final Handler handler = new Handler(new Handler.Callback(){
                private boolean finished = false;

                @Override
                public boolean handleMessage(Message msg) {
                    if (finished) {
                        return false;
                    }
                    switch (msg.what) {
                        case 0:
                            // Stops the driver scan and cancels the shared DelayedTimer before the
                            // final success report.
                            bleDriver.stopScan();
                            finished = true;
                            scanning.setFinish(true);
                            DelayedTimer.getInstance().cancelTimer();
                            notifyResponse(listener, "获取设备列表成功", scanning, 0);
                            break;
                        case 1:
                            // A progress report: the bean is marked unfinished and sent with the
                            // list as it stands, so listeners see several callbacks before the
                            // final one.
                            scanning.setFinish(false);
                            notifyResponse(listener, "正在获取设备列表", scanning, 0);
                            break;
                    }
                    return false;
                }
            });

            IBleScanListener scanListener = new IBleScanListener() {
                @Override
                public void onFind(BleDeviceBean deviceBean) {
                    // Duplicates are found with BleDeviceBean.equals. Each new device is inserted
                    // and the whole list is re-sorted by its natural ordering before the progress
                    // message is sent.
                    if(list.contains(deviceBean))
                        return;
                    list.add(deviceBean);
                    Collections.sort(list);
                    handler.sendEmptyMessage(1);
                }
            };
            this.bleDriver.startScan(scanListener);
            // The scan ends only when this scheduled message reaches the handler; nothing else
            // sends what 0.
            DelayedTimer.getInstance().scheduleMessage(scanTime, handler, 0);
        }catch (Exception e){
            e.printStackTrace();
            notifyResponse(listener, "获取设备列表失败", null, -1);
        }
    }

    public void scanDeviceList(int scanTime, final IBleResponseListener<BleResponse<List<BleDeviceBean>>> listener) {

        // As in scanDevices, missing permissions mean neither a result nor an error is reported.
        if (!PermissionUtils.requestPermissionsIfNeeded(context)) return;

        try{
            final List<BleDeviceBean> devices = new ArrayList<BleDeviceBean>();
            // This handler only receives the DelayedTimer message. There is no per-device
            // progress: the list is sorted once, at the end, and reported in a single callback.
            Handler handler = new Handler(new Handler.Callback(){
                @Override
                public boolean handleMessage(Message msg) {
                    bleDriver.stopScan();
                    Collections.sort(devices);
                    notifyResponse(listener, "获取设备列表成功", devices, 0);
                    return false;
                }
            });

            IBleScanListener scanListener = new IBleScanListener() {
                @Override
                public void onFind(BleDeviceBean device) {
                    // Duplicates are skipped by equals; insertion order is kept until the final
                    // sort.
                    if(devices.contains(device)) {
                        return;
                    }
                    devices.add(device);
                }
            };
            this.bleDriver.startScan(scanListener);
            // Without this timer message the scan is never stopped and the listener never hears
            // back.
            DelayedTimer.getInstance().scheduleMessage(scanTime, handler, 0);
        }catch (Exception e){
            e.printStackTrace();
            notifyResponse(listener, "获取设备列表失败", null, -1);
        }
    }

    /**
     * 通过mac查找脉冲器
     * @param scanTime ms
     * @param mac 蓝牙Mac
     */
    public void searchDeviceByMac(int scanTime,final String mac, final IBleResponseListener<BleResponse<Boolean>> listener){

        // The permission check runs before the mac check, so a missing permission produces no
        // callback even when mac is empty.
        if (!PermissionUtils.requestPermissionsIfNeeded(context)) return;

        // A null or empty mac is reported with code -1 and no scan is started.
        if(TextUtils.isEmpty(mac)){
            notifyResponse(listener, "搜索失败：mac不能为空", false, -1);
            return;
        }
        try{

            // A match in onFind sends what 0 with obj true, and the timer message also uses what
            // 0. The first message to arrive stops the scan and reports, and finished makes every
            // later one a no-op.
            final Handler handler = new Handler(new Handler.Callback(){
                private boolean finished = false;

                @Override
                public boolean handleMessage(Message msg) {
                    if (finished) return false;
                    bleDriver.stopScan();
                    finished = true;
                    DelayedTimer.getInstance().cancelTimer();
                    // A message without obj, such as the timer message, counts as not found, which
                    // gives false with code 0.
                    boolean result = msg.obj != null?(boolean)msg.obj: false;
                    notifyResponse(listener, "搜索完成", result, 0);
                    return false;
                }
            });

            IBleScanListener scanListener = new IBleScanListener() {
                @Override
                public void onFind(BleDeviceBean device) {
                    // Only mac is upper-cased; device.getMac() is compared as the driver reports
                    // it. Example: "aa:bb:cc:dd:ee:ff" matches a device reporting
                    // "AA:BB:CC:DD:EE:FF", but not one reporting lower case.
                    if( mac.toUpperCase().equals(device.getMac()) ){
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = true;
                        handler.sendMessage(msg);
                    }
                }
            };
            this.bleDriver.startScan(scanListener);
            DelayedTimer.getInstance().scheduleMessage(scanTime, handler, 0);
        }catch (Exception e){
            e.printStackTrace();
            notifyResponse(listener, "搜索失败", false, -2);
        }
    }

    /**
     * 停止脉冲器搜索
     */
    public void stopScan(){
        try {
            // Failures are only printed; the caller learns nothing.
            bleDriver.stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接脉冲器
     * @param connectTime ms 连接超时
     */
    public void connectDevice(int connectTime, String mac, final IBleResponseListener<BleResponse<Boolean>> listener) {

        // Unlike the scan methods there is no permission check here; a null or empty mac is
        // reported with -1 and no connect is attempted.
        if(TextUtils.isEmpty(mac)){
            notifyResponse(listener, "连接失败：mac不能为空", false, -1);
            return;
        }
        try{
            // The first message reports the outcome, always with code 0, and result tells success
            // from failure. Example: with connectTime 10000 and no onConnect by then, the timer
            // message has no obj and reports false. An onConnect(true) arriving at 12000 then
            // falls into the finished branch and calls disconnect(null).
            Handler handler = new Handler(new Handler.Callback(){
                private boolean finished = false;

                @Override
                public boolean handleMessage(Message msg) {
                    // 已有结果后再收到消息时，断开本次连接
                    if (finished) {
                        bleDriver.disconnect(null);
                        return false;
                    } else {
                        finished = true;
                        DelayedTimer.getInstance().cancelTimer();
                        // A missing obj counts as a failed connection.
                        boolean result = msg.obj != null?(boolean)msg.obj:false;
                        notifyResponse(listener, result?"连接成功":"连接失败", result, 0);
                        return false;
                    }
                }
            });
            IBleConnectListener connectListener = new IBleConnectListener() {
                @Override
                public void onConnect(boolean result) {
                    // obtainMessage leaves what at 0, the same code the timer is scheduled with,
                    // so the handler can tell the two apart only by obj.
                    Message msg = handler.obtainMessage();
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDisconnect(boolean result) {
                }
            };
            // connect is started before the timer is scheduled, so a driver that answers at once
            // still finds the handler ready, because the handler already exists at this point.
            this.bleDriver.connect(mac, connectListener);
            DelayedTimer.getInstance().scheduleMessage(connectTime, handler, 0);
        }catch (Exception e){
            e.printStackTrace();
            notifyResponse(listener, "连接失败", false, -2);
        }
    }

    /**
     * 手动确认连接
     */
    public void confirmConnect(final IBleResponseListener<BleResponse<Boolean>> listener) {
        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            // Despite the listener, this method blocks its caller for up to 15000 ms before
            // posting. No answer becomes false with code 0; only an exception gives -1.
            this.bleDriver.connectSure(responder);
            Boolean result = pullSyncQueue(confirmTimeout, queue, responder);
            result = result == null?false: result;
            notifyResponse(listener, result?"确认连接成功":"确认连接失败", result, 0);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResponse(listener, "确认连接失败", false, -1);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect(final IBleResponseListener<BleResponse<Boolean>> listener) {
        try {
            // The first of onDisconnect or the timer message reports; later messages are ignored.
            // As with connect, a message without obj counts as failure.
            Handler handler = new Handler(new Handler.Callback(){
                private boolean finished = false;

                @Override
                public boolean handleMessage(Message msg) {
                    if (finished) return false;
                    finished = true;
                    DelayedTimer.getInstance().cancelTimer();
                    boolean result = msg.obj != null?(boolean)msg.obj:false;
                    notifyResponse(listener, result?"断开连接成功":"断开连接失败", result, 0);
                    return false;
                }
            });
            // Connect events are ignored here; only onDisconnect feeds the handler.
            IBleConnectListener connectListener = new IBleConnectListener() {
                @Override
                public void onConnect(boolean result) {
                }

                @Override
                public void onDisconnect(boolean result) {

                    Message msg = handler.obtainMessage();
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            this.bleDriver.disconnect(connectListener);
            // A fixed 5000 ms literal bounds the disconnect wait, rather than one of the timeout
            // fields.
            DelayedTimer.getInstance().scheduleMessage(5000, handler, 0);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResponse(listener, "断开连接失败", false, -1);
        }
    }

    /**
     * 判断是否连接
     * 可用于长连接监听
     * @return 是否连接
     */
    public boolean isConnected() {

        try {
            // This is the blocking pattern used by most getters below: a new queue and responder
            // for each call, the same responder handed to the driver, and the same pair pulled
            // with the call's timeout.
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            this.bleDriver.isConnected(responder);
            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            // false covers both "not connected" and "no answer within 3000 ms".
            return result == null ? false : result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取固件版本
     * @return 固件版本
     */
    public String getFirmwareVersion(){

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // A null return means no answer within 3000 ms, a null reply from the driver, or an
            // exception.
            this.bleDriver.getFirmwareVersion(responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取运动数据
     * @param index 数据的索引
     * @return 运动数据
     */
    public BleSportBean getSportData(int index){

        try {
            SynchronousQueue<BleSportBean> queue  = createQueue();
            SyncResponder<BleSportBean> responder = createResponder(queue);
            // index goes to the driver unchecked; getSportList walks it from 0.
            this.bleDriver.getSportData(index, responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取运动数据列表
     * @param count      运动数据最大条数
     * @param listener 运动记录
     */
    public void getSportList(final int count, final IBleResponseListener<BleResponse<List<BleSportBean>>> listener){

        // A count of 0 or less is reported with -1 at once. Otherwise a new thread reads indices 0
        // to count-1 one after another, each waiting up to 3000 ms. Example: count 4 with a silent
        // device takes about 12 s and reports an empty list with code 0.
        if(count > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BleSportBean> list = new ArrayList<BleSportBean>();
                    for (int i = 0; i < count; i++) {
                        // Null entries are skipped, so the list can be shorter than count and does
                        // not record which indices were missing.
                        BleSportBean sport = getSportData(i);
                        if (sport != null) {
                            list.add(sport);
                        }
                    }
                    notifyResponse(listener, "获取运动数据成功", list, 0);
                }
            }).start();
        }else{
            notifyResponse(listener, "获取运动数据失败", null, -1);
        }
    }

    /**
     * 获取运动数据(new)
     * @param index 数据的索引
     * @return 运动数据
     */
    public BleSportDetailBean getSportDetail(int index){

        try {
            SynchronousQueue<BleSportDetailBean> queue  = createQueue();
            SyncResponder<BleSportDetailBean> responder = createResponder(queue);
            // Same blocking pattern as getSportData, against the driver's detail query.
            this.bleDriver.getSportDetail(index, responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取运动数据列表(new)
     * @param count      运动数据最大条数
     * @param listener 运动记录
     */
    public void getSportDetailList(final int count, final IBleResponseListener<BleResponse<List<BleSportDetailBean>>> listener){

        // Same flow as getSportList: indices 0 to count-1 are read in turn on a new thread, nulls
        // are skipped, and count 0 or less is reported with -1.
        if(count > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BleSportDetailBean> list = new ArrayList<BleSportDetailBean>();
                    for (int i = 0; i < count; i++) {
                        BleSportDetailBean sport = getSportDetail(i);
                        if (sport != null) {
                            list.add(sport);
                        }
                    }
                    notifyResponse(listener, "获取运动数据成功", list, 0);
                }
            }).start();
        }else{
            notifyResponse(listener, "获取运动数据失败", null, -1);
        }
    }

    /**
     * 获取睡眠数据
     * @param index 数据的索引
     * @return 睡眠数据
     */
    public BleSleepBean getSleepData(int index){

        try {
            SynchronousQueue<BleSleepBean> queue = createQueue();
            SyncResponder<BleSleepBean> responder = createResponder(queue);
            // A null return means no answer within 3000 ms, a null reply or an exception.
            this.bleDriver.getSleepData(index, responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取睡眠数据列表
     * @param count 睡眠数据最大条数
     * @param listener 睡眠记录
     */
    public void getSleepList(final int count, final IBleResponseListener<BleResponse<List<BleSleepBean>>> listener){

        // Same sequential flow as getSportList, reading sleep records 0 to count-1 on a new thread
        // and skipping nulls.
        if(count > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BleSleepBean> list = new ArrayList<BleSleepBean>();
                    for (int i = 0; i < count; i++) {
                        BleSleepBean sleep = getSleepData(i);
                        if (sleep != null) {
                            list.add(sleep);
                        }
                    }
                    notifyResponse(listener, "获取睡眠数据成功", list, 0);
                }
            }).start();
        }else{
            notifyResponse(listener, "获取睡眠数据失败", null, -1);
        }
    }

    /**
     * 释放资源
     */
    public void dispose() {

        try {
            // Only the driver is told to release its resources; an exception is printed and
            // otherwise ignored.
            this.bleDriver.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启SE
     */
    public boolean powerOnSe() {

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            // Power-on success is whatever Boolean the driver reports; no answer within 3000 ms
            // becomes false.
            this.bleDriver.sePowerOn(responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result == null ? false : result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭SE
     */
    public boolean powerOffSe() {

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            // Same as powerOnSe, using the driver's power-off call.
            this.bleDriver.sePowerOff(responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result == null ? false : result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取SE状态
     * @return true-开启 false-关闭
     */
    public boolean checkSeStatus() {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // Sends the select APDU from the builder and waits for the raw response string.
            this.bleDriver.sendApdu(getApduCommandBuilder().selectCommand(), responder);

            // Whether the SE counts as on is decided entirely by SeResponseParser.isSuccess on
            // that string, which is null when nothing arrived.
            return SeResponseParser.isSuccess(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取SE余额
     * @return 余额信息
     */
    public float getSeBalance() {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            this.bleDriver.sendApdu(getApduCommandBuilder().getBalanceCommand(), responder);
            // 0f is returned here only when an exception escapes; what a null or short response
            // parses to is up to SeResponseParser.getBalance.
            return SeResponseParser.getBalance(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * 获取SE卡号
     */
    public SeCardNumberBean getSeCardNumber() {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // Reads the binary file through the builder's read-binary APDU, and the parser turns
            // the response into card-number fields.
            this.bleDriver.sendApdu(getApduCommandBuilder().readBinaryCommand(), responder);
            return SeResponseParser.getCardNumberInfo(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取存储TLV信息
     */
    public String getSeInfo() {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // Reads the record file and returns only the data field the parser extracts.
            this.bleDriver.sendApdu(getApduCommandBuilder().readRecordFileCommand(), responder);
            return SeResponseParser.getDataField(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取SE交易记录
     * @param index 记录索引
     */
    public SeTranRecordBean getSeTranRecord(int index) {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // The record number goes into readRecordCommand; getSeTranRecordList counts it from 1,
            // not 0.
            this.bleDriver.sendApdu(getApduCommandBuilder().readRecordCommand(index), responder);
            return SeResponseParser.parseTranRecord(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取交易记录列表
     * @param count 交易最大条数(不可超过10条)
     * @param listener 记录
     */
    public void getSeTranRecordList(final int count, final IBleResponseListener<BleResponse<List<SeTranRecordBean>>> listener) {

        // Only counts from 1 to 10 inclusive start a thread; anything else is reported with -2.
        // Inside the thread any exception ends the whole read with -1 and discards the records
        // collected so far.
        if(count > 0 && count <= 10) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<SeTranRecordBean> list = new ArrayList<SeTranRecordBean>();
                        // Records are read one at a time, from 1 to count.
                        for (int i = 1; i <= count; i++) {
                            SeTranRecordBean sport = getSeTranRecord(i);
                            // A record with an empty year or the year "0000" is treated as an
                            // empty slot. Example: with count 10 and three real transactions, the
                            // list holds 3 entries, provided the other slots report "0000".
                            if (sport != null && !TextUtils.isEmpty(sport.tranYear) && !"0000".equals(sport.tranYear)) {
                                list.add(sport);
                            }
                        }
                        notifyResponse(listener, "获取交易记录成功", list, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResponse(listener, "获取交易记录失败", null, -1);
                    }
                }
            }).start();
        }else{
            notifyResponse(listener, "获取交易记录失败", null, -2);
        }
    }

    /**
     * SE APP信息
     */
    public String getSeAppInfo() {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // initDebitCommand is built with the amount "0.00", and only the issuer field of the
            // reply is returned.
            this.bleDriver.sendApdu(getApduCommandBuilder().initDebitCommand("0.00"), responder);
            return SeResponseParser.getIssueField(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE充值申请
     * @param amount 充值金额(格式"500.00")
     * @return 充值返回数据
     */
    public SeRechargeBean seRecharge(String amount) {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // First step of a recharge. amount is a decimal string such as "500.00", and the
            // parsed reply supplies the data that getSeCardData needs afterwards.
            this.bleDriver.sendApdu(getApduCommandBuilder().initLoadCommand(amount), responder);
            return SeResponseParser.parseRechargeRecord(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SE充值
     * @param data 上一步充值申请返回的data
     */
    public String getSeCardData(String data) {

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // Second step of a recharge: creditCommand is built from the data returned by
            // seRecharge, so seRecharge must run first.
            this.bleDriver.sendApdu(getApduCommandBuilder().creditCommand(data), responder);
            return SeResponseParser.getRechargeField(pullSyncQueue(queryTimeout, queue, responder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送原始的APDU(加密)
     * @param apdu SO对APDU的加密过的指令
     */
    public String sendSeApdu(String apdu){

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            // The APDU string is passed to the driver unchanged, and the raw response string is
            // returned without parsing.
            this.bleDriver.sendApdu(apdu, responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isUltimateSupported(){
        // Checked by every method that casts bleDriver to IEtuBleUltimate, and before each such
        // cast.
        return this.bleDriver instanceof IEtuBleUltimate;
    }

    /**
     * 获取地区版本
     */
    public String getZone2(){

        // Returns null when the driver lacks the extended interface, the same value as "no
        // answer".
        if(!isUltimateSupported()) return null;

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getZone(responder);

            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取电量(大版)
     * @return 电量
     */
    public int getDeviceBattery2() {

        // Returns 0 both when the driver lacks the extended interface and when the device does not
        // answer within 3000 ms.
        if(!isUltimateSupported()) return 0;

        try {
            SynchronousQueue<Integer> queue = createQueue();
            SyncResponder<Integer> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getDeviceBattery(responder);

            Integer result = pullSyncQueue(queryTimeout, queue, responder);
            return result == null?0:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置脉冲器系统时间(大版)
     */
    public boolean syncTime2(){

        // Returns false when the driver lacks the extended interface or when the device does not
        // confirm within 3000 ms.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).syncTime(responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result == null?false:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取脉冲器系统时间(大版)
     */
    public String getDeviceTime2(){

        // Returns null when the driver lacks the extended interface or when no time arrives within
        // 3000 ms.
        if(!isUltimateSupported()) return null;

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getDeviceTime(responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 测试心率(大版)
     */
    public void testHeartRate2(final IBleResponseListener<BleResponse<String>> listener){

        // Without the extended interface this reports -1 at once. Otherwise a new thread waits up
        // to 65000 ms, so the caller is not blocked.
        if(!isUltimateSupported()) {
            notifyResponse(listener, "当前版本不支持", null, -1);
            return;
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SynchronousQueue<String> queue = createQueue();
                        SyncResponder<String> responder = createResponder(queue);
                        ((IEtuBleUltimate) bleDriver).testHeartRate(responder);

                        String result =  pullSyncQueue(longTimeout, queue, responder);
                        // Reported with code 0 even when result is null because nothing arrived in
                        // time.
                        notifyResponse(listener, "测试心率成功", result, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResponse(listener, "测试心率失败", null, -2);
                    }
                }
            }).start();
        }
    }

    /**
     * 获取心率数据(大版)
     */
    public void getHeartRateList2(final IBleResponseListener<BleResponse<List<BleHeartRateBean>>> listener){

        // The extended-interface check runs on the caller's thread, and the query itself runs on a
        // new thread.
        if(!isUltimateSupported()) {
            notifyResponse(listener, "当前版本不支持", null, -1);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue<List<BleHeartRateBean>> queue = createQueue();
                    SyncResponder<List<BleHeartRateBean>> responder = createResponder(queue);
                    ((IEtuBleUltimate) bleDriver).getHeartRateList(responder);

                    // Only 3000 ms is allowed here; a null list after a timeout is still reported
                    // with code 0.
                    List<BleHeartRateBean> list =  pullSyncQueue(queryTimeout, queue, responder);
                    notifyResponse(listener, "获取心率数据成功", list, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResponse(listener, "获取心率数据失败", null, -2);
                }
            }
        }).start();
    }

    /**
     * 设置NFC信息
     * @param nfc
     */
    public boolean setNfc(String nfc){

        // Returns false when the driver lacks the extended interface; nfc is passed through
        // unchanged.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setNFC(nfc, responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取NFC信息
     */
    public String getNfc(){

        // Returns null when the driver lacks the extended interface or when nothing arrives within
        // 3000 ms.
        if(!isUltimateSupported()) return null;

        try {
            SynchronousQueue<String> queue = createQueue();
            SyncResponder<String> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getNFC(responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置运动目标(大板)
     * @param target 单位步
     */
    public boolean setSportTarget2(int target){

        // target is passed unchecked. false means the driver lacks the extended interface, the
        // device refused, or there was no reply within 3000 ms.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setSportTarget(target, responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取运动目标(大板)
     * @return 单位步
     */
    public int getSportTarget2(){

        // Returns 0 when the driver lacks the extended interface or when no reply arrives.
        if(!isUltimateSupported()) return 0;

        try {
            SynchronousQueue<Integer> queue = createQueue();
            SyncResponder<Integer> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getSportTarget(responder);

            Integer result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?0:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     *  设置闹钟
     * @param index 闹钟序号
     * @param open 闹钟类型(关/开)
     * @param week 闹钟周期(binary string)
     * @param hour 闹钟时
     * @param minute 闹钟分
     */
    public boolean setAlarm2(int index, boolean open, String week, int hour, int minute){

        // open becomes 1 or 0, and week is parsed as a base-2 number before the driver is called.
        // Example: "0000011" gives 3 and "1111111" gives 127. A null, empty or non-binary week
        // throws before any command is sent.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setAlarm(index, open?1:0, hour, minute, Integer.parseInt(week,2),
                    responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取闹钟设置(大板)
     */
    public void getAlarmList2(final IBleResponseListener<BleResponse<List<BleAlarmBean>>> listener){

        if(!isUltimateSupported()) {
            notifyResponse(listener, "当前版本不支持", null, -1);
            return;
        }
        // The query runs on a new thread with a 3000 ms limit, and a null list after a timeout is
        // still reported with code 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue<List<BleAlarmBean>> queue = createQueue();
                    SyncResponder<List<BleAlarmBean>> responder = createResponder(queue);
                    ((IEtuBleUltimate) bleDriver).getAlarmList(responder);

                    List<BleAlarmBean> list = pullSyncQueue(queryTimeout, queue, responder);
                    notifyResponse(listener, "获取闹钟数据成功", list, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResponse(listener, "获取闹钟数据失败", null, -2);
                }
            }
        }).start();
    }

    /**
     * 设置开关状态(大板)
     * @param sedentary 久坐开关
     * @param dnd 勿扰开关
     * @param push 信息推送开关
     * @param find 查找手机开关
     * @param nfc NFC开关
     * @param inversed
     * @param raise 抬手亮屏
     * @param test
     */
    public boolean setSwitchState2(boolean sedentary, boolean dnd, boolean push, boolean find, boolean nfc,
                                   boolean inversed, boolean raise, boolean test){

        // The eight flags are passed to the driver in the same order as the parameters.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setSwitchState(sedentary, dnd,
                    push, find, nfc, inversed, raise, test, responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取开关状态(大板)
     */
    public BleSwitchStateBean getSwitchState2(){

        // Returns null when the driver lacks the extended interface or when nothing arrives within
        // 3000 ms.
        if(!isUltimateSupported()) return null;

        try {
            SynchronousQueue<BleSwitchStateBean> queue = createQueue();
            SyncResponder<BleSwitchStateBean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getSwitchState(responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置信息提醒(大板)
     * @param type 提醒类型
     * @param remind 提醒状态 binary string
     */
    public boolean setRemind2(int type, String remind){

        // type and the binary-string remind are passed unchanged; unlike week in setAlarm2, remind
        // is not parsed here.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setRemind(type, remind, responder);
            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置久坐提醒(大板)
     * @param week 设置周期binary string(周日~周一,周日在前)
     * @param beginHour 开始时
     * @param beginMinute 开始分
     * @param endHour 结束时
     * @param endMinute 结束分
     * @param interval 间隔(分钟)
     */
    public boolean setSedentaryRemind2(String week, int beginHour, int beginMinute,
                                       int endHour, int endMinute, int interval){

        // week is parsed as a base-2 number, as in setAlarm2, but it is passed to the driver after
        // interval. Example: "1000001" gives 65. Only NumberFormatException is caught.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setSedentaryRemind(beginHour, beginMinute,
                    endHour, endMinute,
                    interval,
                    Integer.parseInt(week, 2),
                    responder);

            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取久坐提醒(大板)
     */
    public BleSedentaryRemindBean getSedentaryRemind2(){

        // Returns null when the driver lacks the extended interface or when nothing arrives within
        // 3000 ms.
        if(!isUltimateSupported()) return null;

        try {
            SynchronousQueue<BleSedentaryRemindBean> queue = createQueue();
            SyncResponder<BleSedentaryRemindBean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).getSedentaryRemind(responder);
            return pullSyncQueue(queryTimeout, queue, responder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置来电状态(大板)
     * @param state
     * @param busy
     */
    public boolean setCallState2(int state, String busy){

        // state and busy are passed unchanged; false covers a missing extended interface, a
        // refusal and a timeout alike.
        if(!isUltimateSupported()) return false;

        try {
            SynchronousQueue<Boolean> queue = createQueue();
            SyncResponder<Boolean> responder = createResponder(queue);
            ((IEtuBleUltimate) this.bleDriver).setCallState(state, busy, responder);
            Boolean result = pullSyncQueue(queryTimeout, queue, responder);
            return result==null?false:result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 升级固件(大板)
     * @param file
     * @param listener
     */
    public void upgradeFirmware(String file, final IBleUpgradeListener listener){

        // With no listener the method returns silently and no upgrade starts.
        if(listener == null)
            return;

        // The unsupported case is reported straight to the listener on the calling thread, not
        // through mainHandler.
        if(!isUltimateSupported()) {
            listener.onFailure("当前版本不支持");
            return;
        }

        try{

            // what 0 to 3 come from the driver's callbacks, and what 4 is the DelayedTimer message
            // scheduled with ioTimeout. Only what 4 sets finished. Success and failure cancel the
            // timer, but later driver messages can still reach the listener.
            final Handler handler = new Handler(new Handler.Callback(){
                private int progress = -1;
                private boolean finished = false;

                @Override
                public boolean handleMessage(Message msg) {
                    // Once the timeout has been reported, every later driver message is ignored.
                    if(finished) return false;

                    switch (msg.what){
                        case 0: // 开始

                            listener.onStart();
                            break;
                        case 1: // 升级进度

                            // Progress only moves forward: values not above the last one stored
                            // are dropped, and values above 100 are reported as 100. Example: 40,
                            // 35, 120, 130 give onProgress(40), onProgress(100), onProgress(100),
                            // because the stored value is clamped to 100 and 130 is still larger.
                            int obj = (Integer)msg.obj;
                            if( obj > progress){
                                progress = obj;
                                if(progress > 100)
                                    progress = 100;
                                listener.onProgress(progress);
                            }
                            break;
                        case 2: // 升级成功

                            // The timer is cancelled so that the what-4 timeout does not follow a
                            // success.
                            listener.onSuccess();
                            DelayedTimer.getInstance().cancelTimer();
                            break;
                        case 3: // 升级失败

                            listener.onFailure((String)msg.obj);
                            DelayedTimer.getInstance().cancelTimer();
                            break;
                        case 4: // 升级超时

                            // Marks the upgrade as over before reporting, so late success or
                            // progress messages from the driver are ignored.
                            finished = true;
                            listener.onFailure("升级超时");
                            break;
                    }
                    return false;
                }
            });

            IBleUpdateListener updateListener = new IBleUpdateListener(){
                @Override
                public void onStart() {
                    // Each driver callback becomes a message, so the listener methods run on the
                    // handler's thread whatever thread the driver calls from.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                @Override
                public void onProgress(int progress) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String message) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            };
            ((IEtuBleUltimate) this.bleDriver).updateOta(file, updateListener);
            // The timeout is scheduled only after updateOta returns; an exception from updateOta
            // skips it and goes to the catch.
            DelayedTimer.getInstance().scheduleMessage(ioTimeout, handler, 4);
        }catch (Exception e){
            e.printStackTrace();
            // Covers failures while creating the handler, for example when the calling thread has
            // no Looper, and failures from updateOta.
            listener.onFailure("固件升级失败");
        }
    }

    /**
     * 恢复出厂设置(大板)
     */
    public void restoreFactory(final IBleResponseListener<BleResponse<Boolean>> listener){

        // Without the extended interface this reports false with -1. Otherwise a new thread waits
        // up to 10000 ms for the device.
        if(!isUltimateSupported()) {
            notifyResponse(listener, "当前版本不支持", false, -1);
            return;
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SynchronousQueue<Boolean> queue = createQueue();
                        SyncResponder<Boolean> responder = createResponder(queue);
                        ((IEtuBleUltimate) bleDriver).restore(responder);

                        // No reply within 10000 ms becomes false.
                        Boolean result =  pullSyncQueue(restoreTimeout, queue, responder);
                        result = result == null?false:result;
                        // The success message and code 0 are sent whatever the outcome; result
                        // carries whether the restore was confirmed.
                        notifyResponse(listener, "恢复出厂设置成功", result, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResponse(listener, "恢复出厂设置失败", false, -2);
                    }
                }
            }).start();
        }
    }
}
