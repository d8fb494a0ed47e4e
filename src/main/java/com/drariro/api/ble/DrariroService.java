/*
 * Acts as one shared BLE device operator that scans for devices, connects, exchanges APDUs with
 * the secure element and keeps per-day sport data in a local SQLite table. Each request stores its
 * listener in a field and starts the work. The answer comes later from a handler timeout, a
 * connection change or a device callback, which reads that field. startScan posts a scan timeout
 * to the shared BleHandler, and reportScanResult stops the scan and answers with the collected
 * devices. connectDevice records BUS_TYPE_CONNECT and posts ConnectTask, and
 * notifyConnectionResult answers whichever listener matches operationType. getInstance must run
 * first, since it creates the handler and database helper the other methods use.
 */
package com.drariro.api.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bleinterface.BleDevice;
import bleinterface.BleDeviceInfo;
import bleinterface.BleSleepData;
import bleinterface.BleSportData;
import bleinterface.OnRespListener;
import bleinterface.Operator;
import bleinterface.RespBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * receiveDeviceConfigInfo, receiveSleepDataCall and onCrcError run the base class handling through
 * super before doing their own work.
 */
public class DrariroService extends BleProtocolBase implements Operator {

	/**
	 * These are the values of operationType. A value of 0 means no connect or disconnect request
	 * is pending, so notifyConnectionResult answers neither listener.
	 */
	public static final int BUS_TYPE_CONNECT = 1;
	public static final int BUS_TYPE_DISCONNECT = 2;

	public static int APDU_DURATION = 5 * 1000;
	/**
	 * These are message codes on the shared BleHandler. startScan posts the scan timeout and
	 * stopScanDevice removes it; notifyConnectionResult removes the connect timeout.
	 */
	public static final int CASE_SCAN_TIME_OUT = 1;
	public static final int CASE_CONNECT_TIME_OUT = 2;

	/**
	 * Written only inside the synchronized getInstance. Static helpers such as saveSportData read
	 * it directly, so getInstance must have run before them.
	 */
	static volatile DrariroService instance;

	BluetoothAdapter bluetoothAdapter;
	/**
	 * Holds the found devices by key. A repeated key replaces the earlier entry, and startScan
	 * clears the map so each report holds only the current scan.
	 */
	HashMap<String, BleDevice> devices = new HashMap<>();

	public static boolean DEBUG = true;
	BleHandler handler;
	OnRespListener<RespBean<List<BleDevice>>> deviceListListener;
	OnRespListener<RespBean<BleDevice>> singleDeviceListener;
	private OnRespListener<RespBean<BleSportData>> sportDataListener;
	private OnRespListener<RespBean<BleSleepData>> sleepDataListener;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter.LeScanCallback leScanCallback = new LeScanHandler(this);
	BluetoothGatt gatt;
	OnRespListener<RespBean<Boolean>> connectListener;
	OnRespListener<RespBean<Boolean>> disconnectListener;
	GattEventListener gattCallback = new GattEventHandler(this, this.context);
	Context context;
	String deviceAddress;
	/**
	 * Kind of request now pending. connectDevice and disconnectDevice set it, resetOperationType
	 * sets it back to 0, and notifyConnectionResult reads it to pick the listener.
	 */
	int operationType = 0;
	private DbHelper dbHelper;
	/**
	 * getInstance sets a fixed default and receiveDeviceConfigInfo later sets the version the
	 * device reports. getFirmwareVer returns whichever was set last.
	 */
	private String firmwareVersion = "";
	/**
	 * Only notifyConnectionResult changes this, and getConnState returns it.
	 */
	boolean connected = false;
	BleGattController bleOperator;

	private DrariroService() {}

	/**
	 * Starts an LE scan and its timeout. With no Bluetooth manager, no adapter or the adapter
	 * switched off, it returns before scanning, so no timeout is posted and no result is reported.
	 */
	private void startScan(final int second) {
		devices.clear();
		bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (null == bluetoothManager)
			return;
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (null == bluetoothAdapter || null == bluetoothAdapter) {
			return;
		} else if (!bluetoothAdapter.isEnabled()) {
			return;
		}
		bluetoothAdapter.startLeScan(leScanCallback);
		// The timeout is in milliseconds. A value of 0 or below gives 15 s (15000 ms), and 8 gives
		// 8000 ms.
		handler.sendEmptyMessageDelayed(CASE_SCAN_TIME_OUT, (second <= 0 ? 15 : second) * 1000);
	}

	/**
	 * Clears the pending request, so a later connection change answers no listener.
	 */
	static void resetOperationType(DrariroService service, int code) {
		service.operationType = 0;
	}

