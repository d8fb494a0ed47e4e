/*
 * Drives a wristband discovery and binding flow in five steps: a Bluetooth scan that reports the
 * devices it finds, a server check of whether a device is already bound, a Bluetooth connect and
 * confirm step, a background read of device settings, health data and payment card data into
 * shared preferences, and a server bind request. Results go back through the ISearchEquipment
 * listener, which must be set before any other call because every callback dereferences it.
 * readSeData stores the device name, MAC and card number that getBind later sends, so binding
 * relies on that read having run.
 */
package com.norrerix.business.equipment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.util.HealthUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.BindBean;
import com.norrerix.business.http.response.BindStatusBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseModel, which supplies the mContext passed to every BleHelper.getInstance lookup and
 * listener below.
 */
public class SearchEquipmentModel extends BaseModel {
    /**
     * The listener is handed this same instance. Each scan callback clears and refills it, so a
     * listener that keeps a reference sees its contents change.
     */
    private List<BleDeviceBean> equipmentList;
    private ISearchEquipment iSearchEquipment;

    /**
     * These are the fallback messages sent to the listener when the server reply is missing or its
     * msg is empty.
     */
    private String bindError = "绑定失败";
    private String checkBindError = "检查绑定失败";

    /**
     * setReadSeData is delivered from onPostExecute, which AsyncTask runs on the main thread.
     */
    public interface ISearchEquipment{

        /**
         * total is always the size of the list passed alongside it.
         */
        void setEquipmentList(boolean isFinish, List<BleDeviceBean> equipmentList, int total);

        /**
         * equipmentBean carries the device only when result is true and is null otherwise.
         * setConnectDeviceSure is the exception, since it always passes the bean back.
         */
        void setContent(boolean result, String content, BleDeviceBean equipmentBean);

        void setCheckBind(boolean result, String content, BleDeviceBean equipmentBean);

        void setReadSeData(boolean result);

        void setBind(boolean result, String content);

        void setConnectDeviceSure(boolean result, String content, BleDeviceBean equipmentBean);
    }

    public SearchEquipmentModel(Context context) {
        super(context);
        equipmentList = new ArrayList<>();
    }

    /**
     * Setting the listener immediately starts a fresh scan, so this call doubles as the entry
     * point of the flow.
     */
    public void setISearchEquipment(ISearchEquipment iSearchEquipment){
        this.iSearchEquipment = iSearchEquipment;
        searchEquipment();
    }

    public void searchEquipment(){
        // Clearing first means that a scan which never reports, such as one skipped because
        // Bluetooth is off, leaves the list empty rather than stale.
        equipmentList.clear();
        startScan();
    }

