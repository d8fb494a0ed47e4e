package com.veltedor.leve.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.veltedor.lib.bluetooth.BleScannerHelper;
import com.veltedor.lib.bluetooth.BluetoothCore;
import com.veltedor.lib.bluetooth.XZRProtocolNative;
import com.veltedor.lib.ota.OTAService;
import com.veltedor.lib.service.FileUtils;
import com.veltedor.lib.service.NativeRuntime;
import com.veltedor.lib.utils.BlueToothStateCallback;
import com.veltedor.lib.utils.CallBackDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于封装获得的对外接口
 */
public class BleUtils {

    public static int balanceCardType = 2;
    public static CallBackDataListener mCallBackListen;
    public static BleUtils mBleutils;
    private BluetoothCore bluetoothCore;
    private BleScannerHelper scannerHelper;
    private Intent otaIntent;

    private Context context;
    public static BlueToothStateCallback mbleStateListener;
    public boolean evtOta;
    public boolean serviceStar = false;
    private String helperLibName = "libhelper.so";
    private String helperProcessName = "helper";

    public BleUtils(Context context) {
        this.context = context;
        bluetoothCore = new BluetoothCore(context);
        scannerHelper = new BleScannerHelper(context);
        mBleutils = this;

        // 检测版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android M Permission check
            // Only an activity can ask; an application or service context leaves the request to the app.
            if (context instanceof Activity && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }
        }
    }

    /**
     * @内部 十六进制字符转数值
     * @param c
     * @return
     */
    private static byte charToHex(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    private static String bytesToHex(byte[] bytes) {
        String hexStr = "";
        for (int i = 0; i < bytes.length; i++) {
            String strHex = Integer.toHexString(bytes[i] & 0xFF);
            if (strHex.length() == 1) {
                hexStr = hexStr + "0" + strHex;
            } else {
                hexStr = hexStr + strHex;
            }
        }
        return hexStr.toUpperCase();
    }

    private static String computeCrc16Hex(byte[] modbusdata, int len) {
        int CRC = 0x0000ffff;
        int POLYNOMIAL = 0x0000a001;
        int i, j;
        for (i = 0; i < len; i++) {
            int temp = modbusdata[i];
            if (temp < 0)
                temp += 0x100;
            CRC ^= (temp & 0x000000ff);
            for (j = 0; j < 8; j++) {
                if ((CRC & 0x00000001) == 1) {
                    CRC = (CRC >> 1) ^ POLYNOMIAL;
                } else {
                    CRC = (CRC >> 1);
                }
            }
        }
        String modbusReplyCrc16 = String.format("%04x", CRC & 0x0000ffff);
        return modbusReplyCrc16;
    }

    private static byte[] readFileBytes(String strFilePath) {
        try {
            File f = new File(strFilePath);
            FileInputStream fis = new FileInputStream(f);
            byte[] by = new byte[(int) f.length()];
            fis.read(by);
            fis.close();
            return by;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param hexString 十六进制字符串
     * @return 分转换为byte的集合
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToHex(hexChars[pos]) << 4 | charToHex(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 计算卡路里
     */
    public static long getCalorie(boolean sex, long height, long weight, long time, long stepTaend, long stepSum) {
        return (long) (sex ? stepSum * 40L * weight * height / 170L / 60L + stepTaend * 1.3 * 40.0 * weight * height / 170.0 / 60.0
                : (stepSum * 40L * weight * height / 160L / 60L + stepTaend * 1.3 * 40.0 * weight * height / 160.0 / 60.0) * 0.9);

    }

    /**
     * 解析设备功能位及蓝牙版本
     */
    public static Map<String, Object> getDeviceFuntion(String datas) {
        if (datas.length() < 12) {
            return null;
        }
        char[] chars = datas.substring(8, 12).toUpperCase().toCharArray();
        Byte bytes0 = charToHex(chars[0]);
        Byte bytes1 = charToHex(chars[1]);
        Byte bytes2 = charToHex(chars[2]);
        Byte bytes3 = charToHex(chars[3]);
        int funSport = (int) (bytes0 & (byte) 0x1);
        int funSleep = (int) ((bytes0 & (byte) 0x2) >> 1);
        int fun2 = (int) ((bytes0 & (byte) 0x4) >> 2);
        int fun3 = (int) ((bytes0 & (byte) 0x8) >> 3);
        int funHeart = (int) (bytes1 & (byte) 0x1);
        int funMotor = (int) ((bytes1 & (byte) 0x2) >> 1);
        int fun5 = (int) ((bytes1 & (byte) 0x4) >> 2);
        int fun6 = (int) ((bytes1 & (byte) 0x8) >> 3);
        int funScreen = (int) (bytes2 & (byte) 0x1);
        int funFlash = (int) ((bytes2 & (byte) 0x2) >> 1);
        int fun7 = (int) ((bytes2 & (byte) 0x4) >> 2);
        int fun8 = (int) ((bytes2 & (byte) 0x8) >> 3);
        int fun9 = (int) (bytes3 & (byte) 0x1);
        int funScale = (int) ((bytes3 & (byte) 0x2) >> 1);
        int funPayment = (int) ((bytes3 & (byte) 0x4) >> 2);
        String bleVersion = "0";
        if (datas.length() > 12) {
            bleVersion = datas.substring(12, 13) + "." + datas.substring(13, 14);
        }

        Map<String, Object> maps = new HashMap<>();
        maps.put("funSport", funSport);
        maps.put("funSleep", funSleep);
        maps.put("", fun2);
        maps.put("", fun3);
        maps.put("funHeart", funHeart);
        maps.put("funMotor", funMotor);
        maps.put("", fun5);
        maps.put("", fun6);
        maps.put("funScreen", funScreen);
        maps.put("funFlash", funFlash);
        maps.put("", fun7);
        maps.put("", fun8);
        maps.put("", fun9);
        maps.put("funScale", funScale);
        maps.put("funPayment", funPayment);
        maps.put("bleVersion", bleVersion);

        return maps;
    }

    /**
     * 获取实例
     */
    public static BleUtils getInstance() {
        return mBleutils;
    }

    /**
     * 清理缓存
     */
    public void ClearBleCache() {
        bluetoothCore.refreshDeviceCache(bluetoothCore.mBluetoothGatt);
    }

    /**
     * 设置SE电源状态
     */
    public void SEPowerState(int SEid) {
        byte[] command = {0x5E, (byte) 0xD1};
        byte[] datas = new byte[1];
        datas[0] = (byte) SEid;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 读取卡余额
     */
    public void SEQueryBalances() {
        byte[] command = {};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 读取卡记录
     */
    public void SEQueryRecond() {
        byte[] command = {};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 充值
     */
    public void SERecharge(int money, int cardtype) {
        byte[] command = {0x5E, (byte) 0xDB};
        byte[] datas = new byte[6];
        datas[3] = (byte) Integer.parseInt(money + "", 16);// 充值金额
        datas[4] = (byte) Integer.parseInt(cardtype + "", 16);// 卡类型
        bluetoothCore.mergeSend(command, datas);
    }


    public void SESetQueryRecond(int ticker, int timeRechage, int timeTicker, String[] xmlNFCId) {
        String Id = "";
        Id = Id + bytesToHex(new byte[]{(byte) ticker, (byte) timeRechage,
                (byte) timeTicker});
        // 每项前加上其字节长度
        for (int i = 0; i < xmlNFCId.length; i++) {
            String str = xmlNFCId[i];
            String strlenght = Integer.toHexString(str.length() / 2)
                    .toUpperCase();
            if (strlenght.length() == 1) {
                strlenght = "0" + strlenght;
            }
            Id += strlenght + str;
        }
        byte[] command = {};
        byte[] datas = hexStringToBytes(Id);
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * sdk内部发送数据测试接口 byte[] 命令字
     */
    public void SendAPDU(byte[] buff) {
        byte[] command = {0x5E, (byte) 0xD2};
        bluetoothCore.mergeSend(command, buff);
    }

    /**
     * 是否打开蓝牙
     *
     * @param onOff
     * @return
     */
    public boolean bluetoothSwitch(int onOff) {
        if (bluetoothCore == null || bluetoothCore.mBluetoothAdapter == null) {
            return false;
        } else {
            if (1 == onOff) {
                bluetoothCore.mBluetoothAdapter.enable();
            } else {
                bluetoothCore.mBluetoothAdapter.disable();
            }
            return true;
        }
    }

    /**
     * 连接蓝牙
     */
    public boolean connectDevice(String address) {
        if (!serviceStar) {
            NativeRuntime
                    .getInstance().RunExecutable(context.getPackageName(), helperLibName, helperProcessName, context.getPackageName()
                    + "/com.veltedor.lib.service.HostMonitor");
            NativeRuntime.getInstance().startService(context.getPackageName()
                    + "/com.veltedor.lib.service.HostMonitor", FileUtils.createRootPath());
        }
        return bluetoothCore.connect(address);
    }

    /**
     * 控制移动端连接蓝牙
     */
    public void connectDeviceSure() {
        byte[] command = {(byte) 0xC7, 0x01};
        byte[] datas = null;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 停止连接
     */
    public void disconnectDevice() {
        bluetoothCore.disconnect();
    }

    /**
     * 获取闹钟
     */
    public void getAlarm() {
        byte[] command = {(byte) 0xC7, 0x0F};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取蓝牙状态
     */
    public boolean getBleState() {
        if (bluetoothCore.mBluetoothGatt == null) {
            return false;
        } else {
            return bluetoothCore.connectState;
        }
    }

    /**
     * 获取手环电量
     */
    public void getDeviceBattery() {
        byte[] command = {(byte) 0xC7, 0x05};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo() {
        byte[] command = {(byte) 0xC7, 0x04};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取时间
     */
    public void getDeviceTime() {
        byte[] command = {(byte) 0xC7, 0x02};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取设备心率
     */
    public void getHeart() {
        byte[] command = {(byte) 0xC7, 0x10};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 读取NFC信息
     */
    public void getNFC() {
        byte[] command = {(byte) 0xC7, 0x23};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 得到一个小时运动数据
     *
     * @param currentHour
     */
    public void getOneHourSportData(int currentHour) {
        byte[] command = {(byte) 0xC7, 0x17};
        byte[] datas = new byte[1];
        datas[0] = (byte) currentHour;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 获取个人信息
     */
    public void getPersionInfo() {
        byte[] command = {(byte) 0xC7, 0x07};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取产品生产时间
     */
    public void getProductionDate() {
        byte[] command = {(byte) 0xC7, 0x27};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取蓝牙异常断开后是否继续上次连接
     */
    public boolean getReconnectFlag() {
        return bluetoothCore.reconnectFlag;
    }

    public String getSdkVersion() {
        return "";
    }

    /**
     * 获取久坐提醒
     */
    public void getSentaryRemind() {
        byte[] command = {(byte) 0xC7, 0X0D};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取睡眠数据
     *
     * @param n
     */
    public void getSleepData(int n) {
        byte[] command = {(byte) 0xC7, 0X0B};
        byte[] data = {(byte) n};
        bluetoothCore.mergeSend(command, data);
    }

    /**
     * 获取运动数据
     *
     * @param n
     */
    public void getSportData(int n) {
        byte[] command = {(byte) 0xC7, 0X0A};
        byte[] data = {(byte) n};
        bluetoothCore.mergeSend(command, data);
    }

    /**
     * 获取每五分钟运动数据
     *
     * @param n
     */
    public void getSportDataByFiveMinute(int n) {
        byte[] command = {(byte) 0xC7, 0x31};
        byte[] datas = new byte[1];
        datas[0] = (byte) n;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 获取运动目标
     */
    public void getSportTarget() {
        byte[] command = {(byte) 0xC7, 0x09};
        bluetoothCore.mergeSend(command, null);
    }


    /**
     * 获取开关状态
     */
    public void getSwitchState() {
        byte[] command = {(byte) 0xC7, 0x12};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 获取开关状态 N056
     */
    public void getSwitchStateN056() {
        byte[] command = {(byte) 0xC7, 0x1C};
        bluetoothCore.mergeSend(command, null);
    }


    public void getWathcZone() {
        byte[] command = {(byte) 0xC7, 0x21};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 初始化OTA参数
     */
    public void initOTA(String path) {
        byte[] byteSteam = readFileBytes(path);
        String hexFileSize = "00000000"
                + Integer
                .toHexString(byteSteam.length);
        hexFileSize = hexFileSize.substring(
                hexFileSize.length() - 8,
                hexFileSize.length());
        byte[] buf = hexStringToBytes(computeCrc16Hex(byteSteam,
                byteSteam.length));
        byte[] command = {(byte) 0xC7, 0x1A};
        byte[] datas = hexStringToBytes(hexFileSize + bytesToHex(buf));
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 内部接口回调接口
     */
    public void internalInterfaceBackCall(BlueToothStateCallback mBlueToothStateCallback) {
        mbleStateListener = mBlueToothStateCallback;
    }

    /**
     * 重新连接设备
     */
    public boolean reConnectToDevice(String string) {
        return bluetoothCore.internalInterfaceConnect(string);
    }

    /**
     * 恢复出厂设置
     */
    public void restoreFactorySettings() {
        byte[] command = {(byte) 0xC7, 0x19};
        bluetoothCore.mergeSend(command, null);
    }

    public void sendOtaPackage(int index, final byte[] buffSrc) {
        String indexText = "0000"
                + Integer.toHexString(index);
        indexText = indexText.substring(
                indexText.length() - 4,
                indexText.length());
        String a = bytesToHex(buffSrc);
        String b = indexText + a;
        String c = "" + b;
        byte[] command = {(byte) 0xC7, 0x15};
        byte[] datas = hexStringToBytes(c);
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 测试老化
     */
    public void setAgingTest(int type, int agingValue) {
        byte[] command = {(byte) 0xEC, 0x03};
        byte[] datas = new byte[2];
        datas[0] = (byte) type;
        datas[1] = (byte) agingValue;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置闹钟
     */
    public void setAlarm(int index, int state, int time_h, int time_m,
                         int repeat) {
        byte[] command = {(byte) 0xC7, 0x0E};
        byte[] datas = new byte[5];
        datas[0] = (byte) index;
        datas[1] = (byte) state;
        datas[2] = (byte) time_h;
        datas[3] = (byte) time_m;
        datas[4] = (byte) repeat;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置回调
     */
    public void setCallBackDataListener(CallBackDataListener callback) {
        mCallBackListen = callback;
    }

    /**
     * 设置来电状态
     *
     * @param callState (0 灭 1 来电 2 接听 3去电 4挂断 5未接 )
     * @param callNumber 联系人
     */
    public void setCallState(int callState, String callNumber) {
        byte[] command = {(byte) 0xC7, 0x13};
        if (callState == 0) {
            byte[] datas = new byte[1];
            datas[0] = (byte) callState;
            bluetoothCore.mergeSend(command, datas);
        } else {
            byte[] bufTimeState = BaseUtils.HexString2Bytes(BaseUtils.toUnicode(callNumber));
            int temp_phone_number_len = bufTimeState.length;
            if (temp_phone_number_len > 24) {
                temp_phone_number_len = 24;
            }

            byte[] datas = new byte[2 + temp_phone_number_len];
            byte[] settings = new byte[]{(byte) callState, (byte) temp_phone_number_len};
            System.arraycopy(settings, 0, datas, 0, 2);
            System.arraycopy(bufTimeState, 0, datas, 2, temp_phone_number_len);
            bluetoothCore.mergeSend(command, datas);
        }
    }

    /**
     * 进入升级模式
     */
    public void setDUF() {
        evtOta = true;
        byte[] command = {(byte) 0xC7, 0x14};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 写NFC信息
     *
     * @param hexNFC
     */
    public void setNFC(String hexNFC) {
        byte[] command = {(byte) 0xC7, 0x24};
        byte[] datas = hexStringToBytes(hexNFC);
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置个人信息
     */
    public void setPersionInfo(int sex, int age, int height, int target, int heightU, int bmi, int watch) {
        byte[] command = {(byte) 0xC7, 0x06};
        byte[] datas = new byte[7];
        datas[0] = (byte) sex;
        datas[1] = (byte) age;
        datas[2] = (byte) height;
        datas[3] = (byte) target;
        datas[4] = (byte) heightU;
        datas[5] = (byte) bmi;
        datas[6] = (byte) watch;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置生产时间
     */
    public void setProductionDate(Date paramDate) {
        String time = BaseUtils.DateTime2String(paramDate);
        byte[] command = {(byte) 0xC7, 0X26};
        byte[] datas = new byte[7];
        // year
        datas[0] = (byte) (Integer.parseInt(time.substring(0, 4)) / 256);
        datas[1] = (byte) (Integer.parseInt(time.substring(0, 4)) % 256);
        // month
        datas[2] = (byte) Integer.parseInt(time.substring(5, 7));
        // day
        datas[3] = (byte) Integer.parseInt(time.substring(8, 10));
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置提醒
     *
     * @param flags (0 关 1 开 )
     * @param number 联系人
     */
    public void setRemind(int flags, String number) {
        byte[] command = {(byte) 0xC7, 0x18};
        if (flags == 0) {
            byte[] datas = new byte[1];
            datas[0] = (byte) flags;
            bluetoothCore.mergeSend(command, datas);
        } else {
            byte[] bufTimeState = BaseUtils.HexString2Bytes(BaseUtils.toUnicode(number));
            int temp_phone_number_len = bufTimeState.length;
            if (temp_phone_number_len > 24) {
                temp_phone_number_len = 24;
            }

            byte[] datas = new byte[2 + temp_phone_number_len];
            byte[] settings = new byte[]{(byte) flags, (byte) temp_phone_number_len};
            System.arraycopy(settings, 0, datas, 0, 2);
            System.arraycopy(bufTimeState, 0, datas, 2, temp_phone_number_len);
            bluetoothCore.mergeSend(command, datas);
        }
    }

    /**
     * 设置FLASH状态
     */
    public void setSPIFlash(int on) {
        byte[] command = {(byte) 0xEC, 0x02};
        byte[] datas = new byte[1];
        datas[0] = (byte) on;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置久坐提醒
     */
    public void setSentaryRemind(int datas0, int datas1, int datas2,
                                 int datas3, int datas4, int datas5) {
        byte[] command = {(byte) 0xC7, 0X0C};
        byte[] datas = new byte[6];
        datas[0] = (byte) datas0;
        datas[1] = (byte) datas1;
        datas[2] = (byte) datas2;
        datas[3] = (byte) datas3;
        datas[4] = (byte) datas4;
        datas[5] = (byte) datas5;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置运动目标
     */
    public void setSportTarget(int target) {
        byte[] command = {(byte) 0xC7, 0x08};
        byte[] datas = new byte[2];
        datas[0] = (byte) (target / 256);
        datas[1] = (byte) (target % 256);
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置开关状态
     *
     * @param type (0:WIFI 1:BT 2:PAYMENT 3:....)
     * @param onOff (0关1开)
     */
    public void setSwitchState(int type, int onOff, int open, int end, int shineType) {
        byte[] command = {(byte) 0xC7, 0x11};
        byte[] datas = new byte[5];
        datas[0] = (byte) type;
        datas[1] = (byte) onOff;
        datas[2] = (byte) open;
        datas[3] = (byte) end;
        datas[4] = (byte) shineType;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置开关状态 N056
     *
     * @param type (0:WIFI 1:BT 2:PAYMENT 3:ChuShou 4:FEIXIANGMOSHI 5:SHEXIANGTOU 6:ZIDONGSHEXIANGQI 7:fenqiLVSE )
     * @param onOff (0关1开)
     */
    public void setSwitchStateN056(int type, int onOff, int open, int end, int shineType,int diancilei,int mbh,int bohuo) {
        byte[] command = {(byte) 0xC7, 0x1B};
        byte[] datas = new byte[8];
        datas[0] = (byte) type;
        datas[1] = (byte) onOff;
        datas[2] = (byte) open;
        datas[3] = (byte) end;
        datas[4] = (byte) shineType;
        datas[5] = (byte) diancilei;
        datas[6] = (byte) mbh;
        datas[7] = (byte) bohuo;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 同步时间
     */
    public void setSyncTime() {
        Date mDate = new Date();
        String mDateTime = BaseUtils.DateTime2String(mDate);
        Log.i("", mDateTime + "=====sDateTime");
        byte[] command = {(byte) (0xC7), 0X03};
        byte[] datas = new byte[7];

        // year
        datas[0] = (byte) (Integer.parseInt(mDateTime.substring(0, 4)) / 256);
        datas[1] = (byte) (Integer.parseInt(mDateTime.substring(0, 4)) % 256);
        // month
        datas[2] = (byte) Integer.parseInt(mDateTime.substring(5, 7));
        // day
        datas[3] = (byte) Integer.parseInt(mDateTime.substring(8, 10));
        // hour
        datas[4] = (byte) Integer.parseInt(mDateTime.substring(11, 13));
        // minute
        datas[5] = (byte) Integer.parseInt(mDateTime.substring(14, 16));
        // second
        datas[6] = (byte) Integer.parseInt(mDateTime.substring(17));

        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 测试模式
     */
    public void setTestModel() {
        byte[] command = {(byte) (0xEC), 0X01};
        byte[] datas = null;
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 设置手腕佩戴区域
     */
    public void setWatchZone(int watch, int dianci, int weizhi) {
        byte[] command = {(byte) 0xC7, 0X20};
        byte[] datas = new byte[3];
        datas[0] = (byte) Integer.parseInt(watch + "", 16);// 手机
        datas[1] = (byte) Integer.parseInt(dianci + "", 16);// 电磁
        datas[2] = (byte) Integer.parseInt(weizhi + "", 16);// 地理位置
        bluetoothCore.mergeSend(command, datas);
    }

    /**
     * 开始扫描
     */
    public void starScan() {
        scannerHelper.starScan();
    }

    /**
     * 发送开始OTA
     */
    public void startOTA() {
        byte[] command = {(byte) 0xC7, 0x16};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 开启OTA服务
     *
     * @param context 上下文
     * @param MAC 蓝牙MAC地址
     */
    public void startOTA(Context context, String MAC) {
        String aa = MAC;
        if (aa == null || "".equals(aa)) {
            Log.i("", "蓝牙地址错误");
            return;
        }

        // 升级模式下设备地址的最后一个字节加1
        String b = Integer.toHexString((Integer.parseInt(
                aa.substring(aa.length() - 2, aa.length()), 16)) + 1)
                .toUpperCase();
        if (b.length() < 2) {
            b = 0 + b;
        } else {
            if (b.equals("100")) {
                b = "00";
            }
        }
        aa = aa.substring(0, aa.length() - 2) + b;
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/btlinker_w/xju.zip";
        Log.i("", aa + "");
        Log.i("", filePath + "");
        otaIntent = new Intent(context, OTAService.class);
        otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", aa);
        otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
        otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0);
        otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", filePath);
        otaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false);
        context.startService(otaIntent);
    }

    /**
     * 停止OTA服务
     *
     * @param context 当前上下文
     */
    public void stopOTA(Context context) {
        context.stopService(otaIntent);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        scannerHelper.stopScan();
    }

    /**
     * 获取心率
     */
    public void testHeart() {
        byte[] command = {(byte) 0xC7, 0x22};
        bluetoothCore.mergeSend(command, null);
    }

    /**
     * 脚本
     * @param buff
     */
    public void testScript(byte[] buff){
        StringBuilder builder = new StringBuilder(buff.length);
        for(byte b: buff){
            builder.append(String.format("", b));
        }
        Log.i("",builder.toString()+"");
        bluetoothCore.mergeSend(new byte[]{},buff);
    }

    /**
     * 测试Shell接口
     * @param target
     */
    public void testShell(String target){
        Log.i("","");
        XZRProtocolNative.getInstance().Shell(target);
    }
}