	// 连接状态变化后回调正在等待的连接或断开请求
	static void notifyConnectionResult(DrariroService service, boolean connected, String msg) {
		// The address is read from gatt only on a successful connection, so gatt must be set by
		// then. On a disconnect the last address is kept for saving and reading sport data.
		if (connected) {
			service.deviceAddress = service.gatt.getDevice().getAddress();
		}
		// The connect timeout is removed before answering, so it cannot fire after a result has
		// been delivered.
		service.handler.removeMessages(CASE_CONNECT_TIME_OUT);
		service.connected = connected;
		// Each listener is answered at most once and then cleared, and only when operationType
		// matches. So if the connection drops during a connect request, the connect listener gets
		// result false.
		if (null != service.connectListener && service.operationType == BUS_TYPE_CONNECT) {
			RespBean<Boolean> bean = new RespBean<>();
			bean.msg = msg;
			bean.result = connected;
			service.connectListener.onResponse(bean);
			service.connectListener = null;
		}
		if (null != service.disconnectListener && service.operationType == BUS_TYPE_DISCONNECT) {
			RespBean<Boolean> bean = new RespBean<>();
			bean.msg = msg;
			// Disconnect success is the opposite of the connection state: connected false gives
			// result true.
			bean.result = !connected;
			service.disconnectListener.onResponse(bean);
			service.disconnectListener = null;
		}
	}

	/**
	 * Keeps one row per day and device address. It first updates the row that matches both, and
	 * inserts a new row only when no row matched.
	 */
	private static void saveSportData(String mac, BleSportData bleSportData) {
		SQLiteDatabase db = instance.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("step", bleSportData.getSteps());
		values.put("cal", bleSportData.getCalories());
		values.put("distance", bleSportData.getDistance());
		values.put("day", bleSportData.getDate());
		values.put("mac", mac);
		//检验是否存过这一天的数据
		int update = db.update("sp", values, " day=? and mac=?", new String[] {
				bleSportData.getDate(), mac
		});
		if (0 == update) {//没有存过就插入
			db.insert("sp", null, values);
		}

	}

