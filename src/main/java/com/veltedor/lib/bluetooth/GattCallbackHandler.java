/*
 * Receives GATT events for one BluetoothCore and drives its connection states. A successful
 * connect starts service discovery, and the discovery result goes to the core's service setup. A
 * disconnect or error either reports to the listeners or retries, depending on the launch state
 * and the OTA flag. Characteristic changes go to the core's data handler, and write completions
 * move the pending packet queue forward one packet at a time.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.LogPut;

final class GattCallbackHandler extends BluetoothGattCallback {
    private BluetoothCore bluetoothCore;

    GattCallbackHandler(BluetoothCore bc) {
        this.bluetoothCore = bc;

    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status,
                                              int newState) {

             LogPut.xrzPrint("BluetoothGattCallback =status======" + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // With no GATT object held, the core reconnects instead of discovering services:
                // through connect for launch state 0, otherwise through the internal interface
                // path.
                if (this.bluetoothCore.mBluetoothGatt != null) {
                    this.bluetoothCore.mBluetoothGatt.discoverServices();
                } else {
                    if (this.bluetoothCore.iLaunchState == 0) {
                        this.bluetoothCore.connect(bluetoothCore.deviceAddress);
                    } else {

                        this.bluetoothCore.internalInterfaceConnect(bluetoothCore.deviceAddress);
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogPut.xrzPrint("STATE_DISCONNECTED==");
                // During OTA a disconnect is only reported as 0, and the core is neither closed
                // nor reconnected.
                if (BleUtils.getInstance().evtOta) {
                    BleUtils.mCallBackListen.getBluetoothConnectState(0);

                } else {

                    bluetoothCore.connectState = false;
                    // The core is closed, then the thread running this callback blocks for two
                    // seconds, so the report and any reconnect request come after that pause.
                    this.bluetoothCore.close();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Launch state 1, which DisconnectTask sets, reports 0. Any other state
                    // reports 2, sets reconnectFlag and then tells the state listener 0.
                    if (bluetoothCore.iLaunchState == 1) {
                        if (BleUtils.mCallBackListen != null) {
                            BleUtils.mCallBackListen.getBluetoothConnectState(0);
                        }
                    } else {
                        if (BleUtils.mCallBackListen != null) {
                            BleUtils.mCallBackListen.getBluetoothConnectState(2);
                        }
                        if (BleUtils.mbleStateListener != null) {
                            bluetoothCore.reconnectFlag = true;
                            BleUtils.mbleStateListener.getbleConnectState(0);
                        }

                    }
                }
            }
        } else {
            // Every non-success status comes here, whatever newState is.
            LogPut.xrzPrint("STATE_DISCONNECTED=AND ERROR==");
            if (BleUtils.getInstance().evtOta) {
                BleUtils.mCallBackListen.getBluetoothConnectState(0);
                return;
            } else {
                if (this.bluetoothCore.iLaunchState == 0) {
                    // 自动连接时默认只重连一次

                    if (this.bluetoothCore.mBluetoothGatt != null) {
                        this.bluetoothCore.protocolNative.bluetoothExceptionHandling();
                        bluetoothCore.close();
                    }
                    // Worked case: retryCount is 0 after a successful connect. A first error makes
                    // it 1, which is below 2, so a link that never came up gets one reconnect. A
                    // second error makes it 2, so the code reports and resets the count to 0.
                    this.bluetoothCore.retryCount++;

                    if (this.bluetoothCore.retryCount < 2 && this.bluetoothCore.connectState == false) {
                        this.bluetoothCore.connect(bluetoothCore.deviceAddress);
                    } else {
                        // A link that had been up reports 2 and flags a reconnect; one that never
                        // connected reports 5.
                        if (this.bluetoothCore.connectState == true) {
                            if (BleUtils.mCallBackListen != null) {
                                BleUtils.mCallBackListen.getBluetoothConnectState(2);
                                if (BleUtils.mbleStateListener != null) {
                                    bluetoothCore.reconnectFlag = true;
                                    BleUtils.mbleStateListener.getbleConnectState(0);
                                }
                            }
                        } else {
                            if (BleUtils.mCallBackListen != null) {
                                BleUtils.mCallBackListen.getBluetoothConnectState(5);
                            }
                        }
                        this.bluetoothCore.retryCount = 0;
                    }
                } else if (this.bluetoothCore.iLaunchState == 2) {
                    if (BleUtils.mbleStateListener != null) {
                        bluetoothCore.reconnectFlag = true;
                        BleUtils.mbleStateListener.getbleConnectState(2);
                    }
                } else {
                    if (BleUtils.mCallBackListen != null) {
                        BleUtils.mCallBackListen.getBluetoothConnectState(0);
                    }
                }
            }
            // Every error path that does not return leaves the core marked disconnected.
            bluetoothCore.connectState = false;
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic) {
        // Each notification payload is handed straight to the core's data handler on the callback
        // thread.
        BluetoothCore.handleReceivedData(this.bluetoothCore, characteristic.getValue());
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt bluetoothGatt,
                                           BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                           int status) {
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt,
                                            BluetoothGattCharacteristic characteristic, int status) {

        // On success, the head of pendingPackets is taken as the packet just sent and removed, and
        // the new head is written. Packets therefore go out one at a time in list order. A failed
        // write leaves the queue unchanged and sends nothing more.
        if (status == 0) {
            if (bluetoothCore.pendingPackets == null) {
                return;
            }
            if (bluetoothCore.pendingPackets.size() != 0) {
                bluetoothCore.pendingPackets.remove(0);
            }
            if (bluetoothCore.pendingPackets.size() != 0) {
                bluetoothCore.writeData(bluetoothCore.pendingPackets.get(0));
            }

        }

    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt bluetoothGatt,
                                           int status) {
        LogPut.xrzPrint("onServicesDiscovered =status======" + status);
        if (status == 0) {

            // A successful discovery passes the core's services to its setup; a failed discovery
            // reports 2.
            BluetoothCore.displayGattServices(bluetoothCore, BluetoothCore.getSupportedGattServices(bluetoothCore));
        } else {
            if (BleUtils.mCallBackListen != null) {
                BleUtils.mCallBackListen.getBluetoothConnectState(2);

            }
        }
    }

}
