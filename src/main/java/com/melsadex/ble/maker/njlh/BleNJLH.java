/*
 * Bridges a generic wearable Bluetooth interface to the BleUtils library. Each request method
 * stores its response listener under a BleAction key and sends one command; replies come back
 * later through the nested BleDataCallback as a string map keyed by "head". The callback parses
 * the map and hands the result to the stored listener through respond. The shared currentAction
 * field marks connect, disconnect, firmware update, factory reset and secure-element power
 * operations, and replies for those are handled only while it still holds the matching action. The
 * firmware update is a chain driven by device replies: initOTA loads the file chunks, each
 * acknowledgment sends the next chunk, and an empty chunk list triggers startOTA.
 */
package com.melsadex.ble.maker.njlh;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.melsadex.ble.IEtuBleUltimate;
import com.melsadex.ble.base.BleAction;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BlePersonalDataBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.listener.IBleConnectListener;
import com.melsadex.ble.listener.IBleRespondListener;
import com.melsadex.ble.listener.IBleScanListener;
import com.melsadex.ble.listener.IBleUpdateListener;
import com.melsadex.ble.maker.njlh.util.BleLogger;
import com.melsadex.ble.maker.njlh.util.HexCodec;
import com.melsadex.ble.maker.njlh.util.TimeFormat;
import com.melsadex.ble.util.DateUtils;
import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.service.FileUtils;
import com.veltedor.lib.utils.CallBackDataListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BleNJLH implements IEtuBleUltimate {
    private Context context; //上下文
    private IBleScanListener scanListener; //扫描监听
    /**
     * Set by connect, disconnect, updateOta, restore and the two secure-element power calls. The
     * callback checks it before acting on connection-state changes, OTA replies, factory-reset
     * replies and power replies, so a later action that overwrites it makes replies for the
     * earlier one be ignored.
     */
    protected BleAction currentAction; //当前动作/状态
    private IBleConnectListener connectListener; //连接监听
    private IBleUpdateListener updateListener; //升级监听
    private BleUtils bleUtils; //蓝牙接入工具类
    private String otaFilePath;//升级文件的路径
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); //日期格式化
    /**
     * Index of the most recent sport, sport-detail or sleep request. Reply handlers use it to
     * compute the day-start timestamp and, for five-minute detail, to reject a reply for a
     * different index. A later request of any of these three kinds overwrites it.
     */
    private int dataIndex = 0;
    /**
     * Firmware chunks still to send during an update. The head of the list is the chunk currently
     * in flight, and it is removed only when the device acknowledges it with Success.
     */
    private ArrayList<byte[]> otaPackets = new ArrayList<>();
    /**
     * Chunk count captured once, when the chunks are loaded. It is kept as a float so the progress
     * division is fractional, and cast to int when computing the index of the chunk being sent.
     */
    private float otaTotal = 0;
    /**
     * Fraction from 0 to 1 of acknowledged chunks, recomputed after each acknowledgment. It is
     * reset to 0 when a new update starts.
     */
    private float otaProgress = 0;

    /**
     * 按动作保存回复监听
     * <p>
     * 收到数据后取出监听并返回给上层（比如：电量数据、心率数据）
     */
    private Map<BleAction, IBleRespondListener> responseListeners = new HashMap<>();

    /**
     * Keeps one listener per action. A second request of the same action before its reply replaces
     * the first listener, which is then never answered.
     */
    private void putListener(BleAction bleAction, IBleRespondListener listener) {
        responseListeners.put(bleAction, listener);
    }

    /**
     * Removes the entry as it reads it, so each registered listener is answered at most once. A
     * later reply for the same action with no new request finds null.
     */
    private IBleRespondListener takeListener(BleAction bleAction) {
        IBleRespondListener listener = responseListeners.get(bleAction);
        responseListeners.remove(bleAction);
        return listener;
    }

    /**
     * Must run before any other method, because every command goes through bleUtils and every
     * reply comes through the callback registered here.
     */
    @Override
    public void init(Context context) {
        this.context = context;

        BleUtils.balanceCardType = 2;

        // Reuses the library's shared instance when one exists, so the callback below is attached
        // to that instance rather than to a new one; otherwise a new instance is built with this
        // context.
        if (BleUtils.getInstance() == null)
            bleUtils = new BleUtils(context);
        else
            bleUtils = BleUtils.getInstance();
        // All replies, connection-state changes and scan results for this class arrive through
        // this callback object.
        bleUtils.setCallBackDataListener(new BleDataCallback());
        FileUtils.mContext = context;
    }

    /**
     * 机型
     */
    private String model;

    /**
     * The model string selects command variants in several methods and filters scan results. While
     * it is null or empty, no name filter is applied during scanning.
     */
    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public void startScan(IBleScanListener scanListener) {
        try {
            BleLogger.log("-> start scan");
            // The listener is stored before scanning starts so that devices found right away are
            // delivered. stopScan clears it, and after that found devices are dropped.
            this.scanListener = scanListener;
            bleUtils.starScan();
        } catch (Exception e) {
            BleLogger.log("-> start scan error " + e);
        }
    }

    @Override
    public void stopScan() {
        try {
            BleLogger.log("-> stop Scan");
            this.scanListener = null;
            bleUtils.stopScan();
        } catch (Exception e) {
            BleLogger.log("-> stop Scan error " + e);
        }
    }

    @Override
    public void connect(String address, IBleConnectListener connectListener) {
        try {
            BleLogger.log("-> connect " + address);
            // Marks a pending connect so that getBluetoothConnectState reports through onConnect.
            // If any later call sets currentAction to another action, connection-state changes are
            // no longer reported.
            currentAction = BleAction.CONNECT;
            this.connectListener = connectListener;
            bleUtils.connectDevice(address);
        } catch (Exception e) {
            BleLogger.log("-> connect " + address + " error " + e);
        }
    }

    @Override
    public void connectSure(IBleRespondListener<Boolean> connectSureListener) {
        try {
            BleLogger.log("-> connect sure");
            // The listener is registered before the command is sent so that a fast reply still
            // finds it. If sending throws, the connection is torn down with no disconnect
            // listener, and this listener is left in the map.
            putListener(BleAction.CONNECT_SURE, connectSureListener);
            bleUtils.connectDeviceSure();
        } catch (Exception e) {
            BleLogger.log("-> connect sure error " + e);
            disconnect(null);
        }
    }

    @Override
    public void disconnect(IBleConnectListener disconnectListener) {
        try {
            BleLogger.log("-> disconnect device");
            currentAction = BleAction.DISCONNECT;
            // Replaces the connect listener. When the argument is null, the disconnect outcome is
            // only logged.
            this.connectListener = disconnectListener;
            bleUtils.disconnectDevice();
        } catch (Exception e) {
            BleLogger.log("-> disconnect device error " + e);
        }
    }

    @Override
    public void isConnected(IBleRespondListener<Boolean> listener) {
        // The listener is registered and answered within the same call, so it receives the current
        // state synchronously and nothing stays in the map.
        putListener(BleAction.GET_BLE_STATE, listener);
        boolean connected = bleUtils.getBleState();
        respond(BleAction.GET_BLE_STATE, connected);
        BleLogger.log("-> get ble state: " + connected);
    }

    @Override
    public void getSportData(int index, IBleRespondListener<BleSportBean> sportBeanListener) {
        BleLogger.log("-> get sport data: " + index);
        putListener(BleAction.GET_SPORT_DATA, sportBeanListener);
        // Saved so the reply handler can derive the day-start timestamp for this index.
        dataIndex = index;
        bleUtils.getSportData(index);
    }

    @Override
    public void getSportDetail(int index, IBleRespondListener<BleSportDetailBean> sportDetailBeanListener) {
        BleLogger.log("-> get sport detail data: " + index);
        putListener(BleAction.GET_SPORT_DETAIL, sportDetailBeanListener);
        dataIndex = index;
        // The special model uses five-minute data and other models use hourly data. The replies
        // arrive under different heads, but both answer the GET_SPORT_DETAIL listener.
        if ("PAPA-BS".equals(model)) 
            bleUtils.getSportDataByFiveMinute(index);
        else
            bleUtils.getOneHourSportData(index);
    }

    @Override
    public void getSleepData(int index, IBleRespondListener<BleSleepBean> sleepBeanListener) {
        BleLogger.log("-> get sleep data: " + index);
        putListener(BleAction.GET_SLEEP_DATA, sleepBeanListener);
        dataIndex = index;
        bleUtils.getSleepData(index);
    }

    @Override
    public void getFirmwareVersion(IBleRespondListener<String> firmwareVersionListener) {
        BleLogger.log("-> get device info");
        putListener(BleAction.GET_FIRMWARE_VERSION, firmwareVersionListener);
        bleUtils.getDeviceInfo();
    }

    @Override
    public void testHeartRate(IBleRespondListener<String> testHeartRateListener) {
        try {
            BleLogger.log("-> test Heart");
            // Only the special model supports this. For other models the listener is answered at
            // once with null and no command is sent.
            if ("PAPA-BS".equals(model)) {
                putListener(BleAction.TEST_HEART, testHeartRateListener);
                bleUtils.testHeart();
            } else
                testHeartRateListener.onRespond(null);
        } catch (Exception e) {
            BleLogger.log("-> test Heart error " + e);
        }
    }

    @Override
    public void getHeartRateList(IBleRespondListener<List<BleHeartRateBean>> heartRateListener) {
        try {
            BleLogger.log("-> get Heart");
            // Same model gate as testHeartRate: other models get an immediate null instead of a
            // list.
            if ("PAPA-BS".equals(model)) {
                putListener(BleAction.GET_HEART, heartRateListener);
                bleUtils.getHeart();
            } else
                heartRateListener.onRespond(null);
        } catch (Exception e) {
            BleLogger.log("-> get Heart error " + e);
        }
    }

    @Override
    public void getZone(IBleRespondListener<String> getZoneListener) {
        BleLogger.log("-> get zone");
        putListener(BleAction.GET_ZONE, getZoneListener);
        bleUtils.getWathcZone();
    }

    @Override
    public void getDeviceTime(IBleRespondListener<String> getDeviceTimeListener) {
        try {
            BleLogger.log("-> get Device Time");
            putListener(BleAction.GET_DEVICE_TIME, getDeviceTimeListener);
            bleUtils.getDeviceTime();
        } catch (Exception e) {
            BleLogger.log("-> get Device Time error " + e);
        }
    }

    @Override
    public void getDeviceBattery(IBleRespondListener<Integer> getBatteryListener) {
        BleLogger.log("-> get device battery");
        putListener(BleAction.GET_DEVICE_BATTERY, getBatteryListener);
        bleUtils.getDeviceBattery();
    }

    @Override
    public void setNFC(String cardNumber, IBleRespondListener<Boolean> setNFCListener) {
        try {
            BleLogger.log("-> set NFC");
            putListener(BleAction.SET_NFC, setNFCListener);
            bleUtils.setNFC(cardNumber);
        } catch (Exception e) {
            BleLogger.log("-> set NFC error " + e);
        }
    }

    @Override
    public void getNFC(IBleRespondListener<String> getNFCListener) {
        BleLogger.log("-> get NFC");
        putListener(BleAction.GET_NFC, getNFCListener);
        bleUtils.getNFC();
    }

    @Override
    public void syncTime(IBleRespondListener<Boolean> syncTimeListener) {
        BleLogger.log("-> set sync time");
        putListener(BleAction.SET_SYNC_TIME, syncTimeListener);
        bleUtils.setSyncTime();
    }

    @Override
    public void setSportTarget(int target, IBleRespondListener<Boolean> setSportTargetListener) {
        try {
            BleLogger.log("-> set Sport Target");
            putListener(BleAction.SET_SPORT_TARGET, setSportTargetListener);
            bleUtils.setSportTarget(target);
        } catch (Exception e) {
            BleLogger.log("-> set Sport Target error " + e);
        }
    }

    @Override
    public void getSportTarget(IBleRespondListener<Integer> getSportTargetListener) {
        try {
            BleLogger.log("-> get Sport Target");
            putListener(BleAction.GET_SPORT_TARGET, getSportTargetListener);
            bleUtils.getSportTarget();
        } catch (Exception e) {
            BleLogger.log("-> get Sport Target error " + e);
        }
    }

    @Override
    public void setAlarm(int id, int hour, int min, int isOpen, int week, IBleRespondListener<Boolean> setAlarmListener) {
        try {
            BleLogger.log("-> set Alarm");
            putListener(BleAction.SET_ALARM, setAlarmListener);
            bleUtils.setAlarm(id, hour, min, isOpen, week);
        } catch (Exception e) {
            BleLogger.log("-> set Alarm error " + e);
        }
    }

    @Override
    public void getAlarmList(IBleRespondListener<List<BleAlarmBean>> setAlarmListener) {
        BleLogger.log("-> get alarm");
        putListener(BleAction.GET_ALARM, setAlarmListener);
        bleUtils.getAlarm();
    }

    @Override
    public void setSwitchState(boolean disconnectSwitch, boolean incomingSwitch, boolean answerSwitch, boolean smsSwitch, boolean wechatSwitch, boolean qqSwitch, boolean smartLockSwitch, boolean nfcSwitch, IBleRespondListener<Boolean> setSwitchStateListener) {
        try {
            BleLogger.log("-> set Switch State");
            putListener(BleAction.SET_SWITCH_STATE, setSwitchStateListener);
            // The special model takes eight flags. Other models take only the first five, so the
            // qq, smart-lock and NFC values are not sent to them. Each boolean is sent as 1 or 0.
            if ("PAPA-BS".equals(model)) 
                bleUtils.setSwitchStateN056(disconnectSwitch ? 1 : 0, incomingSwitch ? 1 : 0, answerSwitch ? 1 : 0, smsSwitch ? 1 : 0, wechatSwitch ? 1 : 0, qqSwitch ? 1 : 0, smartLockSwitch ? 1 : 0, nfcSwitch ? 1 : 0);
             else 
                bleUtils.setSwitchState(disconnectSwitch ? 1 : 0, incomingSwitch ? 1 : 0, answerSwitch ? 1 : 0, smsSwitch ? 1 : 0, wechatSwitch ? 1 : 0);
            
        } catch (Exception e) {
            BleLogger.log("-> set Switch State error " + e);
        }
    }

    @Override
    public void getSwitchState(IBleRespondListener<BleSwitchStateBean> switchListener) {
        BleLogger.log("-> get switch state");
        putListener(BleAction.GET_SWITCH_STATE, switchListener);
        // Replies from both variants are handled by the same case in the callback and answer
        // GET_SWITCH_STATE.
        if ("PAPA-BS".equals(model)) 
            bleUtils.getSwitchStateN056();
         else 
            bleUtils.getSwitchState();
        
    }

    @Override
    public void setRemind(int which, String remid, IBleRespondListener<Boolean> setRemindListener) {
        try {
            BleLogger.log("-> set Remind");
            putListener(BleAction.SET_REMIND, setRemindListener);
            bleUtils.setRemind(which, remid);
        } catch (Exception e) {
            BleLogger.log("-> set Remind error " + e);
        }
    }

    @Override
    public void setSedentaryRemind(int startTime, int endTime, int startTime2, int endTime2, int timeInterval, int repeat, IBleRespondListener<Boolean> setSedentaryRemindListener) {
        try {
            BleLogger.log("-> set Sentary Remind");
            putListener(BleAction.SET_SEDENTARY_REMIND, setSedentaryRemindListener);
            bleUtils.setSentaryRemind(startTime, endTime, startTime2, endTime2, timeInterval, repeat);
        } catch (Exception e) {
            BleLogger.log("-> set Sentary Remind error " + e);
        }
    }

    @Override
    public void getSedentaryRemind(IBleRespondListener<BleSedentaryRemindBean> sedentaryListener) {
        try {
            BleLogger.log("-> get Sentary Remind");
            putListener(BleAction.GET_SEDENTARY_REMIND, sedentaryListener);
            bleUtils.getSentaryRemind();
        } catch (Exception e) {
            BleLogger.log("-> set Sentary Remind error " + e);
        }
    }

    @Override
    public void updateOta(String filePath, IBleUpdateListener otaListener) {
        // Clears all update state first, so a second update starts from an empty chunk list and
        // zero progress even if the previous one stopped midway.
        otaFilePath = filePath;
        otaPackets.clear();
        otaTotal = 0;
        otaProgress = 0;
        try {
            BleLogger.log("-> startOta");
            currentAction = BleAction.START_OTA;
            updateListener = otaListener;
            // Only the special model can be updated; other models get onFailure and no command is
            // sent. The update continues in the callback: the initOTA reply loads the chunks, each
            // sendOtaPackage acknowledgment sends the next chunk, and the startOTA reply ends the
            // update.
            if ("PAPA-BS".equals(model)) 
                bleUtils.initOTA(otaFilePath);
             else 
                otaListener.onFailure("升级失败，当前设备不支持");
            
        } catch (Exception e) {
            // e.g. initOTA could not read the firmware file
            BleLogger.log("-> startOta error " + e);
            otaListener.onFailure("升级失败");
        }
    }

    @Override
    public void setCallState(int state, String callDate, IBleRespondListener<Boolean> setCallStateListener) {
        try {
            BleLogger.log("-> set Call State");
            putListener(BleAction.SET_CALL_STATE, setCallStateListener);
            bleUtils.setCallState(state, callDate);
        } catch (Exception e) {
            BleLogger.log("-> set Call State error " + e);
        }
    }


    @Override
    public void restore(IBleRespondListener<Boolean> restoreListener) {
        BleLogger.log("-> restore ");
        // Set so that the reset reply is delivered only while no other action has replaced
        // RESTORE.
        currentAction = BleAction.RESTORE;
        putListener(BleAction.RESTORE, restoreListener);
        bleUtils.restoreFactorySettings();
    }

    @Override
    public void sePowerOn(IBleRespondListener<Boolean> powerOffListener) {
        try {
            BleLogger.log("-> SEPower state: " + 1);
            // The power reply does not say which direction was requested, so the handler uses
            // currentAction to decide whether to judge it as power-on or power-off. Issuing the
            // opposite call before the reply arrives changes how the reply is read.
            currentAction = BleAction.SE_POWER_ON;
            putListener(BleAction.SE_POWER_ON, powerOffListener);
            bleUtils.SEPowerState(1);
        } catch (Exception e) {
            BleLogger.log("-> SEPower state: " + 1 + "error " + e);
        }

    }

    @Override
    public void sePowerOff(IBleRespondListener<Boolean> powerOnListener) {
        try {
            BleLogger.log("-> SEPower state: " + 0);
            // Mirror of sePowerOn. A reply counts as success only when its attribute is exactly
            // 00.
            currentAction = BleAction.SE_POWER_OFF;
            putListener(BleAction.SE_POWER_OFF, powerOnListener);
            bleUtils.SEPowerState(0);
        } catch (Exception e) {
            BleLogger.log("-> SEPower state: " + 0 + "error " + e);
        }
    }


    @Override
    public void sendApdu(String apdu, IBleRespondListener<String> dataNeedListener) {
        BleLogger.log("-> send Apdu "+apdu);
        putListener(BleAction.SEND_APDU, dataNeedListener);
        // The APDU is passed in as hex text and sent as raw bytes. The reply's result string is
        // returned to the listener unchanged.
        bleUtils.SendAPDU(HexCodec.hexToBytes(apdu));
    }


    @Override
    public void dispose() {


    }

    /**
     * Does nothing when no listener is waiting for the action, so unsolicited or repeated replies
     * are silently dropped.
     */
    private void respond(BleAction action, Object result) {
        IBleRespondListener listener = takeListener(action);
        if (listener != null) listener.onRespond(result);
    }

    /**
     * 发送固件升级
     */
    private void sendOtaPacket(ArrayList<byte[]> mFirmwareDataPackets) {
        //如果ota byte 集合中有数据，发送数据，否则发送完毕
        if (mFirmwareDataPackets.size() > 0) 
            bleUtils.sendOtaPackage((int) otaTotal - mFirmwareDataPackets.size(), mFirmwareDataPackets.get(0));
         else 
            bleUtils.startOTA();
    }

    /**
     * Splits the firmware file into the packets sent during an update. The packets keep file
     * order, because the sender always transmits the head of the list.
     */
    private ArrayList<byte[]> readFirmwareChunks(String filePath) {
        ArrayList<byte[]> firmwareDataPackets = new ArrayList<>();
        FileInputStream fileInputStream = null;
        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream byteArrayOutputStream = null;
            // Each chunk holds what one read returned, up to 512 bytes. For example, a 1300-byte
            // file normally yields chunks of 512, 512 and 276 bytes.
            byte[] buffer = new byte[512];

            int length = 0;
            while ((length = fileInputStream.read(buffer)) != -1) {
                // A fresh stream per chunk makes each stored array its own copy. Without it, every
                // entry would reflect the reused buffer.
                byteArrayOutputStream = new ByteArrayOutputStream();
                byteArrayOutputStream.write(buffer, 0, length);
                byte[] mTemp = byteArrayOutputStream.toByteArray();
                firmwareDataPackets.add(mTemp);
            }
            if (byteArrayOutputStream != null) byteArrayOutputStream.close();
        } catch (IOException e) {
            // An I/O error returns null rather than a partial list, and the caller treats null as
            // a failed update. An empty file gives an empty list, which makes the caller go
            // straight to startOTA.
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return firmwareDataPackets;
    }

    /**
     * 底层数据回调
     */
    class BleDataCallback implements CallBackDataListener {
        /**
         * Called by the library with one reply per map. The "head" key names the command being
         * answered, and "result" is usually Success or Fail.
         */
        @Override
        public void getBluetoothData(Map<String, String> map) {
            BleLogger.log("map: " + map);

            String head = map.get("head");
            String result = map.get("result");

            // Most cases answer the listener for the matching action: true or parsed data on
            // Success, and false, null or 0 on Fail. A result that is neither leaves the listener
            // waiting in the map.
            switch (head) {
                case "connectDeviceSure":
                    respond(BleAction.CONNECT_SURE, "Success".equals(result));
                    break;

                case "setSyncTime":
                    respond(BleAction.SET_SYNC_TIME, "Success".equals(result));
                    break;

                // Final step of the update chain, reached after the chunk list empties. It is
                // ignored if currentAction no longer holds START_OTA.
                case "startOTA":
                    if (BleAction.START_OTA.equals(currentAction)) {
                        if ("Success".equals(result))
                            updateListener.onSuccess();
                         else
                            updateListener.onFailure("固件升级失败");

                    }
                    break;

                case "getSportTarget":
                    // Spaces are stripped before parsing; for example " 8 000" becomes 8000. A
                    // missing or unparseable value answers 0, the same as Fail.
                    if ("Success".equals(result)) {
                        try {
                            String sportTarget = map.get("target");
                            sportTarget = sportTarget.replace(" ", "").trim();
                            respond(BleAction.GET_SPORT_TARGET, Integer.parseInt(sportTarget));
                        } catch (Exception e) {
                            respond(BleAction.GET_SPORT_TARGET, 0);
                        }
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_SPORT_TARGET, 0);

                    break;
                case "setSportTarget":
                    respond(BleAction.SET_SPORT_TARGET, "Success".equals(result));
                    break;
                case "setNFC":
                    if ("Success".equals(result))
                        respond(BleAction.SET_NFC, true);
                     else if ("Fail".equals(result))
                        respond(BleAction.SET_NFC, false);
                    break;
                case "getWathcZone":
                    if ("Success".equals(result))
                        respond(BleAction.GET_ZONE, map.get("zone"));
                     else if ("Fail".equals(result))
                        respond(BleAction.GET_ZONE, null);
                    break;

                case "getDeviceTime":
                    if ("Success".equals(result))
                        respond(BleAction.GET_DEVICE_TIME, map.get("time"));
                     else if ("Fail".equals(result))
                        respond(BleAction.GET_DEVICE_TIME, null);
                    break;

                case "getSportData":
                    // All numeric fields must parse. Any exception answers null, so the caller
                    // gets either a complete bean or nothing.
                    if ("Success".equals(result)) {
                        try {
                            BleSportBean bleSportBean = new BleSportBean();
                            bleSportBean.steps = Integer.parseInt(map.get("steps"));
                            bleSportBean.distance = Integer.parseInt(map.get("distance"));
                            bleSportBean.calories = Integer.parseInt(map.get("calories"));
                            // The timestamp comes from the requested index, not from the reply, so
                            // it is correct only while dataIndex still holds this request's index.
                            bleSportBean.time = String.valueOf(TimeFormat.getDayStartTimestamp(dataIndex));

                            // Uses the device date when present, normalised through yyyy-MM-dd
                            // parse and format; otherwise the date is derived from the day-start
                            // timestamp. A parse error is swallowed and leaves the date unset.
                            try {
                                if (TextUtils.isEmpty(map.get("date")))
                                    bleSportBean.date = DateUtils.formatTimestamp(bleSportBean.time, DateUtils.dateFormat);
                                 else
                                    bleSportBean.date = dateFormat.format(dateFormat.parse(map.get("date")));

                            } catch (Exception ignored) {
                            }

                            bleSportBean.run = Integer.parseInt(map.get("run"));//跑步
                            bleSportBean.walk = Integer.parseInt(map.get("walk"));//走路
                            bleSportBean.jog = Integer.parseInt(map.get("jog"));//慢跑
                            bleSportBean.sleepTime = map.get("sleepTime");//睡眠时间

                            respond(BleAction.GET_SPORT_DATA, bleSportBean);
                        } catch (Exception e) {
                            respond(BleAction.GET_SPORT_DATA, null);
                        }
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_SPORT_DATA, null);
                    break;

                case "getSportDataByFiveMinute":
                    if ("Success".equals(result)) {
                        // A reply counts only when its index matches the last request and lies
                        // below the device's day count. For example, with dataIndex 2 and days 7,
                        // index 2 is accepted, while index 3 or days 2 gives null.
                        int days = Integer.valueOf(map.get("days"));
                        int index = Integer.valueOf(map.get("index"));
                        if (index == dataIndex && index < days) {
                            BleSportDetailBean sportDetailBean = new BleSportDetailBean();
                            sportDetailBean.date = map.get("date");
                            sportDetailBean.detailSteps = map.get("step");
                            respond(BleAction.GET_SPORT_DETAIL, sportDetailBean);
                        } else
                            respond(BleAction.GET_SPORT_DETAIL, null);
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_SPORT_DETAIL, null);
                    else {
                        // A result other than Success or Fail gets the same index check and the
                        // same bean as Success.
                        int days = Integer.valueOf(map.get("days"));
                        int index = Integer.valueOf(map.get("index"));
                        if (index == dataIndex && index < days) {
                            BleSportDetailBean sportDetailBean = new BleSportDetailBean();
                            sportDetailBean.date = map.get("date");
                            sportDetailBean.detailSteps = map.get("step");
                            respond(BleAction.GET_SPORT_DETAIL, sportDetailBean);
                        } else
                            respond(BleAction.GET_SPORT_DETAIL, null);
                    }
                    break;

                case "getOneHourSportData":
                    if ("Success".equals(result)) {
                        BleSportDetailBean sportDetailBean = new BleSportDetailBean();
                        sportDetailBean.date = map.get("date");
                        // The step detail is copied as the raw string under the oneHourSepts key;
                        // it is not parsed here.
                        sportDetailBean.detailSteps = map.get("oneHourSepts");
                        respond(BleAction.GET_SPORT_DETAIL, sportDetailBean);
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_SPORT_DETAIL, null);

                    break;
                case "getSleepData":
                    if ("Success".equals(result)) {
                        String detailData = map.get("sleepData");//以空格分隔的睡眠状态
                        // Requires at least 96 space-separated state tokens. Token 0 counts as
                        // deep, tokens 1 and 2 count as shallow, and any other token is counted in
                        // neither.
                        String[] bs = detailData.split(" ");
                        int deepDuraion = 0;
                        int shortDuraion = 0;
                        for (int i = 0; i < 96; i++) {
                            if (bs[i].equals("0")) {
                                deepDuraion++;
                            } else if (bs[i].equals("1") || bs[i].equals("2")) {
                                shortDuraion++;
                            }
                        }

                        BleSleepBean bleSleepBean = new BleSleepBean();
                        bleSleepBean.sleepData = map.get("sleepData");
                        // Each counted token adds 15. For example, 20 zero tokens and 12 tokens of
                        // 1 or 2 give deepDuration 300 and shallowDuration 180.
                        bleSleepBean.deepDuration = deepDuraion * 15;
                        bleSleepBean.shallowDuration = shortDuraion * 15;
                        bleSleepBean.time = String.valueOf(TimeFormat.getDayStartTimestamp(dataIndex));

                        try {
                            if (TextUtils.isEmpty(map.get("date")))
                                bleSleepBean.date = DateUtils.formatTimestamp(bleSleepBean.time, DateUtils.dateFormat);
                             else
                                bleSleepBean.date = dateFormat.format(dateFormat.parse(map.get("date")));
                        } catch (Exception e) {

                        }
                        // 191 is the length of 96 one-character tokens joined by 95 spaces, so the
                        // detail keeps exactly the slots that were counted.
                        bleSleepBean.detail = bleSleepBean.sleepData.substring(0,191);
                        // Receives the raw token count, here 32 in the example above, not the
                        // minute totals.
                        bleSleepBean.sleepTime = TimeFormat.formatHours(deepDuraion+shortDuraion);
                        respond(BleAction.GET_SLEEP_DATA, bleSleepBean);
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_SLEEP_DATA, null);

                    break;

                case "getNFC":
                    if ("Success".equals(result)) {
                        String nfc = map.get("value");
                        // Strips the spaces the device inserts between hex bytes, so the listener
                        // receives one continuous string.
                        nfc = nfc.replace(" ", "").trim();
                        respond(BleAction.GET_NFC, nfc);
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_NFC, null);
                    break;

                case "getDeviceBattery":
                    if ("Success".equals(result)) {
                        String level = map.get("level");
                        // Starts at 0 so that a missing or non-numeric level answers 0 instead of
                        // failing.
                        int point = 0;
                        try {
                            point = Integer.parseInt(level);
                        } catch (NumberFormatException e) {

                        }
                        respond(BleAction.GET_DEVICE_BATTERY, point);
                    } else if ("Fail".equals(result))
                        respond(BleAction.GET_DEVICE_BATTERY, 0);

                    break;

                case "getDeviceInfo":
                    if ("Success".equals(result))
                        respond(BleAction.GET_FIRMWARE_VERSION, map.get("version"));
                     else if ("Fail".equals(result))
                        respond(BleAction.GET_FIRMWARE_VERSION, null);
                    break;

                case "testHeart":
                    if ("Success".equals(result)) {
                        String heart = map.get("value").replace(" ", "").trim();
                        respond(BleAction.TEST_HEART, heart);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.TEST_HEART, null);
                    }
                    break;
                case "getHeart":
                    if ("Success".equals(result)) {
                        List<BleHeartRateBean> heartRateBeanArrayList = new ArrayList<>();
                        int index = 0;
                        // Reads date0/value0, date1/value1 and so on, and stops at the first index
                        // where either key is missing. A reply with no pairs answers an empty list
                        // rather than null.
                        while (true) {
                            String dateKey = "date" + index;
                            String valueKey = "value" + index;

                            if (!map.containsKey(dateKey) || !map.containsKey(valueKey)) {
                                break;
                            }
                            BleHeartRateBean bleHeartRateBean = new BleHeartRateBean();
                            bleHeartRateBean.date = map.get(dateKey);
                            bleHeartRateBean.value = Integer.valueOf(map.get(valueKey));
                            heartRateBeanArrayList.add(bleHeartRateBean);
                            index++;
                        }
                        respond(BleAction.GET_HEART, heartRateBeanArrayList);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.GET_HEART, null);
                    }
                    break;

                case "setSwitchState":
                case "setSwitchStateN056":
                    if ("Success".equals(result)) {
                        respond(BleAction.SET_SWITCH_STATE, true);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.SET_SWITCH_STATE, false);
                    }
                    break;
                case "getSwitchState":
                case "getSwitchStateN056":
                    if ("Success".equals(result)) {
                        BleSwitchStateBean bleSwitchStateBean = new BleSwitchStateBean();
                        // Only keys present in the reply set fields. The two model variants send
                        // different key sets, and absent switches keep the bean's default values.
                        if (map.containsKey("disconnectSwitch")) {
                            //断连提醒开关
                            bleSwitchStateBean.disconnect = Integer.valueOf(map.get("disconnectSwitch")) == 1;
                        }
                        if (map.containsKey("notifySwitch")) {
                            //通知提醒开关
                            bleSwitchStateBean.notify = Integer.valueOf(map.get("notifySwitch")) == 1;
                        }
                        if (map.containsKey("callSwitch")) {
                            //通话提醒开关
                            bleSwitchStateBean.call = Integer.valueOf(map.get("callSwitch")) == 1;
                        }
                        if (map.containsKey("smsSwitch")) {
                            //短信提醒开关
                            bleSwitchStateBean.sms = Integer.valueOf(map.get("smsSwitch")) == 1;
                        }
                        if (map.containsKey("raise")){
                            //翻腕抬手开关
                            bleSwitchStateBean.raise = Integer.valueOf(map.get("raise")) == 1;
                        }
                        if (map.containsKey("lowMoney")){
                            //低余额提醒开关
                            bleSwitchStateBean.lowMoney = Integer.valueOf(map.get("lowMoney")) == 1;
                        }
                        if (map.containsKey("sport")){
                            //运动目标开关
                            bleSwitchStateBean.sportTarget = Integer.valueOf(map.get("sport")) == 1;
                        }
                        if (map.containsKey("sedentary")){
                            //久坐提醒开关
                            bleSwitchStateBean.sedentary = Integer.valueOf(map.get("sedentary")) == 1;
                        }
                        respond(BleAction.GET_SWITCH_STATE, bleSwitchStateBean);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.GET_SWITCH_STATE, null);
                    }
                    break;

                case "setSentaryRemind":
                    if ("Success".equals(result)) {
                        respond(BleAction.SET_SEDENTARY_REMIND, true);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.SET_SEDENTARY_REMIND, false);
                    }
                    break;
                case "getSentaryRemind":
                    if ("Success".equals(result)) {
                        BleSedentaryRemindBean bleSedentaryRemindBean = new BleSedentaryRemindBean();
                        // All four keys must be present; a missing one throws before any answer is
                        // sent.
                        bleSedentaryRemindBean.setWeek(map.get("week").toString());
                        bleSedentaryRemindBean.setInterval(map.get("interval").toString());
                        bleSedentaryRemindBean.setStartTime(map.get("starttime").toString());
                        bleSedentaryRemindBean.setEndTime(map.get("endtime").toString());
                        respond(BleAction.GET_SEDENTARY_REMIND, bleSedentaryRemindBean);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.GET_SEDENTARY_REMIND, null);
                    }
                    break;
                case "setAlarm":
                    if ("Success".equals(result)) {
                        respond(BleAction.SET_ALARM, true);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.SET_ALARM, false);
                    }
                    break;
                case "getAlarm":
                    if ("Success".equals(result)) {
                        String[] alarms = {"one", "two", "three", "four", "five"};
                        List<BleAlarmBean> alarmBeans = new ArrayList<>();
                        // The special model reports five alarms and other models three; the names
                        // array covers the larger count.
                        int size = 3;
                        if ("PAPA-BS".equals(model))
                            size = 5;
                        for (int i = 0; i < size; i++) {
                            BleAlarmBean alarmBean = new BleAlarmBean();
                            alarmBean.id = i;
                            String key = alarms[i] + "AlarmSwitch";
                            if (map.containsKey(key))
                                alarmBean.alarmSwitch = Integer.valueOf(map.get(key)) == 1;

                            key = alarms[i] + "AlarmWeek";
                            if (map.containsKey(key)) {
                                // The week value becomes a binary string left-padded to 7 digits.
                                // For example, 5 gives "101", which becomes "0000101". A value
                                // already longer than 7 digits is kept as is.
                                alarmBean.repeat = Integer.toBinaryString(Integer.valueOf(map.get(key)));
                                if (!TextUtils.isEmpty(alarmBean.repeat)) {
                                    int realSize = alarmBean.repeat.length();
                                    // Adds 7 minus the current length zeros, one per loop pass.
                                    for (int j = 7; j > realSize; j--) {
                                        alarmBean.repeat = "0" + alarmBean.repeat;
                                    }
                                }
                            }

                            key = alarms[i] + "AlarmHour";
                            if (map.containsKey(key))
                                alarmBean.hour = Integer.valueOf(map.get(key));

                            key = alarms[i] + "AlarmMinutes";
                            if (map.containsKey(key))
                                alarmBean.minutes = Integer.valueOf(map.get(key));

                            // Each slot is added even when none of its keys were present, so the
                            // list always has the full slot count.
                            alarmBeans.add(alarmBean);
                        }

                        respond(BleAction.GET_ALARM, alarmBeans);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.GET_ALARM, null);
                    }
                    break;

                case "setRemind":
                    if ("Success".equals(result)) {
                        respond(BleAction.SET_REMIND, true);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.SET_REMIND, false);
                    }
                    break;

                case "setPersionInfo":
                    if ("Success".equals(result)) {
                        respond(BleAction.SET_PERSION_INFO, true);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.SET_PERSION_INFO, false);
                    }
                    break;
                case "getPersionInfo":
                    if ("Success".equals(result)) {
                        BlePersonalDataBean bleSportTime = new BlePersonalDataBean();
                        bleSportTime.height = map.get("height");
                        bleSportTime.weight = map.get("weight");
                        bleSportTime.sex = map.get("sex");
                        bleSportTime.walkingStep = map.get("walkingStep");
                        bleSportTime.jogingStep = map.get("jogingStep");
                        bleSportTime.runningStep = map.get("runningStep");
                        bleSportTime.age = map.get("age");
                        respond(BleAction.GET_PERSION_INFO, bleSportTime);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.GET_PERSION_INFO, null);
                    }
                    break;
                case "setCallState":
                    if ("Success".equals(result)) {
                        respond(BleAction.SET_CALL_STATE, true);
                    } else if ("Fail".equals(result)) {
                        respond(BleAction.SET_CALL_STATE, false);
                    }
                    break;

                case "restoreFactorySettings":
                    // Any result other than Success answers false. The reply is delivered only
                    // while currentAction is still RESTORE.
                    if (BleAction.RESTORE.equals(currentAction)) {
                        if ("Success".equals(result)) {
                            respond(BleAction.RESTORE, true);
                        } else {
                            respond(BleAction.RESTORE, false);
                        }
                    }
                    break;


                case "SEPowerState":
                    // Normalised by removing spaces and upper-casing, so " 01 9f" becomes "019F".
                    String str = map.get("attr").replace(" ", "").trim().toUpperCase(Locale.getDefault());
                    //下电
                    if (BleAction.SE_POWER_OFF.equals(currentAction)) {
                        boolean powerOffResult = "00".equals(str);
                        respond(BleAction.SE_POWER_OFF, powerOffResult);
                    }
                    //上电
                    else if (BleAction.SE_POWER_ON.equals(currentAction)) {
                        // Power-on succeeds when the attribute is longer than two characters and
                        // starts with 01. For example, "019F" is true, while "01" alone is false.
                        boolean powerOnResult = str.length() > 2 && str.startsWith("01");
                        respond(BleAction.SE_POWER_ON, powerOnResult);
                    }
                    break;

                case "SendAPDU":
                    // The result string is the device's APDU response and is passed through
                    // unchanged, whatever its content.
                    respond(BleAction.SEND_APDU, result);
                    break;

                case "initOTA":
                    if (BleAction.START_OTA.equals(currentAction)) {
                        if ("Success".equals(result)) {
                            // Chunks are loaded only after the device accepts initOTA. The total
                            // is the count at start and is the denominator for every later progress
                            // value.
                            ArrayList<byte[]> chunks = readFirmwareChunks(otaFilePath);
                            // A read failure ends the update here: the chunk list stays empty and
                            // no packet is sent.
                            if (chunks == null) {
                                updateListener.onFailure("固件升级失败");
                                break;
                            }
                            otaPackets.addAll(chunks);
                            otaTotal = otaPackets.size();
                            // Sends chunk 0 before reporting onStart, so the listener hears
                            // onStart only after the first packet is already on its way.
                            sendOtaPacket(otaPackets);
                            updateListener.onStart();

                        } else
                            updateListener.onFailure("固件升级失败");
                    }
                    break;
                case "sendOtaPackage":
                    if (BleAction.START_OTA.equals(currentAction)) {
                        if ("Success".equals(result)) {
                            // Removes the acknowledged head, then recomputes progress. For
                            // example, with otaTotal 10, the first acknowledgment leaves 9 chunks,
                            // giving progress 1 - 9/10 = 0.1, reported as 10.
                            if (otaPackets.size() > 0) {
                                otaPackets.remove(0);
                                otaProgress = 1 - otaPackets.size() * 1.0f / otaTotal;
                            }
                            // The next packet's index is otaTotal minus the chunks remaining (10 -
                            // 9 = 1 in the example). When no chunks remain, startOTA is sent
                            // instead.
                            sendOtaPacket(otaPackets);
                            // The progress figure is truncated to an int percent. Once the last
                            // chunk is acknowledged it reads 100, before the startOTA reply
                            // arrives.
                            updateListener.onProgress((int) (otaProgress * 100));
                        } else
                            updateListener.onFailure("固件升级失败");
                    }
                    break;
                default:
                    // A reply with an unrecognised head is rejected with an exception from inside
                    // the library callback rather than being ignored.
                    throw new IllegalArgumentException("Unknown head: " + head);
            }
        }

        /**
         * State codes are interpreted only while a connect or disconnect is pending. For example,
         * code 3 during CONNECT reports a successful connect, while code 3 during DISCONNECT
         * reports a failed disconnect.
         */
        @Override
        public void getBluetoothConnectState(int i) {
            // 连接时 1 或 3 视为连接成功；断开时 0 视为断开成功
            BleLogger.log("i: " + i);

            if (BleAction.CONNECT.equals(currentAction)) {
                if (i == 1 || i == 3) {
                    if (connectListener != null) {
                        connectListener.onConnect(true);
                    }
                } else {
                    if (connectListener != null) connectListener.onConnect(false);
                }
            } else if (BleAction.DISCONNECT.equals(currentAction)) {
                if (i == 0) {
                    if (connectListener != null) {
                        connectListener.onDisconnect(true);
                    }
                } else {
                    if (connectListener != null) connectListener.onDisconnect(false);
                }
            }
        }

        @Override
        public void getBluetoothRSSI(int i, int i1) {
            // Signal readings are only logged; nothing is forwarded to a listener.
            BleLogger.log("i: " + i + ", i1: " + i1);
        }

        @Override
        public void getDeviceForScan(BluetoothDevice bluetoothDevice, int i) {
            BleLogger.log("bluetoothDevice: code " + bluetoothDevice + ", rssi: " + i + ",name:" + bluetoothDevice.getName());
            // Devices without a name are skipped, because name matching is the only filter applied
            // here.
            if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getName())) {
                return;
            }

            // Only devices whose upper-cased name starts with the expected prefix are reported.
            if (!bluetoothDevice.getName().toUpperCase().startsWith("PAPA"))
                return;

            String name = bluetoothDevice.getName().toUpperCase();

            // When a model is set, the upper-cased name must equal the upper-cased model exactly,
            // so a device named the same as the model in any letter case passes.
            if (!TextUtils.isEmpty(model) && !model.toUpperCase().equals(name)) {
                return;
            }

            BleDeviceBean bleDeviceBean = new BleDeviceBean();
            bleDeviceBean.setName(bluetoothDevice.getName());
            bleDeviceBean.setMac(bluetoothDevice.getAddress());
            // Model is taken from the advertised name, and signal is the rssi passed with the scan
            // result.
            bleDeviceBean.setModel(bluetoothDevice.getName());
            bleDeviceBean.setMaker("NJLH");
            bleDeviceBean.setSignal(i);
            if (scanListener != null) {
                scanListener.onFind(bleDeviceBean);
            }
        }
    }
}