	/**
	 * Stops the scan, then answers the list listener with returnCode 0 and every collected device,
	 * in HashMap order. The single-device listener is not answered here.
	 */
	final void reportScanResult() {
		if (null != bluetoothAdapter) {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
		if (null != deviceListListener) {
			RespBean<List<BleDevice>> bean = new RespBean<>();
			bean.result = new ArrayList<>();
			if (null != devices) {
				for (Map.Entry<String, BleDevice> entry : devices.entrySet()) {
					bean.result.add(entry.getValue());
				}
			}
			bean.returnCode = 0;
			bean.msg = "成功";
			deviceListListener.onResponse(bean);
		}
	}

	/**
	 * dbHelper, handler and the default firmware version are set only on first creation, from the
	 * first context. Every call replaces context.
	 */
	public synchronized static DrariroService getInstance(Context context) {
		if (null == instance) {
			instance = new DrariroService();
			instance.dbHelper = new DbHelper(context);
			instance.firmwareVersion = "7205JS v1.0.8";
			// One handler is kept, so later removeMessages calls reach every queued timeout.
			instance.handler = new BleHandler(instance);
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Holds the same lock as sePowerOff and sendAPDU, so power changes and APDU exchanges run one
	 * at a time. Returns false when no GATT controller is set.
	 */
	@Override
	public boolean sePowerOn() {
		synchronized (this) {
			if (null != bleOperator) {
				return bleOperator.powerOnSe();
			} else {
				Log.e("DrariroService", "GATT is\u3000NULL");
			}
			return false;
		}
	}

	@Override
	public boolean sePowerOff() {
		synchronized (this) {
			if (null != bleOperator) {
				return bleOperator.powerOffSe();
			} else {
				Log.e("DrariroService", "GATT is\u3000NULL");
			}
			return false;
		}
	}

	@Override
	public String sendAPDU(byte[] apdu) {
		synchronized (this) {
			if (null != bleOperator) {
				byte[] ret = bleOperator.transmitApdu(apdu);
				if (null != ret) {
					return ApduUtil.bytesToHex(ret);
				} else {
					return null;
				}
			} else {
				Log.e("DrariroService", "GATT is\u3000NULL");
				return null;
			}
		}
	}

	@Override
	public void scanningDevice(int scan_time, OnRespListener<RespBean<BleDevice>> listener) {
		singleDeviceListener = listener;
		startScan(scan_time);
	}

	@Override
	public void startScanDevice(int scan_time, OnRespListener<RespBean<List<BleDevice>>> listener) {
		deviceListListener = listener;
		startScan(scan_time);
	}

	/**
	 * Removing the scan timeout first stops a queued timeout from firing after this report. The
	 * given listener must not be null, and it gets an empty bean.
	 */
	@Override
	public void stopScanDevice(OnRespListener<RespBean<Void>> listener) {
		handler.removeMessages(CASE_SCAN_TIME_OUT);
		reportScanResult();
		listener.onResponse(new RespBean<Void>());
	}

	@Override
	public void connectDevice(final String deviceAddress, final int timeout,
			final boolean ignoreCheckBalance, OnRespListener<RespBean<Boolean>> listener) {

		// operationType and the listener are set before ConnectTask runs about 100 ms later on the
		// handler, so the connection result goes to this listener.
		operationType = BUS_TYPE_CONNECT;
		connectListener = listener;
		handler.postDelayed(new ConnectTask(this, deviceAddress, timeout), 100);
	}

	@Override
	public void disconnectDevice(final OnRespListener<RespBean<Boolean>> listener) {
		// Only the request is recorded here. The answer comes from notifyConnectionResult once the
		// GATT connection changes.
		disconnectListener = listener;
		operationType = BUS_TYPE_DISCONNECT;
		if (null != gatt) {
			gatt.disconnect();
		}

	}

	@Override
	public BleDeviceInfo getBleDeviceInfo() {
		BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
		bleDeviceInfo.manufacturerId = "A7";
		bleDeviceInfo.productId = "B8";
		bleDeviceInfo.productBatch = "00";
		bleDeviceInfo.productDate = "0000-00-00";
		bleDeviceInfo.zone = "一卡通";
		return bleDeviceInfo;
	}

	@Override
	public boolean getConnState() {
		return connected;
	}



	@Override
	public String getFirmwareVer() {
		return firmwareVersion;
	}

	//获取运动数据
	@Override
	public void getSportData(int day, final OnRespListener<RespBean<BleSportData>> listener) {
		sportDataListener = listener;
		if (0 == day) {
			if (null != bleOperator) {
				bleOperator.requestSportData(0, 0, 0);
			} else {
				if (DrariroService.DEBUG) {
					Log.w("DrariroService", "未连接");
				}
			}
			return;
		}
		if (null != listener) {
			RespBean<BleSportData> bean = new RespBean<>();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Counts back from today: day 1 gives yesterday's date and day 7 the date a week ago.
			// The yyyy-MM-dd form matches the day column that saveSportData writes.
			calendar.add(Calendar.DAY_OF_YEAR, 0 - day);
			String dataString = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
			String mac = deviceAddress;
			SQLiteDatabase database = instance.dbHelper.getWritableDatabase();

			Cursor cursor = database.rawQuery(
					"select * from sp where mac=? and day=?",
					new String[] {String.valueOf(mac), dataString});
			BleSportData data = new BleSportData();
			data.setDate(dataString);
			// Only the first row is read. With no saved row, the result carries the date and
			// default counts.
			if (cursor.moveToNext()) {
				data.setSteps(cursor.getInt(cursor.getColumnIndex("step")));
				data.setCalories(cursor.getInt(cursor.getColumnIndex("cal")));
				data.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
			}
			cursor.close();
			bean.result = data;
			listener.onResponse(bean);
		}
	}

	@Override
	public void getSleepData(int day, final OnRespListener<RespBean<BleSleepData>> listener) {
		sleepDataListener = listener;
		if (null != bleOperator) {
			bleOperator.requestSleepData();
		}
	}

	@Override
	public void receiveTimeSyncCall(int result) {}

	@Override
	public void receiveCurSpDataCall(long step, long cal, long distance, long second) {
		if (null != sportDataListener) {
			BleSportData data = new BleSportData();
			data.setCalories((int) cal);
			String dataString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			data.setDate(dataString);
			data.setDistance((int) distance);
			data.setSteps((int) step);
			RespBean<BleSportData> bean = new RespBean<>();
			bean.result = data;
			sportDataListener.onResponse(bean);
			saveSportData(deviceAddress, data);
		}
	}

	@Override
	public void receiveHisSpDataCall(String dateTime, long step, long cal, long distance) {
		if (null != sportDataListener) {

			BleSportData data = new BleSportData();
			data.setCalories((int) cal);
			// The device's date text becomes the saved day key as it is, so getSportData finds it
			// only if it has the yyyy-MM-dd form.
			String dataString = dateTime;
			data.setDate(dataString);
			data.setDistance((int) distance);
			data.setSteps((int) step);
			RespBean<BleSportData> bean = new RespBean<>();
			bean.result = data;
			sportDataListener.onResponse(bean);
			saveSportData(deviceAddress, data);
		}
	}

	@Override
	public void receiveDetailSpDataCall(SportDetailRecord record, int dayOffset, byte[] rawData) {}

	@Override
	public void receiveDeviceConfigInfo(HashMap<DeviceConfigTag, Object> data) {
		super.receiveDeviceConfigInfo(data);
		// The tag value is stored as its string form.
		if (data.containsKey(DeviceConfigTag.TAG_SOFTWARE_VEERSION)) {
			firmwareVersion = data.get(DeviceConfigTag.TAG_SOFTWARE_VEERSION) + "";
		}
	}

	@Override
	public void receiveDeviceCtrl(DeviceConfigTag ctrl) {}

	// 收到睡眠数据后回调一个空的结果
	@Override
	public void receiveSleepDataCall(ApduUtil item, byte[] buffer) {
		super.receiveSleepDataCall(item, buffer);
		if(null!=sleepDataListener){
			RespBean<BleSleepData>data=new RespBean<BleSleepData>();


			sleepDataListener.onResponse(data);

		}
	}

	@Override
	public void onCrcError(byte sendCmd) {
		super.onCrcError(sendCmd);
		System.out.println("#########");

	}

}
