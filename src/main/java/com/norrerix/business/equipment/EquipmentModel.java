/*
 * Manages the bound band: connecting to it, copying its state into shared preferences, and two
 * server requests, one to unbind and one to fetch firmware upgrade data. Each result goes to the
 * IEquipment listener, which must be set first. connectEquipment chains three steps: a search for
 * the stored device address, a connect, and a background task that reads time, firmware, NFC,
 * switch, battery, activity, sleep and card data before reporting success. Both requests send the
 * stored token, user id and bound device id, and treat returnCode "0" as success.
 */
package com.norrerix.business.equipment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.util.HealthUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.UpdateFirmwareBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 设备
 */
public class EquipmentModel extends BaseModel {
    private IEquipment iEquipment;
    /**
     * Fallback messages, used when the server sends no body, sends a non-zero code with an empty
     * msg, or the request reports an error.
     */
    private String unbindError = "解绑失败";
    private String upgradeFirmwareError = "获取固件下载地址失败";

    public EquipmentModel(Context context) {
        super(context);
    }

    public void setiEquipment(IEquipment iEquipment) {
        this.iEquipment = iEquipment;
    }

    /**
     * 连接设备
     */
    public void connectEquipment() {
        // Without a stored device address nothing is searched, and the listener gets a failure at
        // once.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode())) {
            iEquipment.setConnect(false, "设备地址不能为空");
        } else {
            BleHelper.getInstance(mContext).searchAppointDevice(5000, SharedPreferencesUtil.getEquipmentCode(), new OnBleResponseListener<Boolean>(mContext) {
                @Override
                protected void onSuccess(Boolean aBoolean) {
                    // A false search result ends the chain with the not-found message. The connect
                    // step is only reached on true.
                    if (aBoolean) {
                        BleHelper.getInstance(mContext).connectDevice(15000, SharedPreferencesUtil.getEquipmentCode(), new OnBleResponseListener<Boolean>(mContext) {
                            @Override
                            protected void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The sync reads run in AsyncTask.doInBackground, off the main
                                    // thread. onPostExecute reports connection success after the
                                    // task finishes, whatever each read returned.
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            // The connection is checked again here. If it is down,
                                            // every read is skipped, yet onPostExecute still
                                            // reports success.
                                            if (BusinessManager.isEquipmentConnect(mContext)) {
                                                //同步手环时间
                                                BleHelper.getInstance(mContext).syncTime();
                                                //手环固件版本
                                                SharedPreferencesUtil.saveEquipmentFirmwareVersion(BleHelper.getInstance(mContext).getFirmwareVersion());
                                                //获取NFC参数
                                                SharedPreferencesUtil.saveEquipmentNfcParam(BleHelper.getInstance(mContext).getNFC());
                                                //获取开关状态
                                                BleSwitchStateBean bleSwitchStateBean = BleHelper.getInstance(mContext).getSwitchState();
                                                // Switch states are stored only when the device
                                                // returned them. Otherwise the previously saved
                                                // values stay.
                                                if (null != bleSwitchStateBean) {
                                                    SharedPreferencesUtil.saveEquipmentCallSwitchState(bleSwitchStateBean.call);
                                                    SharedPreferencesUtil.saveEquipmentSmsSwitchState(bleSwitchStateBean.sms);
                                                    SharedPreferencesUtil.saveEquipmentNotifySwitchState(bleSwitchStateBean.notify);
                                                    SharedPreferencesUtil.saveEquipmentDisconnectSwitchState(bleSwitchStateBean.disconnect);
                                                    SharedPreferencesUtil.saveEquipmentRaiseSwitchState(bleSwitchStateBean.raise);
                                                    SharedPreferencesUtil.saveEquipmentLowMoneySwitchState(bleSwitchStateBean.lowMoney);
                                                    SharedPreferencesUtil.saveEquipmentSportSwitchState(bleSwitchStateBean.sportTarget);
                                                    SharedPreferencesUtil.saveEquipmentSedentarySwitchState(bleSwitchStateBean.sedentary);
                                                }
                                                //获取手环电池电量信息
                                                SharedPreferencesUtil.saveEquipmentPower(BleHelper.getInstance(mContext).getDeviceBattery());
                                                //同步活动数据
                                                HealthUtil.saveMotionData(BleHelper.getInstance(mContext).getSportData(0),"");
                                                //同步睡眠数据
                                                HealthUtil.saveSleepData(BleHelper.getInstance(mContext).getSleepData(0));
                                                //同步NFC数据
                                                if (!BleHelper.getInstance(mContext).sePowerOn()) {
                                                    // If the secure element fails to power on, the task
                                                    // ends here. Card number, balance and zone are then
                                                    // not refreshed, and connection success is still
                                                    // reported.
                                                    return null;
                                                }
                                                SeCardNumberBean seCardNumberBean = BleHelper.getInstance(mContext).seGetCardNumber();
                                                // A missing bean or an empty card number keeps the
                                                // stored card number unchanged.
                                                if (null != seCardNumberBean) {
                                                    if ( !TextUtils.isEmpty(seCardNumberBean.cardNumber)) {
                                                        SharedPreferencesUtil.saveEquipmentCardNumber(seCardNumberBean.cardNumber);
                                                    }
                                                }
                                                // The balance is stored as a string by appending an
                                                // empty string to the returned value.
                                                SharedPreferencesUtil.saveEquipmentBalance(BleHelper.getInstance(mContext).seGetBalance() + "");
                                                String cityName = BleHelper.getInstance(mContext).getZone();
                                                // An empty zone name is not saved, leaving the
                                                // previous value in place.
                                                if ( !TextUtils.isEmpty( cityName ))
                                                    SharedPreferencesUtil.saveEquipmentZone( cityName );
                                                // Pairs with sePowerOn above and is reached only
                                                // when power-on succeeded.
                                                BleHelper.getInstance(mContext).sePowerOff();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            iEquipment.setConnect(true, "连接成功了");
                                        }
                                    }.execute();
                                } else {
                                    iEquipment.setConnect(false, "连接失败了");
                                }
                            }
                        });
                    } else {
                        iEquipment.setConnect(false, "未搜索到手环");
                    }
                }
            });
        }
    }

    /**
     * 请求解绑
     */
    public void requestUnbind() {
        // The account is identified by the access token and uid, and the band by the bound device
        // id. All three are read from shared preferences at call time.
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.1:22100/device/unbind")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("deviceId", SharedPreferencesUtil.getEquipmentBindId())
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        BaseResp<NoReturnBean> baseReap = response.body();
                        // A null body is a failure with the fallback text. Only returnCode "0" is
                        // success, and any other code passes the server's msg when it is not
                        // empty.
                        if (baseReap == null) {
                            iEquipment.setUnbind(false, unbindError);
                        } else if ("0".equals(baseReap.returnCode)) {
                            iEquipment.setUnbind(true, "解绑成功");
                        } else {
                            iEquipment.setUnbind(false, TextUtils.isEmpty(baseReap.msg) ? unbindError : baseReap.msg);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        // The base callback's onError still runs before the failure is reported.
                        super.onError(response);
                        iEquipment.setUnbind(false, unbindError);
                    }
                });
    }

    /**
     * 获取固件
     */
    public void getUpgradeFirmware() {
        // Besides the user and device ids, sends the stored firmware version and the stored zone
        // as hardwareCode.
        OkGo.<BaseResp<UpdateFirmwareBean>>post("https://203.0.113.1:22100/device/upgradeFirmware")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("deviceId", SharedPreferencesUtil.getEquipmentBindId())
                .params("version", SharedPreferencesUtil.getEquipmentFirmwareVersion())
                .params("hardwareCode", SharedPreferencesUtil.getEquipmentZone())
                .execute(new JsonCallback<BaseResp<UpdateFirmwareBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<UpdateFirmwareBean>> response) {
                        BaseResp<UpdateFirmwareBean> baseReap = response.body();
                        if (baseReap == null) {
                            iEquipment.setUpgradeFirmwareResult(false, upgradeFirmwareError, null);
                        } else if ("0".equals(baseReap.returnCode)) {
                            UpdateFirmwareBean updateFirmwareBean = baseReap.result;
                            // Success needs both returnCode "0" and a non-null result. A "0"
                            // without a result is reported as failure, so success always comes
                            // with a bean.
                            if (null == updateFirmwareBean) {
                                iEquipment.setUpgradeFirmwareResult(false, upgradeFirmwareError, null);
                            } else {
                                iEquipment.setUpgradeFirmwareResult(true, upgradeFirmwareError, updateFirmwareBean);
                            }
                        } else {
                            iEquipment.setUpgradeFirmwareResult(false, TextUtils.isEmpty(baseReap.msg) ? upgradeFirmwareError : baseReap.msg, null);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResp<UpdateFirmwareBean>> response) {
                        super.onError(response);
                        // Errors reported by the request end with failure and a null bean.
                        iEquipment.setUpgradeFirmwareResult(false, upgradeFirmwareError, null);
                    }
                });
    }

    /**
     * Each method receives a success flag and a message. setUpgradeFirmwareResult also gets the
     * firmware data, which is null whenever isSuccess is false.
     */
    public interface IEquipment {
        void setConnect(boolean isSuccess, String errorMsg);

        void setUnbind(boolean isSuccess, String errorMsg);

        void setUpgradeFirmwareResult(boolean isSuccess, String errorMsg, UpdateFirmwareBean updateFirmwareBean);
    }
}
