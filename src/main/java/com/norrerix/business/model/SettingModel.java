/*
 * Reads and writes the current user's settings on the backend, and can drop the Bluetooth link to
 * the paired device. getSettingInfo and setSettingInfo each post the stored uid and access token
 * through OkGo. When the response comes back, each reduces it to one ISetting call: an error text,
 * the loaded settings, or the new push flag. Register the listener with setiSetting before any
 * response can arrive, because every callback path calls it directly.
 */
package com.norrerix.business.model;

import android.content.Context;
import android.text.TextUtils;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.SettingBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class SettingModel extends BaseModel {

    private ISetting iSetting;
    /**
     * Fallback text reported when there is no body, no result, a failing code without msg, or a
     * transport error.
     */
    private String settingError = "获取设置信息失败";
    public SettingModel(Context context) {
        super(context);
    }

    /**
     * 设备断开连接
     */
    public void disConnect() {
        // Disconnects only when the manager reports the device as connected; otherwise this does
        // nothing.
        if (BusinessManager.isEquipmentConnect(mContext)) {
            BleHelper.getInstance(mContext).disconnectDevice(null);
        }
    }

    /**
     * 获取设置信息
     */
    public void getSettingInfo() {
        // Asynchronous: the method returns at once, and the outcome arrives later in onSuccess or
        // onError.
        OkGo.<BaseResp<SettingBean>>post("https://203.0.113.10:22100/user/getUserSetting")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid())
                .execute(new JsonCallback<BaseResp<SettingBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<SettingBean>> response) {
                        BaseResp<SettingBean> resp = response.body();
                        if (null == resp) {
                            iSetting.setSettingError(settingError);
                            return;
                        }
                        // Only returnCode "0" counts as success. Putting the literal first sends a
                        // null code down the error path. For example, code "1001" with an empty
                        // msg reports settingError.
                        if (!"0".equals(resp.returnCode)) {
                            iSetting.setSettingError(TextUtils.isEmpty(resp.msg) ? settingError : resp.msg);
                            return;
                        }
                        SettingBean settingBean = resp.result;
                        if (null == settingBean) {
                            iSetting.setSettingError(settingError);
                            return;
                        }
                        iSetting.setSettingData(settingBean);
                    }

                    @Override
                    public void onError(Response<BaseResp<SettingBean>> response) {
                        // JsonCallback's own error handling runs first, then the listener gets the
                        // fallback text.
                        super.onError(response);
                        iSetting.setSettingError(settingError);
                    }
                });
    }

    /**
     * 修改设置信息
     */
    public void setSettingInfo(final int allowPush) {
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/user/updateUserSetting")
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("allowPush", allowPush)
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        BaseResp<NoReturnBean> resp = response.body();
                        if (null == resp) {
                            iSetting.setSettingError(settingError);
                            return;
                        }
                        if (!"0".equals(resp.returnCode)) {
                            iSetting.setSettingError(TextUtils.isEmpty(resp.msg) ? settingError : resp.msg);
                            return;
                        }
                        // The flag comes from the value that was sent, not from the response: 1
                        // gives true, and any other value (0, 2, -1) gives false.
                        iSetting.setSettingUpdate(allowPush == 1 ? true : false);
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);
                        iSetting.setSettingError(settingError);
                    }
                });
    }

    /**
     * Reads end in setSettingError or setSettingData. Writes end in setSettingError or
     * setSettingUpdate.
     */
    public interface ISetting {
        void setSettingError(String error);

        void setSettingData(SettingBean settingBean);

        void setSettingUpdate(boolean allowPush);
    }

    /**
     * The field is read when each response arrives, so the last listener set also receives
     * callbacks for requests already in flight.
     */
    public void setiSetting(ISetting iSetting) {
        this.iSetting = iSetting;
    }
}
