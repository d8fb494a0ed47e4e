/*
 * Drives one GATT link to a device. It connects and disconnects through tasks posted to the main
 * looper. It finds the NRF51 service's write and notify characteristics. It sends commands built
 * by the native mergeLoad in chunks of at most 20 bytes. Notifications are reassembled into framed
 * packets before BleAnalyze sees them. The static helpers and package-private fields are shared
 * with callback classes such as GattCallbackHandler and ConnectStateTask. Writes fail until
 * displayGattServices has stored mWriteCharacteristic, and the connect-state task is scheduled
 * only once both ready flags are true.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.veltedor.leve.bluetooth.BleAnalyze;
import com.veltedor.leve.bluetooth.BleUUID;
import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.LogPut;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class BluetoothCore {

	static {
		try {

			// Loaded when the class first initialises, before XZRProtocolNative's native methods
			// run; a load failure is swallowed, so later native calls would throw
			// UnsatisfiedLinkError.
			System.loadLibrary("XZRProtocolJNI_xju");

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public BluetoothCore(Context mContext) {

		this.context = mContext;
		bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// getAdapter returns null on hardware without Bluetooth, which is why connect and
		// internalInterfaceConnect check mBluetoothAdapter.
		mBluetoothAdapter = bluetoothManager.getAdapter();
		protocolNative = new XZRProtocolNative(mContext);
	}

	XZRProtocolNative protocolNative;
	/**
	 * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
	 * to it turns on notifications at the peer.
	 */
	private static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	Context context;
	boolean writeReady;
	boolean notifyReady;
	public BluetoothGatt mBluetoothGatt;
	private BluetoothManager bluetoothManager;
	public BluetoothAdapter mBluetoothAdapter;
	protected BluetoothGattCharacteristic mWriteCharacteristic;
	/**
	 * Holds the chunks of the latest sendPackets call; sendPackets clears and refills it and
	 * writes element 0 itself.
	 */
	ArrayList<byte[]> pendingPackets = new ArrayList<byte[]>();
	// 数据拼接
	byte[] packetBuffer;
	/**
	 * Reassembly state: packetBuffer is sized from the header length, receivedLength counts bytes
	 * filled so far, and receiving is true while more chunks are expected.
	 */
	boolean receiving = false;
	int receivedLength = 0;
	int packetLength = 0;
	public boolean connectState = false;
	int retryCount = 0;
	/**
	 * Set to 0 by connect and to 2 by internalInterfaceConnect before their connect tasks are
	 * posted.
	 */
	public int iLaunchState = 0;
	public boolean reconnectFlag = true;
	String deviceAddress;
	final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

	/**
	 * 遍历GATT服务，找到写特征和通知特征，两者都就绪后延时500ms启动定时任务
	 * 
	 * @param core
	 * @param gattServices
	 */
	static void displayGattServices(BluetoothCore core, List<BluetoothGattService> gattServices) {
		if (gattServices == null) {
			LogPut.xrzPrint("display gatt but serives is null");
			return;
		}

		for (BluetoothGattService gattService : gattServices) {
			List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
			// Only the NRF51 service is searched. The ready flags are not cleared here, so values
			// from an earlier discovery stay set unless resetWriteReady and resetNotifyReady run
			// first.
			if (BleUUID.NRF51_UUID_SERVICE.equals(gattService.getUuid())) {
				for (BluetoothGattCharacteristic characteristic : characteristics) {
					if (BleUUID.NRF51_UUID_CHARACTERISTIC_WRITE.equals(characteristic.getUuid())) {
						core.mWriteCharacteristic = characteristic;
						core.writeReady = true;
					} else if (BleUUID.NRF51_UUID_CHARACTERISTIC_NOTIFY.equals(characteristic.getUuid())) {
						core.enableNotifications(characteristic);
						core.notifyReady = true;
					}
				}

				if (core.writeReady && core.notifyReady) {
					BleUtils.getInstance().evtOta = false;
					// ConnectStateTask runs after 500 ms on a new Timer thread, not on the main
					// looper.
					new Timer().schedule(new ConnectStateTask(core), 500);
				}
			}
		}
	}

	/**
	 * 接收蓝牙数据并拼包，完整的包交给BleAnalyze解析
	 * 
	 * @param core
	 * @param data
	 */
	static void handleReceivedData(BluetoothCore core, byte[] data) {
		// Empty or null notifications are ignored and leave the reassembly state unchanged.
		if (data == null || data.length <= 0) {
			Log.i("xju", "=null?");
			return;
		}

		StringBuilder stringBuilder = new StringBuilder(data.length);
		for (byte byteChar : data) {
			stringBuilder.append(String.format("%02X ", byteChar));
		}
		LogPut.xrzPrint("=get==str=" + stringBuilder.toString());

		// 包头为 0x8A 0xFF，第3、4字节为整包长度
		if (data.length >= 4 && data[0] == (byte) 0x8A && data[1] == (byte) 0xFF) {
			// Big-endian length of the whole packet, header included, since the first chunk is
			// copied from offset 0. For bytes 0x00 0x2C the length is 44: a 20-byte first chunk
			// sets receiving, another 20 brings receivedLength to 40, and a final 4 completes it.
			core.packetLength = (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
			core.receivedLength = data.length;
			LogPut.xrzPrint(core.packetLength + "===packLen");
			LogPut.xrzPrint(core.receivedLength + "===reciveLen");
			// A first chunk longer than its declared length is dropped and reassembly is reset.
			if (core.receivedLength > core.packetLength) {
				core.receiving = false;
				core.receivedLength = 0;
				return;
			}
			core.packetBuffer = new byte[core.packetLength];
			System.arraycopy(data, 0, core.packetBuffer, 0, core.receivedLength);

			if (core.packetLength > core.receivedLength) {
				// 还有后续分包
				core.receiving = true;
				return;
			}

			core.receiving = false;
			// 包尾为 0x06 时才解析
			if (data[core.receivedLength - 1] == 6) {
				BleAnalyze.dataAnalysis(core.protocolNative.checkKey(core.packetBuffer) == 1
						? core.protocolNative.reviceLoad(core.packetBuffer) : core.packetBuffer);
			}
			return;
		}

		if (core.receiving) {
			// A continuation with no header before it, or one that would overflow the declared
			// length, abandons the packet.
			if (core.packetBuffer == null || data.length > core.packetLength - core.receivedLength) {
				core.receiving = false;
				core.receivedLength = 0;
				return;
			}
			if (core.packetLength > core.receivedLength) {
				System.arraycopy(data, 0, core.packetBuffer, core.receivedLength, data.length);
				core.receivedLength += data.length;
			}
			LogPut.xrzPrint(core.packetLength + "-----packLen==2222-----");
			LogPut.xrzPrint(core.receivedLength + "---reciveLen=2222-------");

			if (core.packetLength == core.receivedLength) {
				core.receiving = false;
				if (core.packetBuffer[core.receivedLength - 1] == 6) {
					BleAnalyze.dataAnalysis(core.protocolNative.checkKey(core.packetBuffer) == 1
							? core.protocolNative.reviceLoad(core.packetBuffer) : core.packetBuffer);
				}
				core.receivedLength = 0;
			}
			return;
		}

		// A chunk without the 0x8A 0xFF header, arriving while no packet is open, goes straight to
		// BleAnalyze without the 0x06 check.
		BleAnalyze.dataAnalysis(data);
	}

	/**
	 * 写蓝牙数据
	 * 
	 * @param data
	 * @return
	 */
	final boolean writeData(byte[] data) {

		if (mBluetoothGatt != null) {
			if (mWriteCharacteristic == null) // If data characteristic is not
												// available or ready
				return false;
			// The characteristic must allow writing with or without response; otherwise nothing is
			// sent.
			if ((mWriteCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
					| BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0)
				return false; // Characteristic is not writable
			mWriteCharacteristic.setValue(data);

			// True only means Android accepted the write request; completion is reported later
			// through the GATT callback.
			return mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
		}

		return false;
	}

	/**
	 * 写数据拆分
	 * 
	 * @param data
	 */

	private void sendPackets(byte[] data) {

		// Any chunks left from an earlier send are discarded before the new data is split.
		if (!pendingPackets.isEmpty()) {
			pendingPackets.clear();

		}

		if (mWriteCharacteristic != null) {
			int dataLen = data.length;
			if (dataLen > 20) {
				// 要写入的数据长度超过20字节时，先对发送的数据进行分包处理

				int iIndex = 0;
				int dataCopy_Len = dataLen;
				int EachReportLen = 20;
				byte[] tempData = null;

				// Leftover bytes after full 20-byte chunks. For 45 bytes the loop takes offsets 0
				// and 20 (60 > 45 stops it), then a 5-byte tail from offset 40 is added, giving 3
				// chunks; 40 bytes gives exactly 2 and no tail.
				dataCopy_Len = dataCopy_Len % EachReportLen;
				for (iIndex = 0; iIndex * 20 + 20 <= dataLen; iIndex++) {
					tempData = new byte[20];
					System.arraycopy(data, iIndex * 20, tempData, 0, 20);
					pendingPackets.add(tempData);
				}

				if (dataCopy_Len > 0) {
					tempData = new byte[dataCopy_Len];
					System.arraycopy(data, dataLen - dataCopy_Len, tempData, 0, dataCopy_Len);
					pendingPackets.add(tempData);
				}

			} else {

				pendingPackets.add(data);
			}

			// Only the first chunk is written here.
			writeData(pendingPackets.get(0));
		}

	}

	static final List<BluetoothGattService> getSupportedGattServices(BluetoothCore core) {
		if (core.mBluetoothGatt == null) {
			LogPut.xrzPrint("SupportedGattServices find but gatt is null");
			return null;
		}
		return core.mBluetoothGatt.getServices();
	}

	static void resetWriteReady(BluetoothCore core) {
		core.writeReady = false;
	}

	static void resetNotifyReady(BluetoothCore core) {
		core.notifyReady = false;
	}

	/**
	 * 关闭GATT客户端。
	 */
	protected void close() {

		// Posted to the main looper, so the close happens after this method returns.
		new Handler(context.getMainLooper()).post(new CloseTask(this));
	}

	public boolean connect(String address) {

		if (mBluetoothAdapter == null || address == null) {

			return false;
		}

		iLaunchState = 0;

		// When the address matches the one saved under "address" in the "Address" preferences and
		// connectState is true, it reports state 1 at once and no new connection is started.
		if (address.equals(context.getSharedPreferences("Address", 0).getString("address", "")) && connectState == true) {

			BleUtils.mCallBackListen.getBluetoothConnectState(1);
			return true;

		} else {

			// An address that is not a valid MAC makes getRemoteDevice throw
			// IllegalArgumentException rather than return null.
			final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

			if (device == null) {
				return false;
			}

			new Handler(context.getMainLooper()).post(new ConnectTask(this, address, device));
		}

		return true;
	}

	/**
	 * 断开
	 * 
	 * @Title: disconnect
	 */
	public void disconnect() {

		// Posted to the main looper like connect and close, so it runs after this call returns.
		new Handler(context.getMainLooper()).post(new DisconnectTask(this));

	}

	/**
	 * 打开指定特征的通知
	 */
	public final boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt == null || characteristic == null) {
			return false;
		}

		// Check characteristic property
		final int properties = characteristic.getProperties();
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
			return false;
		}

		// Enables delivery locally first; the peer only starts sending once the descriptor write
		// below succeeds.
		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			return mBluetoothGatt.writeDescriptor(descriptor);
		}

		// Reached when the characteristic has no CCC descriptor, even though local notification
		// was already switched on.
		return false;
	}

	/**
	 * 
	 * @Title: internalInterfaceConnect
	 * @Description: 直接通过MAC地址连接，不检查是否已连接
	 * @param address
	 * @return boolean
	 */
	public boolean internalInterfaceConnect(String address) {

		Log.i("xju", "internalInterfaceConnect");

		if (mBluetoothAdapter == null || address == null) {

			return false;
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

		if (device == null) {
			return false;
		}

		iLaunchState = 2;

		// Skips the saved-address check that connect performs.
		new Handler(context.getMainLooper()).post(new InternalConnectTask(this, device));
		return true;
	}

	/**
	 * 指令合成外发
	 * 
	 * @param head
	 *            头部指令
	 * @param body
	 *            主体指令
	 */
	public void mergeSend(byte[] head, byte[] body) {
		// 添加2字节随机动态密钥
		byte[] mergeData = null;

		// Two fresh random bytes serve as the dynamic key for the native framing; the framed
		// result is hex-logged and then split by sendPackets.
		mergeData = protocolNative.mergeLoad(head, body, this.randomHex(2));

		StringBuilder stringBuilder2 = new StringBuilder(mergeData.length);

		for (byte byteChar2 : mergeData) {

			stringBuilder2.append(String.format("%02X ", byteChar2));

		}

		Log.i("xju", "sendToFw=" + stringBuilder2.toString());

		sendPackets(mergeData);

	}

	public byte[] randomHex(int num) {

		byte[] bytes = new byte[num];

		// Uses a new SecureRandom for each call.
		SecureRandom random = new SecureRandom();

		random.nextBytes(bytes);

		return bytes;
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic
	 *            The characteristic to read from.
	 * @return true if the read operation was initiated successfully.
	 */
	public final boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt == null || characteristic == null)
			return false;
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
			return false;

		return mBluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * 释放内部缓存(蓝牙栈实现)
	 * 
	 * @param gatt  
	 * @Title: refreshDeviceCache
	 * @return void
	 */
	public void refreshDeviceCache(BluetoothGatt gatt) {
		// Only unbonded devices get their cache cleared. The hidden BluetoothGatt.refresh is
		// called by reflection; its result and any exception are ignored.
		if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {

			try {
				BluetoothGatt localBluetoothGatt = gatt;
				Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");

				if (localMethod != null) {
					boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();

				}
			} catch (Exception localException) {

			}
		}
	}

	public void testInfor(byte[] testArray) {

		// Sends the bytes as given, without mergeLoad framing or a dynamic key.
		sendPackets(testArray);

	}
}
