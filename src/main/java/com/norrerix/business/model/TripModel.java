/*
 * Handles the device's trip mode, stored as antenna parameters, both on the backend and on the
 * device. getAntennaParam fetches the parameter records for the bound device id and hardware code,
 * and reports them through setTripModelResult. setTripModel writes the parameters to the device
 * over Bluetooth first. Only if that write succeeds does it save them on the server through
 * updateAntennaParam. Both write steps report through updateTripModel. The listener must be set
 * before any of these calls, because each path calls it directly.
 */
package com.norrerix.business.model;

import android.content.Context;
import android.text.TextUtils;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.TripModelBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class TripModel extends BaseModel {

    public TripModel(Context context) {
        super(context);
    }

    /**
     * Public, so it can be assigned directly or through setiTravelModel; callbacks read it when
     * the response arrives.
     */
    public ITravelModel iTravelModel;
    /**
     * Fallback error text shared by the read and the save paths.
     */
    private String travelError = "获取出行模式失败";

    /**
     * 从服务器获取出行模式
     */
    public void getAntennaParam() {
        // hardwareCode is taken from the stored equipment zone value, alongside the bound device
        // id.
        OkGo.<BaseResp<TripModelBean>>post("https://203.0.113.10:22100/device/getAntennaParameters")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("deviceId", SharedPreferencesUtil.getEquipmentBindId())
                .params("hardwareCode", SharedPreferencesUtil.getEquipmentZone())
                .execute(new JsonCallback<BaseResp<TripModelBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<TripModelBean>> response) {
                        BaseResp<TripModelBean> resp = response.body();
                        if (null == resp) {
                            iTravelModel.setTripModelResult(false, travelError, null);
                            return;
                        }
                        if (!"0".equals(resp.returnCode)) {
                            iTravelModel.setTripModelResult(false, TextUtils.isEmpty(resp.msg) ? travelError : resp.msg, null);
                            return;
                        }
                        TripModelBean tripModelBean = resp.result;
                        if (null == tripModelBean) {
                            iTravelModel.setTripModelResult(false, travelError, null);
                            return;
                        }
                        List<TripModelBean.RecordsBean> records = tripModelBean.getRecords();
                        // A null record list counts as a failure. An empty list still reports
                        // success, with zero records.
                        if (null == records) {
                            iTravelModel.setTripModelResult(false, travelError, null);
                            return;
                        }
                        iTravelModel.setTripModelResult(true, "获取成功", records);
                    }

                    @Override
                    public void onError(Response<BaseResp<TripModelBean>> response) {
                        super.onError(response);
                        iTravelModel.setTripModelResult(false, travelError, null);
                    }
                });
    }

    /**
     * 从服务器更改出行模式
     */
    public void updateAntennaParam(final String antennaParameters) {
        // Sends only the device id and the parameters. It can be called directly, but setTripModel
        // calls it only after the device has accepted the same value.
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/device/switchAntennaParameters")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("deviceId", SharedPreferencesUtil.getEquipmentBindId())
                .params("antennaParameters", antennaParameters)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        BaseResp<NoReturnBean> resp = response.body();
                        if (null == resp) {
                            iTravelModel.updateTripModel(false, travelError);
                            return;
                        }

                        // Same rule as the read: only "0" succeeds, and an empty msg falls back to
                        // travelError.
                        if (!"0".equals(resp.returnCode)) {
                            iTravelModel.updateTripModel(false, TextUtils.isEmpty(resp.msg) ? travelError : resp.msg);
                            return;
                        }

                        iTravelModel.updateTripModel(true, "保存成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);
                        iTravelModel.updateTripModel(false, travelError);
                    }
                });
    }

    /**
     * 向设备发送指定出行模式消息
     */
    public void setTripModel(final String antennaParameters) {


        // For the PAPA_BS model this always reports failure, without touching the device or the
        // server.
        if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
            iTravelModel.updateTripModel(false, "二代手环有待考证");
        } else {
            // A null or empty antennaParameters produces no callback at all, so the listener is
            // never told anything.
            if (!TextUtils.isEmpty(antennaParameters)) {
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    // The device is written before the server. If setNFC returns false, the server
                    // is not updated. If the server save then fails, the device keeps the new
                    // value while the listener still gets a failure.
                    if (BleHelper.getInstance(mContext).setNFC(antennaParameters)) {
                        updateAntennaParam(antennaParameters);
                    } else {
                        iTravelModel.updateTripModel(false, "切换失败");
                    }
                } else {
                    // When the device is not connected, neither setNFC nor the server save runs.
                    iTravelModel.updateTripModel(false, "手环已断开,切换失败");
                }
            }
        }

    }

    public void setiTravelModel(ITravelModel iTravelModel) {
        this.iTravelModel = iTravelModel;
    }

    /**
     * updateTripModel reports both device and server writes; setTripModelResult reports reads,
     * with records null on every failure.
     */
    public interface ITravelModel {
        void updateTripModel(boolean isSuccess, String msg);

        void setTripModelResult(boolean isSuccess, String msg, List<TripModelBean.RecordsBean> records);
    }
}