    private void startScan(){
        // With Bluetooth off, the method returns without scanning, and the listener gets no
        // callback at all.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            return;
        }
        Log.d("startScan","aaa="+SharedPreferencesUtil.getEquipmentModel());
        // 5000 is the scan length passed to BleHelper. Each onSuccess replaces the list wholesale
        // with the device list it carries rather than appending to it, so devices repeated across
        // reports do not accumulate.
        BleHelper.getInstance(mContext).scanningDevice(5000,new OnBleResponseListener<BleScanningBean>(mContext) {
            @Override
            protected void onSuccess(BleScanningBean scanningBean) {

                equipmentList.clear();
                List<BleDeviceBean> list = scanningBean.getBleDeviceList();
                // A null device list is treated as an empty one, so the listener still receives a
                // report with a total of 0.
                if(list!=null){
                    equipmentList.addAll(list);
                }
                iSearchEquipment.setEquipmentList(scanningBean.isFinish(),equipmentList,equipmentList.size());
            }

            @Override
            protected void onFailure(String content) {
                super.onFailure(content);
            }
        });
    }

    /**
     * Sends the user's token as the Authorization header, plus the uid and the device MAC.
     * setCheckBind(true, ..., device) is sent only when returnCode is "0", result is non-null and
     * isBinding is 0.
     */
    public void checkBind(BleDeviceBean equipmentBean){
        OkGo.<BaseResp<BindStatusBean>>post("https://203.0.113.10:22100/device/checkIsBind")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid",SharedPreferencesUtil.getUserUid())
                .params("deviceCode",equipmentBean.getMac())
                .execute(new JsonCallback<BaseResp<BindStatusBean>>(){

                    @Override
                    public void onSuccess(Response<BaseResp<BindStatusBean>> response) {
                        BaseResp<BindStatusBean> resp = response.body();
                        if(resp == null){
                            iSearchEquipment.setCheckBind(false,checkBindError,null);
                            return;
                        }
                        // Any returnCode other than the string "0" counts as a failure. The
                        // server's msg is shown when it is non-empty, and the fallback otherwise.
                        if(!"0".equals(resp.returnCode)){
                            iSearchEquipment.setCheckBind(false,TextUtils.isEmpty(resp.msg)?checkBindError:resp.msg,null);
                            return;
                        }
                        BindStatusBean result = resp.result;
                        if(result == null){
                            iSearchEquipment.setCheckBind(false,checkBindError,null);
                            return;
                        }
                        // Any nonzero isBinding, for example 1, is reported as a failure without
                        // the device.
                        if(result.getIsBinding() != 0){//已被绑定
                            iSearchEquipment.setCheckBind(false,"手环已被绑定",null);
                        }else{//未被绑定
                            iSearchEquipment.setCheckBind(true,"手环未绑定",equipmentBean);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResp<BindStatusBean>> response) {
                        // Network or parse errors end up here and are reported with the generic
                        // fallback.
                        super.onError(response);
                        iSearchEquipment.setCheckBind(false,checkBindError,null);
                    }
                });

    }

    /**
     * A null bean and an empty MAC give the same error through setBind. Otherwise BleHelper
     * connects with a timeout of 1000 * 15 = 15000.
     */
    public void connectEquipment(final BleDeviceBean equipmentBean){
        if(equipmentBean == null){
            iSearchEquipment.setBind(false,"设备地址不能为空");
            return;
        }
        if(TextUtils.isEmpty(equipmentBean.getMac())){
            iSearchEquipment.setBind(false,"设备地址不能为空");
            return;
        }
        BleHelper.getInstance(mContext).connectDevice(1000 * 15, equipmentBean.getMac(),new OnBleResponseListener<Boolean>(mContext){
            @Override
            protected void onSuccess(Boolean isConnected) {
                // A true result is reported through setContent with the device. setBind is used
                // only for the validation errors above.
                if (isConnected==true) {
                    iSearchEquipment.setContent(true,"连接中",equipmentBean);
                } else {
                    // On a false result, the helper is told to disconnect before the failure is
                    // reported, so the attempted link is not left open.
                    BleHelper.getInstance(mContext).disconnectDevice(null);
                    iSearchEquipment.setContent(false,"连接失败了",null);
                }
            }
        });
    }

    public void connectDeviceSure(final BleDeviceBean equipmentBean){
        BleHelper.getInstance(mContext).connectDeviceSure(new OnBleResponseListener<Boolean>(mContext){
            @Override
            protected void onSuccess(Boolean isBind) {
                iSearchEquipment.setConnectDeviceSure(isBind,isBind?"确认连接成功":"确认连接失败",equipmentBean);
            }
        });
    }

    /**
     * The name and MAC are saved before the task starts, so they stay stored even if the device
     * read then fails.
     */
    public void readSeData(BleDeviceBean equipmentBean){
        SharedPreferencesUtil.saveEquipmentModel(equipmentBean.getName());
        SharedPreferencesUtil.saveEquipmentCode(equipmentBean.getMac());

        // The BleHelper reads run one after another in doInBackground, off the main thread.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                // This path returns before the secure element is powered on, so it needs no
                // power-off.
                if(!BusinessManager.isEquipmentConnect(mContext))
                    return false;

                BleHelper.getInstance(mContext).syncTime();
                SharedPreferencesUtil.saveEquipmentFirmwareVersion(BleHelper.getInstance(mContext).getFirmwareVersion());
                SharedPreferencesUtil.saveEquipmentNfcParam(BleHelper.getInstance(mContext).getNFC());

                BleSwitchStateBean stateBean = BleHelper.getInstance(mContext).getSwitchState();
                // A null state bean leaves the previously stored switch preferences unchanged.
                if (stateBean != null) {
                    SharedPreferencesUtil.saveEquipmentCallSwitchState(stateBean.call);
                    SharedPreferencesUtil.saveEquipmentSmsSwitchState(stateBean.sms);
                    SharedPreferencesUtil.saveEquipmentNotifySwitchState(stateBean.notify);
                    SharedPreferencesUtil.saveEquipmentDisconnectSwitchState(stateBean.disconnect);
                    SharedPreferencesUtil.saveEquipmentRaiseSwitchState(stateBean.raise);
                    SharedPreferencesUtil.saveEquipmentLowMoneySwitchState(stateBean.lowMoney);
                    SharedPreferencesUtil.saveEquipmentSportSwitchState(stateBean.sportTarget);
                    SharedPreferencesUtil.saveEquipmentSedentarySwitchState(stateBean.sedentary);
                }

                SharedPreferencesUtil.saveEquipmentPower(BleHelper.getInstance(mContext).getDeviceBattery());

                BleSportBean bleSportBean = BleHelper.getInstance(mContext).getSportData(0);//读取当前数据
                if(bleSportBean!=null){
                    SharedPreferencesUtil.saveHealthCurrentSteps(String.valueOf(bleSportBean.steps));
                    HealthUtil.saveMotionData(bleSportBean,"");
                }
                BleSleepBean bleSleepData = BleHelper.getInstance(mContext).getSleepData(0);//读取当前数据
                if(bleSleepData!=null){
                    // The stored sleep value is shallow plus deep duration; for example, 120 + 60
                    // is saved as "180".
                    SharedPreferencesUtil.saveHealthCurrentSleep(String.valueOf(bleSleepData.shallowDuration+bleSleepData.deepDuration));
                    HealthUtil.saveSleepData(bleSleepData);
                }

                // From here on the secure element is powered. Every later false return powers it
                // off first, and the success path powers it off at the end.
                if(!BleHelper.getInstance(mContext).sePowerOn())
                    return false;
                if(!BleHelper.getInstance(mContext).seSelectPaymentSystem()){
                    BleHelper.getInstance(mContext).sePowerOff();
                    return false;
                }

                SeCardNumberBean cardBean = BleHelper.getInstance(mContext).seGetCardNumber();
                if(cardBean == null){
                    BleHelper.getInstance(mContext).sePowerOff();
                    return false;
                }
                // An empty card number keeps whatever number was stored before.
                if(!TextUtils.isEmpty(cardBean.cardNumber)) {
                    SharedPreferencesUtil.saveEquipmentCardNumber(cardBean.cardNumber);
                }

                // Appending "" turns the balance into the string that the preference stores.
                SharedPreferencesUtil.saveEquipmentBalance(BleHelper.getInstance(mContext).seGetBalance()+"");

                String zone = BleHelper.getInstance(mContext).getZone();
                if(!TextUtils.isEmpty(zone)){
                    SharedPreferencesUtil.saveEquipmentZone(zone);
                }

                BleHelper.getInstance(mContext).sePowerOff();

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // Any false result, whether from a missing connection or a secure element failure,
                // disconnects the device before the listener is told.
                if(!result)
                    BleHelper.getInstance(mContext).disconnectDevice(null);

                iSearchEquipment.setReadSeData(result);
            }
        }.execute();

    }

    /**
     * The model, code and card number sent here come from readSeData. The maker is read from
     * preferences as it was already stored.
     */
    public void getBind(){

        OkGo.<BaseResp<BindBean>>post("https://203.0.113.10:22100/device/bind")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid",SharedPreferencesUtil.getUserUid())
                .params("deviceCode",SharedPreferencesUtil.getEquipmentCode())
                .params("deviceMaker",SharedPreferencesUtil.getEquipmentMaker())
                .params("deviceModel",SharedPreferencesUtil.getEquipmentModel())
                .params("aliasCode",SharedPreferencesUtil.getEquipmentCardNumber())
                .execute(new JsonCallback<BaseResp<BindBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResp<BindBean>> response) {
                        BaseResp<BindBean> resp = response.body();
                        // Each failure branch clears the stored equipment preferences and
                        // disconnects, so a half-finished binding leaves no device recorded
                        // locally.
                        if(resp == null) {
                            SharedPreferencesUtil.clearEquipmentPreference();
                            BleHelper.getInstance(mContext).disconnectDevice(null);
                            iSearchEquipment.setBind(false, bindError);
                            return;
                        }
                        if(!"0".equals(resp.returnCode)){
                            SharedPreferencesUtil.clearEquipmentPreference();
                            BleHelper.getInstance(mContext).disconnectDevice(null);
                            iSearchEquipment.setBind(false,TextUtils.isEmpty(resp.msg)?bindError:resp.msg);
                            return;
                        }
                        BindBean equipmentBean = resp.result;
                        if(equipmentBean == null) {
                            SharedPreferencesUtil.clearEquipmentPreference();
                            BleHelper.getInstance(mContext).disconnectDevice(null);
                            iSearchEquipment.setBind(false, bindError);
                            return;
                        }
                        // Only on full success is the device written to the database and the
                        // server's deviceId stored as a string; for example, 42 becomes "42".
                        DatabaseUtil.saveAppointEquipment(SharedPreferencesUtil.getEquipmentModel(), SharedPreferencesUtil.getEquipmentCode());
                        SharedPreferencesUtil.saveEquipmentBindId(equipmentBean.getDeviceId()+"");
                        iSearchEquipment.setBind(true,"绑定成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<BindBean>> response) {
                        super.onError(response);
                        // A request error disconnects the device and reports the generic bind
                        // fallback message.
                        BleHelper.getInstance(mContext).disconnectDevice(null);
                        iSearchEquipment.setBind(false, bindError);
                    }
                });
    }

}
