/*
 * Fetches home-screen data from two sources and hands every result to one IHomeData listener. One
 * source is the paired wristband over BLE; the other is the HTTP backend. connectEquipment
 * searches for the saved wristband address, connects, then runs getHomeSeData, which reads device
 * state, activity, sleep and secure-element card data on a background thread into
 * SharedPreferencesUtil. The network methods send the stored access token. Except for the uploads,
 * they check the reply envelope in the same order and report success or a fallback message.
 * setIHomeData must be called first, because every callback goes through iHomeData.
 */
package com.norrerix.business.home;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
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
import com.norrerix.business.http.response.BindListBean;
import com.norrerix.business.http.response.HealthDataBean;
import com.norrerix.business.http.response.HomeInformationBean;
import com.norrerix.business.http.response.MessageUnreadBean;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.TargetStepBean;
import com.norrerix.business.http.response.TravelGuideBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.garroto.customview.banner.view.BannerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentModel extends BaseModel {
    /**
     * Receives every result; the methods dereference it without a null check, so leaving it unset
     * makes the first callback throw a NullPointerException.
     */
    public IHomeData iHomeData;
    /**
     * Default failure text, shown whenever the server gives no usable message; getHomeInformation
     * and getTravelGuide both report through setTravelGuideError with this text.
     */
    private String travelGuideError = "获取失败";
    /**
     * Fallback text for both getUnread and getHealthData, not only for unread marks.
     */
    private String markError = "获取失败";
    private String allBindError = "获取失败";//查询全部绑定设备列表
    private String targetError = "获取失败";//获取用户运动目标

    public HomeFragmentModel(Context context) {
        super(context);
    }

    //读取手环基础数据、卡号及余额
    public void getHomeSeData() {
        // Shown before the task starts; the listener learns the task has ended only through
        // setConnectResult in onPostExecute.
        iHomeData.showLoading("正在读取手环数据，请稍后");
        // The BLE and secure-element calls below return their results directly, so they run in
        // doInBackground off the main thread. onPostExecute then delivers the outcome on the main
        // thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Returns false without touching the device, so the UI gets the generic
                // read-failure result rather than a connection-specific one.
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    return false;
                }

                BleHelper bleHelper = BleHelper.getInstance(mContext);
                // Time sync and the basic reads come before the secure-element section. Their
                // values are saved even if the card steps later return false.
                bleHelper.syncTime();
                SharedPreferencesUtil.saveEquipmentFirmwareVersion(bleHelper.getFirmwareVersion());
                SharedPreferencesUtil.saveEquipmentNfcParam(bleHelper.getNFC());
                BleSwitchStateBean switchState = bleHelper.getSwitchState();
                // A null switch state leaves all eight stored switch flags at their previous
                // values.
                if (switchState != null) {
                    SharedPreferencesUtil.saveEquipmentCallSwitchState(switchState.call);
                    SharedPreferencesUtil.saveEquipmentSmsSwitchState(switchState.sms);
                    SharedPreferencesUtil.saveEquipmentNotifySwitchState(switchState.notify);
                    SharedPreferencesUtil.saveEquipmentDisconnectSwitchState(switchState.disconnect);
                    SharedPreferencesUtil.saveEquipmentRaiseSwitchState(switchState.raise);
                    SharedPreferencesUtil.saveEquipmentLowMoneySwitchState(switchState.lowMoney);
                    SharedPreferencesUtil.saveEquipmentSportSwitchState(switchState.sportTarget);
                    SharedPreferencesUtil.saveEquipmentSedentarySwitchState(switchState.sedentary);
                }

                SharedPreferencesUtil.saveEquipmentPower(bleHelper.getDeviceBattery());

                // Index 0 is passed to both the sport and sleep reads. The step count is saved as
                // a string, and the full bean also goes to HealthUtil for later upload.
                BleSportBean bleSportBean = bleHelper.getSportData(0);
                if (bleSportBean != null) {
                    SharedPreferencesUtil.saveHealthCurrentSteps(String.valueOf(bleSportBean.steps));
                    //保存运动锻炼信息
                    HealthUtil.saveMotionData(bleSportBean,"");
                }

                BleSleepBean bleSleepBean = bleHelper.getSleepData(0);
                if (bleSleepBean != null) {
                    // Stored value is the sum of light and deep sleep; for example, 120 + 90 gives
                    // "210".
                    SharedPreferencesUtil.saveHealthCurrentSleep(String.valueOf(bleSleepBean.shallowDuration + bleSleepBean.deepDuration));
                    //保存睡眠数据
                    HealthUtil.saveSleepData(bleSleepBean);
                }

                // The secure element must be powered on before the payment system is selected, and
                // selected before the card number and balance are read. If power-on fails, nothing
                // has to be switched off.
                if (!bleHelper.sePowerOn()) {
                    return false;
                }

                if (!bleHelper.seSelectPaymentSystem()) {
                    // Powers off before returning, so a failed selection does not leave the secure
                    // element on.
                    bleHelper.sePowerOff();
                    return false;
                }
                SeCardNumberBean seCardNumberBean = bleHelper.seGetCardNumber();
                if (seCardNumberBean != null) {
                    String cardNumber = seCardNumberBean.cardNumber;
                    // Saves a card number only when it is non-empty, so a blank read keeps the
                    // last known number. getTravelGuide later sends that number.
                    if (!TextUtils.isEmpty(cardNumber)) {
                        SharedPreferencesUtil.saveEquipmentCardNumber(cardNumber);
                    }
                }

                // String concatenation turns the returned balance into its text form, for example
                // 1250 becomes "1250"; unlike the card number, it is saved without an emptiness
                // check.
                SharedPreferencesUtil.saveEquipmentBalance(bleHelper.seGetBalance() + "");

                String zone = bleHelper.getZone();
                if (!TextUtils.isEmpty(zone)) {
                    SharedPreferencesUtil.saveEquipmentZone(zone);
                }
                // Runs only on the success path; each earlier return after power-on powers off
                // first or never powered on.
                bleHelper.sePowerOff();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    iHomeData.setConnectResult(true, "数据读取成功了");
                } else {
                    iHomeData.setConnectResult(false, "数据读取失败了");
                }
            }
        }.execute();
    }

    //搜索并连接已保存地址的手环
    public void connectEquipment() {
        // The address comes from preferences; an empty value ends the flow before any BLE work and
        // reports failure.
        String mac = SharedPreferencesUtil.getEquipmentCode();
        if (TextUtils.isEmpty(mac)) {
            iHomeData.setConnectResult(false, "设备地址不能为空");
            return;
        }
        // Two callbacks in sequence: a search for this one address, then a connect only if it was
        // found, then getHomeSeData only if the connect succeeded. Each failing step reports its
        // own message through setConnectResult.
        BleHelper.getInstance(mContext).searchAppointDevice(5000, mac, new OnBleResponseListener<Boolean>(mContext) {
            @Override
            protected void onSuccess(Boolean data) {
                // A false result means the search did not find the device; the connect is never
                // attempted.
                if (data) {
                    BleHelper.getInstance(mContext).connectDevice(15000, mac, new OnBleResponseListener<Boolean>(mContext) {
                        @Override
                        protected void onSuccess(Boolean data) {
                            if (data) {
                                // On success, getHomeSeData's result becomes the final
                                // setConnectResult for this flow.
                                getHomeSeData();
                            } else {
                                iHomeData.setConnectResult(false, "连接失败了");
                            }
                        }
                    });
                } else {
                    iHomeData.setConnectResult(false, "未搜索到手环");
                }
            }
        });
    }

    //获取首页推荐阅读
    public void getHomeInformation() {
        // Authenticated with the stored access token; no body parameters are sent.
        PostRequest postRequest = OkGo.post("https://203.0.113.1:22100/news/getCommend")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken());
        postRequest.execute(new JsonCallback<BaseResp<HomeInformationBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<HomeInformationBean>> response) {
                BaseResp<HomeInformationBean> resp = response.body();
                // Each stage is checked in turn: missing body, non-"0" return code, missing
                // result, missing record list. Each one reports failure and stops. "0".equals also
                // treats a null return code as failure.
                if (resp == null) {
                    iHomeData.setTravelGuideError(travelGuideError);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    // Prefers the server's message and uses the local default only when the
                    // message is empty or null.
                    iHomeData.setTravelGuideError(TextUtils.isEmpty(resp.msg) ? travelGuideError : resp.msg);
                    return;
                }
                HomeInformationBean homeInformationBean = resp.result;
                if (homeInformationBean == null) {
                    iHomeData.setTravelGuideError(travelGuideError);
                    return;
                }
                List<HomeInformationBean.RecordsBean> recordsBeans = homeInformationBean.getRecords();
                // A null list is an error, but an empty list is not: the loop is skipped and
                // setBannerData receives an empty list.
                if (recordsBeans == null) {
                    iHomeData.setTravelGuideError(travelGuideError);
                    return;
                }
                List<BannerBean> data = new ArrayList<>();
                for (int i = 0; i < recordsBeans.size(); i++) {
                    String jumpUrl = recordsBeans.get(i).getJumpUrl();
                    // Records without a jump URL get a built link to the news detail page that
                    // ends with the record id, so every banner has a URL to open.
                    if (TextUtils.isEmpty(jumpUrl)) {
                        jumpUrl = "https://203.0.113.1:22100/page/news.html#/detail/" + recordsBeans.get(i).getId();
                    }
                    data.add(new BannerBean(recordsBeans.get(i).getId(), recordsBeans.get(i).getTitle(), recordsBeans.get(i).getThumb(), jumpUrl));
                }
                iHomeData.setBannerData(data);
            }

            @Override
            public void onError(Response<BaseResp<HomeInformationBean>> response) {
                super.onError(response);
                // Transport or parse errors use the same listener method and default text as a
                // failed reply, so the UI cannot tell them apart.
                iHomeData.setTravelGuideError(travelGuideError);
            }
        });
    }

    //获取用户运动目标
    public void getUserTargetSteps() {
        PostRequest postRequest = OkGo.post("https://203.0.113.1:22100/user/getUserTargetSteps")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid());
        postRequest.execute(new JsonCallback<BaseResp<TargetStepBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<TargetStepBean>> response) {
                BaseResp<TargetStepBean> resp = response.body();
                if (resp == null) {
                    iHomeData.setTargetResult(false, targetError);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    iHomeData.setTargetResult(false, TextUtils.isEmpty(resp.msg) ? targetError : resp.msg);
                    return;
                }
                TargetStepBean target = resp.result;
                if (target == null) {
                    iHomeData.setTargetResult(false, targetError);
                    return;
                }
                // Only after this save does the listener get true, so a handler that reads the
                // stored step target sees the new value.
                SharedPreferencesUtil.saveUserStep(target.getTargetSteps());
                iHomeData.setTargetResult(true, "获取运动目标成功");
            }

            @Override
            public void onError(Response<BaseResp<TargetStepBean>> response) {
                super.onError(response);
                iHomeData.setTargetResult(false, targetError);
            }
        });
    }

    //获取出行指南
    public void getTravelGuide() {
        Map<String, String> map = new HashMap<>();
        // The card alias is sent only when a card number was stored, for example by getHomeSeData.
        // Otherwise the request goes out with no parameters.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCardNumber())) {
            map.put("aliasCode", SharedPreferencesUtil.getEquipmentCardNumber());
        }
        PostRequest postRequest = OkGo.post("https://203.0.113.1:22100/api/travelGuide")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params(map);
        postRequest.execute(new JsonCallback<BaseResp<TravelGuideBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<TravelGuideBean>> response) {
                BaseResp<TravelGuideBean> resp = response.body();
                if (resp == null) {
                    iHomeData.setTravelGuideError(travelGuideError);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    iHomeData.setTravelGuideError(TextUtils.isEmpty(resp.msg) ? travelGuideError : resp.msg);
                    return;
                }
                TravelGuideBean travelGuideBean = resp.result;
                if (travelGuideBean == null) {
                    iHomeData.setTravelGuideError(travelGuideError);
                    return;
                }
                // Unlike the banner flow, the whole result bean is passed on unconverted.
                iHomeData.setTravelGuideBean(travelGuideBean);
            }

            @Override
            public void onError(Response<BaseResp<TravelGuideBean>> response) {
                super.onError(response);
                iHomeData.setTravelGuideError(travelGuideError);
            }
        });
    }

    //查询单个用户全部绑定设备列表
    public void getAllBind() {
        // Asks for every device bound to the stored user id.
        PostRequest postRequest = OkGo.post("https://203.0.113.1:22100/device/getUserAllBind")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid());
        postRequest.execute(new JsonCallback<BaseResp<BindListBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<BindListBean>> response) {
                BaseResp<BindListBean> resp = response.body();
                if (resp == null) {
                    iHomeData.setBindListResult(false, allBindError, null);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    iHomeData.setBindListResult(false, TextUtils.isEmpty(resp.msg) ? allBindError : resp.msg, null);
                    return;
                }
                BindListBean bindListBean = resp.result;
                if (bindListBean == null) {
                    iHomeData.setBindListResult(false, allBindError, null);
                    return;
                }
                List<BindListBean.RecordsBean> recordsBeans = bindListBean.getRecords();
                // Only a null list is a failure; an empty list reaches the listener as a success
                // with zero records.
                if (recordsBeans == null) {
                    iHomeData.setBindListResult(false, allBindError, null);
                    return;
                }
                // On every failure path the list argument is null, so listeners should check the
                // boolean before using it.
                iHomeData.setBindListResult(true, "获取绑定列表成功", recordsBeans);
            }

            @Override
            public void onError(Response<BaseResp<BindListBean>> response) {
                super.onError(response);
                iHomeData.setBindListResult(false, allBindError, null);
            }
        });
    }

    //查询用户未读消息
    public void getUnread() {
        // Unread counts for the stored user id; failures use markError.
        PostRequest postRequest = OkGo.post("https://203.0.113.1:22100/user/message/unread")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid());
        postRequest.execute(new JsonCallback<BaseResp<MessageUnreadBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<MessageUnreadBean>> response) {
                BaseResp<MessageUnreadBean> resp = response.body();
                if (resp == null) {
                    iHomeData.setUnreadResult(false, markError, null);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    iHomeData.setUnreadResult(false, TextUtils.isEmpty(resp.msg) ? markError : resp.msg, null);
                    return;
                }
                MessageUnreadBean userUnread = resp.result;
                if (userUnread == null) {
                    iHomeData.setUnreadResult(false, markError, null);
                    return;
                }
                // The bean is non-null here; on every failure path the listener gets null in its
                // place.
                iHomeData.setUnreadResult(true, "操作成功", userUnread);
            }

            @Override
            public void onError(Response<BaseResp<MessageUnreadBean>> response) {
                super.onError(response);
                iHomeData.setUnreadResult(false, markError, null);
            }
        });
    }

    /**
     * Health summary for the stored user and bound device id. Note that setHealthDataResult takes
     * the bean before the message, unlike the other result methods.
     */
    public void getHealthData() {
        PostRequest postRequest = OkGo.post("https://203.0.113.1:22100/health/getHealthData")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid",SharedPreferencesUtil.getUserUid())
                .params("deviceId",SharedPreferencesUtil.getEquipmentBindId());
        postRequest.execute(new JsonCallback<BaseResp<HealthDataBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<HealthDataBean>> response) {
                BaseResp<HealthDataBean> resp = response.body();
                if (resp == null) {
                    // Failure paths pass a null bean and markError, or the server message when it
                    // has one.
                    iHomeData.setHealthDataResult(false, null,markError);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    iHomeData.setHealthDataResult(false, null,TextUtils.isEmpty(resp.msg) ? markError : resp.msg);
                    return;
                }
                HealthDataBean healthDataBean = resp.result;
                if (healthDataBean == null) {
                    iHomeData.setHealthDataResult(false, null,markError);
                    return;
                }
                iHomeData.setHealthDataResult(true,healthDataBean, "操作成功");
            }

            @Override
            public void onError(Response<BaseResp<HealthDataBean>> response) {
                super.onError(response);
                iHomeData.setHealthDataResult(false, null,markError);
            }
        });
    }

    /**
     * Posts the motion data JSON built by HealthUtil as the request body. The reply is ignored,
     * and no listener method is called on success or failure.
     */
    public void uploadMotionData(){
        String json = HealthUtil.makeUploadMotionJson();
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.1:22100/health/uploadSportData")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .upJson(json)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        // Only the base error handling runs; a failed upload is not retried or
                        // reported.
                        super.onError(response);

                    }
                });
    }

    /**
     * Same fire-and-forget pattern as uploadMotionData, with the JSON built by
     * HealthUtil.makeUploadSleepJson.
     */
    public void uploadSleepData(){
        String json = HealthUtil.makeUploadSleepJson();
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.1:22100/health/uploadSleepData")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .upJson(json)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Same fire-and-forget pattern for heart-rate data; the caller gets no signal that the upload
     * finished.
     */
    public void uploadHeartRateData(){
        String json = HealthUtil.makeUploadHeartRateJson();
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.1:22100/health/uploadHeartRateData")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .upJson(json)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);

                    }
                });
    }


    /**
     * Call this before any other method; the listener is replaced, not added, so only the last one
     * set receives results.
     */
    public void setIHomeData(IHomeData iHomeData) {
        this.iHomeData = iHomeData;
    }

    /**
     * Implemented by the home screen. Each operation reports only through its own method. Where
     * there is a boolean flag, true comes with non-null data and false with null data plus a
     * message.
     */
    public interface IHomeData {
        void setConnectResult(boolean result, String msg);

        void showLoading(String msg);

        void setTargetResult(boolean result, String msg);

        void setTravelGuideError(String error);

        void setTravelGuideBean(TravelGuideBean travelGuideBean);

        void setBannerData(List<BannerBean> list);

        void setBindListResult(boolean result, String msg, List<BindListBean.RecordsBean> recordsBeans);

        void setUnreadResult(boolean result, String msg, MessageUnreadBean userUnread);

        void setHealthDataResult(boolean result, HealthDataBean healthDataBean, String msg);
    }
}
