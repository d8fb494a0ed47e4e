/*
 * Drives a Bluetooth LE wristband as a single process-wide controller. It scans for devices whose
 * names start with "ci", connects over GATT, and finds two write/notify characteristic pairs: one
 * carries APDU frames and the other carries band commands such as time sync and sport data.
 * Outgoing commands are lists of frames placed on apduQueue or bleQueue. sendNextApdu or
 * sendNextBle writes one frame per call, and onCharacteristicWrite triggers the next one. Incoming
 * notifications are gathered in receivedFragments until a message is complete, then routed by the
 * shared pendingCommand value or by a command byte to the listener the caller registered last.
 * Callers must run init() before scanning or connecting, and a MyThread timer posts to handler to
 * end a scan or to report a connection that did not come up in time.
 */
package com.aldaria.c6_sdk_v10;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CITYBandController {
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the Context passed on later
	 * calls is ignored.
	 */
	private static CITYBandController instance=null;
	
	/**
	 * Static and shared by every caller; getInstance rewrites its fields with the same fixed
	 * values on each call.
	 */
	static BleDeviceInfo deviceInfo=new BleDeviceInfo();
	
	/**
	 * Must be an Activity: the scan callback and openBle cast it to Activity to reach the UI
	 * thread and to start the enable-Bluetooth request.
	 */
	Context context=null;
	
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	
	//控制器
	private CITYBandController(Context ctx){		
		this.context=ctx;		
	}
	
    /**
     * Taken at construction, independent of init(); only isEnabled uses it, so that check works
     * even before init() has run.
     */
    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Set by connectDevice and cleared when the link drops, so any null check on it also tells
	 * whether a connection attempt is alive.
	 */
	BluetoothGatt bluetoothGatt;
	
	/**
	 * Becomes true only about two seconds after service discovery, when the delayed APDU
	 * notification setup finishes, and false on disconnect; queueBleCommand refuses to send while
	 * it is false.
	 */
	boolean connected=false;
	private boolean busy = false;
	
	/**
	 * Filled in onServicesDiscovered by UUID match; until then sendNextApdu leaves frames queued.
	 */
	BluetoothGattCharacteristic apduNotifyCharacteristic = null;
	BluetoothGattCharacteristic apduWriteCharacteristic = null;	
	
	/**
	 * Write and notify characteristics for band commands, also filled during service discovery;
	 * queueBleCommand refuses to queue while the write one is null.
	 */
	BluetoothGattCharacteristic bleWriteCharacteristic = null;
	BluetoothGattCharacteristic bleNotifyCharacteristic = null;

    public Object objTaskExcuteFlag = new Object();
	
	/**
	 * Holds the devices already reported in the current scan, so each address reaches the scan
	 * listener once; scanningDevice empties it before a new scan.
	 */
	List scannedDevices = new ArrayList();
	List scanResults = new ArrayList();

    /**
     * Filled by onCharacteristicRead once getBatteryLevel has read the firmware characteristic; it
     * stays empty until that read completes.
     */
    String firmwareVersionText="";

    //开始扫描
    public static final int starScanFlag = 1;
    //连接
    public static final int connectFlag = 2;
    //扫描中
    public static final int starScanningFlag = 3;
    //关闭连接
    public static final int disconnectFlag = 4;

    /**
     * At most one timer runs at a time; handler stops it and sets this back to null when its
     * message arrives, which lets startTimer create the next one.
     */
    MyThread timerThread;
    //扫描回调接口
    OnScanListener scanListener;
    //连接回调接口
    OnconnectListent connectListener;
    //接受apdu返回值回调接口
    OnapduListener apduListener;
    //接受电源状态返回值回调接口
    OnpowerStateListener powerStateListener;
    //接收活动数据的回调接口
    OngetSportDataLinstener sportDataListener;
    //接受设备固件版本的回调接口
    private OnfiemwareVersion firmwareListener;

    /**
     * The stack may deliver scan results off the main thread, so each result is handed to the
     * Activity's UI thread before the shared list is touched and the listener is called.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // Devices without a name or address are skipped, because the name filter and
                    // the address-based de-duplication both need them.
                    if (device != null && device.getName() != null) {
                        if (device.getAddress() == null) {
                            return;
                        }
                        Log.d("Magic----addDevice", device.getName());
                        // The match ignores case, so names starting with "CI", "Ci" or "ci" all
                        // pass.
                        if(device.getName().toLowerCase().startsWith("ci")){
                            String address = device.getAddress();
                            boolean isAddDevice = true;
                            // Linear search by address; a device seen again in the same scan is
                            // not added or reported a second time, even if its RSSI has changed.
                            for (int i = 0; i < scannedDevices.size(); i++) {
                                if (((BluetoothDevice) scannedDevices.get(i)).getAddress().equals(address)) {
                                    isAddDevice = false;
                                }
                            }
                            if (isAddDevice) {
                                scannedDevices.add(device);
                                BleDevice bleDevice = new BleDevice();
                                bleDevice.setDeviceName(device.getName());
                                bleDevice.setDeviceMac(device.getAddress());
                                // The id is the MAC address with the device name appended
                                // directly, with no separator.
                                bleDevice.setDeviceId(device.getAddress() + device.getName());
                                bleDevice.setRssi(rssi);
                                scanListener.IscanningDevice(bleDevice);

                            }
                        }

                    }
                }
            });
        }
    };

    //GATT回调
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery is started on the stored bluetoothGatt, not the callback's gatt; the
            // connect succeeds from the caller's view only later, in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                bluetoothGatt.discoverServices();//发现服务
            }else if(newState == BluetoothProfile.STATE_DISCONNECTED){
                // On disconnect the GATT object is closed and cleared, so a later connectDevice
                // starts a fresh one; the listener hears of every drop, whether disconnectDevice
                // asked for it or not.
                connected = false;
                bluetoothGatt.close();
                bluetoothGatt=null;
                if(connectListener!=null){
                    connectListener.Idisconnect(true);
                }
            }
        }
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Every characteristic of every service is checked against five UUIDs, and more than
            // one branch can fire in the same pass.
            for(int i=0;i<gatt.getServices().size();i++){
                for(int j=0;j<((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().size();j++){
                    if(((BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j)).getUuid().equals(FinalDataCommand.APDU_UUID_RX)){
                        apduWriteCharacteristic=(BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j);
                    }
                    if(((BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j)).getUuid().equals(FinalDataCommand.APDU_UUID_TX)){
                        // Two delays are chained here: 1500 ms after discovery the APDU
                        // notifications are switched on, then 500 ms later connected is set and
                        // Iconnect(true) is sent. The connect timer in handler therefore sees
                        // connected as false if it fires within those two seconds.
                        apduNotifyCharacteristic=(BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j);
                        //延迟开启APDU通知，再回调连接成功
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                setAPDUNotificationForCharacteristic(true);
                                // This step is nested inside the first runnable, so the connected
                                // flag is always set after the APDU notification request has been
                                // issued.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        connected=true;
                                        if(connectListener!=null){
                                            connectListener.Iconnect(true);
                                        }
                                    }
                                }, 500);
                            }
                        }, 1500);
                    }
                    if(((BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j)).getUuid().equals(FinalDataCommand.BLE_UUID_TX)){
                        bleNotifyCharacteristic=(BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j);
                        // This starts right away, unlike the APDU notification setup; both go
                        // through pendingDescriptors, so their descriptor writes are serialized
                        // rather than clashing.
                        setNotificationForCharacteristic(true);
                    }
                    if(((BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j)).getUuid().equals(FinalDataCommand.BLE_UUID_RX)){
                        bleWriteCharacteristic=(BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j);
                    }
                    if(((BluetoothGattCharacteristic)((BluetoothGattService)gatt.getServices().get(i)).getCharacteristics().get(j)).getUuid().equals(FinalDataCommand.FIRWARE_UUID)){
                        // Once the firmware characteristic is seen, its read is started 500 ms
                        // later; the value lands in firmwareVersionText through
                        // onCharacteristicRead.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                getBatteryLevel();
                            }
                        }, 500);
                    }
                }             
            }           
        }
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (status == BluetoothGatt.GATT_SUCCESS){
                    if(FinalDataCommand.FIRWARE_UUID.equals(characteristic.getUuid())){
                        // The raw bytes are turned into hex and then back into text, so
                        // firmwareVersionText holds the value as a readable string.
                        firmwareVersionText =BleUtils.convertHexToString(APDUUtils.bytesToHexString(characteristic.getValue()));
                    }

                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // APDU replies are dispatched on pendingCommand, which holds the kind of the last
            // command sent: 1 APDU, 2 band command, 3 second power-on step, 4 power off, 5 first
            // power-on step.
            if(FinalDataCommand.APDU_UUID_TX.equals(characteristic.getUuid())){
                byte[] notifyValue = characteristic.getValue();
                // The two-byte minimum keeps the four-character substring below valid, since each
                // byte becomes two hex characters.
                if (notifyValue == null || notifyValue.length < 2) {
                    return;
                }
                Log.d("----》》APDU：", APDUUtils.bytesToHexString(notifyValue));

                String data = APDUUtils.bytesToHexString(notifyValue);
                String code = data.substring(data.length() - 4, data.length());
                switch (pendingCommand){
                    //发送信息成功后的回调
                    case 1:
                        if(apduListener!=null){
                            byte[] arybt = characteristic.getValue();
                            // The first byte of each frame acts as a sequence tag, read as two hex
                            // digits: the high digit is compared with the low digit plus one. A
                            // single frame tagged 0x10 completes at once, since 1 == 0 + 1. A
                            // two-frame reply tagged 0x20 then 0x21 completes on the second,
                            // because 2 == 1 + 1.
                            String tempName = APDUUtils.bytesToHexString(new byte[]{arybt[0]});
                            if(tempName.length()==2){
                                String c1 = tempName.substring(0,1);
                                String c2 = APDUUtils.bytesToHexString(new byte[]{arybt[0]}).substring(1, 2);
                                // A tag with a hex letter (A to F) in either digit is dropped
                                // before it is stored, so it never joins a reassembly.
                                if (!Character.isDigit(c1.charAt(0)) || !Character.isDigit(c2.charAt(0))) {
                                    return;
                                }
                                int i1 = Integer.parseInt(c1);
                                int i2 = Integer.parseInt(c2);
                                // Frames are stored before the completion check, so every frame of
                                // a set, including the last, is passed to receiveAPdu.
                                receivedFragments.add(arybt);
                                if(i1 != i2+1){
                                    return;
                                }
                                // The buffer is cleared right after reassembly so the next reply
                                // starts empty; the listener gets the whole payload as one hex
                                // string.
                                byte[] value=APDUUtils.receiveAPdu(receivedFragments);
                                receivedFragments.clear();
                                apduListener.IsendApdu(APDUUtils.bytesToHexString(value));
                            }

                        }
                        break;
                    //发送关机成功后的回调
                    case 4:
                        // Any APDU notification that arrives while pendingCommand is 4 counts as
                        // power-off confirmation; the payload is not inspected.
                        if (powerStateListener != null) {
                            powerStateListener.IsePowerOff(true);
                        }
                        break;
                    case 3:
                        if (powerStateListener != null) {
                            powerStateListener.IsePowerOn(true);
                        }
                        break;
                    // Power-on takes two steps: the reply to the first frame switches
                    // pendingCommand to 3 and queues a second frame, and only the reply to that
                    // frame reports IsePowerOn(true).
                    case 5:
                        pendingCommand=3;
                        List list=new ArrayList();
                        list.add(hexStringToBytes("1001000103"));
                        apduQueue.add(list);
                        sendNextApdu();
                        break;
                    default:

                }

            }
            // Band replies carry the total fragment count in their first byte; fragments build up
            // in the same receivedFragments list used by APDU replies.
            if(FinalDataCommand.BLE_UUID_TX.equals(characteristic.getUuid())){
                byte[] data=characteristic.getValue();
                if (data == null || data.length < 1) {
                    return;
                }
                //总片数
                byte fragmentCount=data[0];
                // The count is a signed byte, so values from 0x80 upward read as negative and are
                // treated like zero: the buffer is discarded.
                if (fragmentCount <= 0) {
                    receivedFragments.clear();
                    return;
                }
                receivedFragments.add(data);
                // The count is read from each new fragment, not only from the first, so the set
                // completes once the list reaches the count carried by the latest fragment.
                if(receivedFragments.size()>=fragmentCount){
                    byte[] firstFragment = (byte[]) receivedFragments.get(0);
                    if (firstFragment == null || firstFragment.length < 3) {
                        receivedFragments.clear();
                        return;
                    }
                    // The command code sits in the third byte of the first fragment, which is why
                    // fragments shorter than three bytes are discarded.
                    byte CMD =  firstFragment[2];
                    byte[] value=BleUtils.receiveBLE(receivedFragments);
                    receivedFragments.clear();
                    switch (CMD){
                        case (byte)0x61:
                            // The sport-data layout reads three 4-byte fields, the last at offsets
                            // 13 to 16, so at least 17 bytes are needed; shorter payloads are
                            // ignored.
                            if (value == null || value.length < 17) {
                                break;
                            }
                            byte[] calories=new byte[4];
                            byte[] sleepTime=new byte[4];
                            byte[] distance=new byte[4];
                            // Offsets 9 to 12 go to calories, 5 to 8 to steps (through the
                            // sleepTime buffer) and 13 to 16 to distance; the date and the jog,
                            // run and walk fields are set to fixed values.
                            System.arraycopy(value, 9, calories, 0, 4);
                            System.arraycopy(value, 5, sleepTime, 0, 4);
                            System.arraycopy(value, 13, distance, 0, 4);
                            SportBean sportBean=new SportBean();
                            sportBean.setDate("0");
                            sportBean.setCalories(BleUtils.bytesToInt2(calories,0));
                            Log.d("----step",APDUUtils.bytesToHexString(sleepTime));
                            sportBean.setSteps(BleUtils.bytesToInt2(sleepTime,0));
                            sportBean.setJog(0);
                            sportBean.setRun(0);
                            sportBean.setWalk(0);
                            sportBean.setDistance(BleUtils.bytesToInt2(distance,0));
                            // The listener is the one getSportData registered most recently, so
                            // that call must come before any 0x61 reply arrives.
                            sportDataListener.IsportData(sportBean);
                            break;
                    }
                }
            }
        }
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Writes to either write characteristic continue the queue, but only when the write
            // succeeded; after a failed write the remaining frames wait until the next send call.
            if(characteristic.getUuid().equals(FinalDataCommand.APDU_UUID_RX)||characteristic.getUuid().equals(FinalDataCommand.BLE_UUID_RX)){
                if(status==BluetoothGatt.GATT_SUCCESS){
                    // Only modes 1 and 2 chain further frames; the power commands queue a single
                    // frame each, so no follow-up write is needed for them.
                    switch (pendingCommand){
                        case 1:
                            sendNextApdu();
                            break;
                        case 2:
                            sendNextBle();
                            break;
                        default:
                            break;
                    }
                }                
            }                
        }
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Each completed descriptor write, successful or not, starts the next queued one,
            // keeping one descriptor write in flight at a time.
            writeNextDescriptor(gatt);
        }
    };
    /**
     * Guards the queue-head read, write and remove in sendNextApdu and sendNextBle, which run both
     * from caller threads and from the GATT callback thread.
     */
    ReadWriteLock dataLock = new ReentrantReadWriteLock();
    /**
     * Reassembly buffer shared by APDU and band notifications; both handlers clear it when a
     * message completes or a fragment is rejected.
     */
    List receivedFragments = new ArrayList();
    /**
     * Descriptor writes waiting their turn; writeNextDescriptor takes them from the front, in the
     * order the setup methods added them.
     */
    List pendingDescriptors = Collections.synchronizedList(new ArrayList());
    //终端发送apdu指令队列
    List apduQueue = Collections.synchronizedList(new ArrayList());
    //终端发送的指令集
    int pendingCommand = -1;
    //终端发送ble指令队列
    List bleQueue = Collections.synchronizedList(new ArrayList());
    //时间间隔（默认15s）
    int intervalSeconds = 15;

    /**
     * Created without a Looper argument, so it runs on the thread that built the controller; the
     * delayed runnables from service discovery run there as well.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 (starScanFlag) ends a scan and sorts scanResults; scans started by
            // scanningDevice send message 3 instead.
            if (msg.what == starScanFlag) {
                stopScanDevice();
                Collections.sort(scanResults);
                if (timerThread != null) {
                    timerThread.stop = true;
                    timerThread = null;
                }
            } else if (msg.what == connectFlag) {
                // The connect timer firing before the link is up is reported as a failed connection.
                if (!connected) {
                    connectListener.Iconnect(false);
                }
                if (timerThread != null) {
                    timerThread.stop = true;
                    timerThread = null;
                }
            }else if (msg.what == starScanningFlag) {
                if (timerThread != null) {
                    timerThread.stop = true;
                    timerThread = null;
                }
                stopScanDevice();
            }

            // Each branch sets stop before nulling timerThread, so that thread exits its loop
            // after the message it just sent.
            super.handleMessage(msg);
        }
    };

    /**
     * The queue holds lists of frames, one list per command. This takes the head frame and drops
     * the list once its last frame is taken. Until service discovery has filled
     * apduWriteCharacteristic and bluetoothGatt, nothing is sent and the frames stay queued.
     */
    void sendNextApdu(){
        if (apduWriteCharacteristic == null || bluetoothGatt == null) {
            return;
        }
        // A frame leaves the queue only when writeCharacteristic accepts it; if the stack refuses,
        // the frame stays at the head to be retried on the next call.
        dataLock.writeLock().lock();
        try {
            if (apduQueue.size() > 0) {
                if (((List) apduQueue.get(0)).size() > 0) {
                    apduWriteCharacteristic.setValue((byte[]) ((List) apduQueue.get(0)).get(0));
                    if (bluetoothGatt.writeCharacteristic(apduWriteCharacteristic)) {
                        if (((List) apduQueue.get(0)).size() > 1) {
                            ((List) apduQueue.get(0)).remove(((List) apduQueue.get(0)).get(0));
                        } else {
                            apduQueue.remove(apduQueue.get(0));
                        }
                    }
                }
            }
        } finally {
            dataLock.writeLock().unlock();
        }

    }

    //启动时间
    private void startTimer(int flag) {
        // If a timer is already running, no new one starts and the running one keeps its original
        // flag.
        if (timerThread == null) {
            timerThread = new MyThread(this,flag);
            timerThread.start();
        }
    }

    /**
     * Same frame-by-frame draining as sendNextApdu, but for bleQueue: a frame leaves the queue
     * only once its write is accepted.
     */
    void sendNextBle(){
        // There are no null checks on bluetoothGatt or bleWriteCharacteristic here; callers reach
        // this through queueBleCommand, which checks both, or through a successful write callback.
        if(bleQueue.size()>0){
            if (bleQueue.size() > 0){
                if (((List) bleQueue.get(0)).size() > 0) {
                    // The lock is taken only around the head access; unlike sendNextApdu there is
                    // no try/finally, so the unlock depends on the write call returning normally.
                    dataLock.writeLock().lock();
                    bleWriteCharacteristic.setValue((byte[]) ((List) bleQueue.get(0)).get(0));

                    if (bluetoothGatt.writeCharacteristic(bleWriteCharacteristic)) {
                        if (((List) bleQueue.get(0)).size() > 1) {
                            ((List) bleQueue.get(0)).remove(((List) bleQueue.get(0)).get(0));
                        } else {
                            bleQueue.remove(bleQueue.get(0));
                        }
                    }
                    dataLock.writeLock().unlock();
                }
            }
        }
    }


    private boolean queueBleCommand(List data){
		// Returns false and queues nothing unless the link is marked connected and both the GATT
		// object and the band write characteristic exist.
		if(!getConnectState()){
			return false;
		}
		if(this.bleWriteCharacteristic==null){
			return false;
		}
        if(this.bluetoothGatt==null){
            return false;
        }
		// Switching pendingCommand to 2 also changes APDU handling: APDU notifications arriving
		// afterwards fall to the default case and are ignored.
		pendingCommand = 2;
		bleQueue.add(data);
		sendNextBle();
		return true;
		
	}
	
	// 单例|获取蓝牙操作类实例
	public static CITYBandController getInstance(Context ctx) {
		// Lazy creation with no synchronization; the first Context given is kept for the life of
		// the process.
		if (instance == null) {
			instance = new CITYBandController(ctx);
		}
        // The device info is refilled with the same constant values on every call, overwriting any
        // changes made through getBleDeviceInfo.
        deviceInfo.setManufacturerId("CT");
        deviceInfo.setProductId("CT");
        deviceInfo.setProductDate("2018-04-10");
        deviceInfo.setProductBatch("01");
        deviceInfo.setZone("中国南京");
		return instance;
	}
	//16进制 转 字节
	public static byte[] hexStringToBytes(String hexString) {
		// Null or empty input yields null rather than an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Each byte takes two characters, so an odd-length string loses its last character.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The high digit is shifted left four bits and ORed with the low digit; for example
			// "1001000104" becomes the five bytes 0x10, 0x01, 0x00, 0x01, 0x04. Lower-case input
			// works because of the toUpperCase above.
			d[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | "0123456789ABCDEF"
					.indexOf(hexChars[pos + 1]));
		}
		return d;
	}
	
	//连接设备
    public void connectDevice(String address, final int connectTimeout, OnconnectListent listener) {
    	// The listener is stored even when init() has not run and the method returns early, in
    	// which case no callback ever fires.
    	connectListener=listener;
    	if (this.bluetoothAdapter == null) {
    		return;
    	}
    	BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
    	// Any earlier GATT object is closed before the new one is made, so only one link is held
    	// at a time.
    	if(bluetoothGatt!=null){
    		bluetoothGatt.close();
    		bluetoothGatt=null;
    	}
    	// autoConnect is false: a direct connection attempt, reported through gattCallback.
    	bluetoothGatt = device.connectGatt(context, false, gattCallback);
    	// The timeout in seconds becomes the timer's sleep interval; for example, 10 gives one 10
    	// 000 ms sleep before message 2 checks connected.
    	intervalSeconds =connectTimeout;
    	startTimer(connectFlag);
    }
   
    
    //确认当前连接状态
    public void connectSure(Boolean isConnectd, OnconnectListent listener) {
    	// Only stores the listener for later connection callbacks and returns; nothing is reported
    	// from this call itself.
    	connectListener=listener;
    	if (this.bluetoothAdapter == null) {
    		return;
    	}
    	isConnect();
    }
    
    //断开设备
    public void disconnectDevice(OnconnectListent listener) {
    	connectListener=listener;
    	// With no GATT object the listener hears Idisconnect(true) at once; otherwise the report
    	// arrives later from onConnectionStateChange.
    	if(bluetoothGatt==null){
    		listener.Idisconnect(true);
    		return;
    	} 
    	bluetoothGatt.disconnect();
    }
    
    //获取设备固件版本
    public String gerFirmwareVersion(OnfiemwareVersion listener) {
    	// Reports "1.0.0" to the listener and returns the same text without contacting the device;
    	// the value read from the band is available through getFirmwareVer.
    	firmwareListener=listener;
    	listener.IgetFirmwareVersion("1.0.0");
    	return "1.0.0";
    }

    public void getBatteryLevel() {
        // The service is looked up by the fixed UUID below, and the characteristic inside it by
        // FinalDataCommand.FIRWARE_UUID; each missing step is logged and the read is skipped.
        String serviceUUID = FinalDataCommand.FIRWARE_UUID.toString();
        String strCharacteristic = "0000180A-0000-1000-8000-00805F9B34FB";
        // Checks if Bluetooth adapter and gatt are available
        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic=null;
        UUID uuidService = UUID.fromString(strCharacteristic);
        if (this.bluetoothAdapter == null || bluetoothGatt == null) {
            Log.d("ContentValues", "BluetoothAdapter not initialized");
        } else {
            service = bluetoothGatt.getService(uuidService);
        }
        if (null == service) {
            Log.d("ContentValues", "Can not find 'BluetoothGattService'");
        } else {
            characteristic = service.getCharacteristic(UUID.fromString(serviceUUID));
            if (null == characteristic) {
                Log.d("ContentValues", "Can not find 'BluetoothGattCharacteristic'");
            }
        }
        if (characteristic != null) {
            // read the firmware characteristic
            if (this.bluetoothAdapter == null || bluetoothGatt == null) {
                Log.d("ContentValues", "BluetoothAdapter not initialized");
            }else{
                // The result arrives asynchronously in onCharacteristicRead, which stores it in
                // firmwareVersionText.
                bluetoothGatt.readCharacteristic(characteristic);
            }
            // enable the notification for it
            if (this.bluetoothAdapter == null || bluetoothGatt == null) {
                Log.d("ContentValues", "BluetoothAdapter not initialized");
            }else{
                // This only switches on local notification delivery; no descriptor is written for
                // this characteristic.
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
            }
        }
    }

    //获取设备信息
    public BleDeviceInfo getBleDeviceInfo() {
        // Returns the shared static object itself, so changes made by the caller are visible
        // everywhere until the next getInstance call.
        return deviceInfo;
    }

    //获取连接状态
    public boolean getConnectState() {
    	// Mirrors the connected flag, which turns true only after the delayed setup in
    	// onServicesDiscovered.
    	return connected;
    }
    
    //获取设备固件固件版本
    public String getFirmwareVer() {
    	return firmwareVersionText;
    }
    
	//获取运动数据
    public void getSportData(int intDate, OngetSportDataLinstener listener) {
    	sportDataListener=listener;
    	// The day value is cast to a single byte, so only its low eight bits reach the band; if
    	// the link is not ready, queueBleCommand returns false and nothing is sent.
    	queueBleCommand(BleUtils.bigDataCommunicator(new byte[]{(byte) intDate},(byte) 0x41));
    }
    
    //初始化操作
    public void init() {
		// 获取蓝牙管理类
        this.bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // 获取蓝牙适配器
        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }
    
    //判断连接状态
    public boolean isConnect() {
		// Same flag as getConnectState.
		return connected;	
    }
    
    //判断蓝牙是否开启
    public boolean isEnabled() {
    	// Uses the adapter taken at construction, so it works without init().
    	if (!defaultAdapter.isEnabled()) {
    		return false;
    	}
		return true;
    }
    
    //开启蓝牙
    public void openBle() {
    		// Asks the system to show its enable-Bluetooth prompt; the result returns to the
    		// Activity's onActivityResult with request code 0.
    		Intent openBle = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(openBle, 0);
    }
    
    //扫描设备
    public void scanningDevice(final int scanTimeout, OnScanListener listener) {
    	// Requires init(); otherwise it returns after storing the listener and no scan starts.
    	scanListener=listener;
    	if (this.bluetoothAdapter == null) {
    		return;
    	}
    	if(scannedDevices!=null){
    		if(scannedDevices.size()>0){
    			scannedDevices.clear();
    		}
    	}
		// Starts the legacy LE scan with no filter; name filtering happens in leScanCallback.
		bluetoothAdapter.startLeScan(leScanCallback);
		// The scan timeout shares intervalSeconds with the connect timer, so a later call changes
		// the sleep length of any timer still running.
		intervalSeconds = scanTimeout;
        startTimer(starScanningFlag);
    }
    
    //发送APDU指令
    public void sendAPDU(byte[] data, OnapduListener listener) {
    	apduListener=listener;
    	pendingCommand = 1;
    	// A payload of up to 14 bytes is sent as a single frame; anything longer is split into
    	// several frames by buildMoreAPdu and queued as one command.
    	if(data.length<=14){
    		List dataSet=new ArrayList();
    		dataSet.add(APDUUtils.sendSingleAPdu(data));
    		apduQueue.add(dataSet);
    	}else{
    		apduQueue.add(APDUUtils.buildMoreAPdu(data));
    	}
        sendNextApdu();
    }
    
    //关闭手环电源
    public void sendPowerOff(OnpowerStateListener listener) {
    	// pendingCommand is set before sending, so a reply arriving right after the write is
    	// already routed to the power-off case.
    	pendingCommand = 4;
    	powerStateListener=listener;
    	List list=new ArrayList();
    	list.add(hexStringToBytes("1001000104"));
    	apduQueue.add(list);
        sendNextApdu();
    }
    
    //开机电源
    public void sendPowerOn(OnpowerStateListener listener) {
    	// Mode 5 makes the first reply queue a second frame and switch to mode 3; IsePowerOn fires
    	// only on the reply after that.
    	pendingCommand = 5;
    	powerStateListener=listener;
    	List list=new ArrayList();
    	list.add(hexStringToBytes("1001000104"));
    	apduQueue.add(list);
        sendNextApdu();    
    }
    
    /**
     * The stack takes one descriptor write at a time, so they are queued and each one is written
     * when the one before it has been (onDescriptorWrite).
     */
    void writeNextDescriptor(BluetoothGatt gatt) {
        // Does nothing when the queue is empty, which ends the onDescriptorWrite chain.
        if (!pendingDescriptors.isEmpty()) {
            gatt.writeDescriptor((BluetoothGattDescriptor) pendingDescriptors.remove(0));
        }
    }

    //配置APDU特征通知
    public  void setAPDUNotificationForCharacteristic(boolean enabled){
    	// Requires init() and a live GATT object; apduNotifyCharacteristic is expected to be set,
    	// as onServicesDiscovered guarantees before scheduling this call.
    	if (this.bluetoothAdapter == null || bluetoothGatt == null
	    	     ) {
    		return;
    	}
    	bluetoothGatt.setCharacteristicNotification(apduNotifyCharacteristic,enabled);
    	List<BluetoothGattDescriptor> descriptors=apduNotifyCharacteristic.getDescriptors();
    	for(BluetoothGattDescriptor localBluetoothGattDescriptor:descriptors){
	    	if(localBluetoothGattDescriptor!=null){
		    	// Notification is preferred when the characteristic supports both; indication is
		    	// used only when notify is absent.
		    	if((apduNotifyCharacteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY)!=0){
		    		localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);	    		
		    	}else if((apduNotifyCharacteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_INDICATE)!=0){
		    		localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);  	
		    	}
		    	// Descriptors are queued rather than written in the loop, because the stack
		    	// rejects a second descriptor write while one is still pending.
		    	pendingDescriptors.add(localBluetoothGattDescriptor);
	    	}
    	}
    	// This starts the chain only if nothing is in flight from the other setup method;
    	// otherwise the extra write is refused and onDescriptorWrite picks up the queue.
    	writeNextDescriptor(bluetoothGatt);
    }
    
    //配置特征通知
    public void setNotificationForCharacteristic(boolean enabled){
    	if (this.bluetoothAdapter == null || bluetoothGatt == null
	    	     ) {
    		return;
    	}
    	// A false return is only logged; the descriptors are still queued and written.
    	boolean ret = bluetoothGatt.setCharacteristicNotification(
	    			bleNotifyCharacteristic,  enabled);
    	if(!ret){
    		Log.d("ContentValues", "Seting proper notification status for characteristic failed!");
    	}
    	// Same notify-over-indicate choice and queued descriptor writes as the APDU setup, applied
    	// to the band notify characteristic.
    	List<BluetoothGattDescriptor> descriptors=bleNotifyCharacteristic.getDescriptors();
    	for(BluetoothGattDescriptor localBluetoothGattDescriptor:descriptors){
	    	if(localBluetoothGattDescriptor!=null){
		    	if((bleNotifyCharacteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY)!=0){
		    		localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);	    		
		    	}else if((bleNotifyCharacteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_INDICATE)!=0){
		    		localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);  	
		    	}
		    	pendingDescriptors.add(localBluetoothGattDescriptor);
	    	}
    	}
    	writeNextDescriptor(bluetoothGatt);
    }
    
    //停止搜索
    public void stopScanDevice() {
    	if (this.bluetoothAdapter == null) {
    		return;
    	}
    	// Uses the same callback object passed to startLeScan, which is what lets the stack match
    	// and stop that scan.
    	bluetoothAdapter.stopLeScan(leScanCallback);
    }
    
    //同步时间
    public boolean syncTime() {
    	// Sends six time bytes under command code 0x33; returns false when queueBleCommand refuses
    	// for lack of a connection.
    	return queueBleCommand(BleUtils.bigDataCommunicator(timeData(), (byte) 0x33));
    }

    public byte[] timeData() {
        // The fields are joined with dashes so that a single split gives year, month, day, hour,
        // minute and second in that order.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String s_time1 = sf.format(new Date()); // 获取系统时间
        String[] s_time2 = s_time1.split("-");
        if (s_time2.length > 0) {
            Log.d("--yyyyHHHH:",s_time2[0]+"--"+s_time2[1]+"--"+s_time2[2]+"--"+s_time2[3]);
            byte[] SyncTime = new byte[6];
            // The year is stored as its offset from 2000 so that it fits in one byte; the month is
            // 1-based as formatted, and the hour uses the 24-hour clock, so for example 14:05:09
            // becomes 14, 5, 9.
            SyncTime[0] = (byte) (Integer.parseInt(s_time2[0]) - 2000);
            SyncTime[1] = (byte) Integer.parseInt(s_time2[1]);
            SyncTime[2] = (byte) Integer.parseInt(s_time2[2]);
            SyncTime[3] = (byte) Integer.parseInt(s_time2[3]);
            SyncTime[4] = (byte) Integer.parseInt(s_time2[4]);
            SyncTime[5] = (byte) Integer.parseInt(s_time2[5]);
            return SyncTime;


        }
        return null;
    }

    //超时计时线程，到时后向handler发送对应消息
    static class MyThread extends Thread{
    	/**
    	 * Written by handler on its thread and read by this loop; the loop checks it only between
    	 * sleeps.
    	 */
    	public boolean stop;
    	/**
    	 * Selects which handler message is sent after each sleep; disconnectFlag has no case, so a
    	 * timer built with it sends nothing.
    	 */
    	public int threadWhat;

        /**
         * Kept so the loop can read the current intervalSeconds and reach the controller's
         * handler.
         */
        final CITYBandController controller;
        public MyThread(CITYBandController controller, int msgWhat) {
            this.controller = controller;
            threadWhat = msgWhat;
        }

        public void run() {
            while (!this.stop) {
                try {
                    // The interval is read anew before every sleep, so changing intervalSeconds
                    // affects the next wait of a running timer.
                    Thread.sleep(this.controller.intervalSeconds * 1000);
                    switch (this.threadWhat){
                        case CITYBandController.starScanFlag:
                            // Sends only the message number; handler's reply sets stop, so a timer
                            // normally fires once and then ends.
                            controller.handler.sendEmptyMessage(1);
                            break;
                        case CITYBandController.connectFlag:
                            controller.handler.sendEmptyMessage(2);
                            break;
                        case CITYBandController.starScanningFlag:
                            controller.handler.sendEmptyMessage(3);
                            break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
