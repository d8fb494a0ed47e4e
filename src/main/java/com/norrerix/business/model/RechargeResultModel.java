/*
 * Runs a card recharge in steps. readRechargeInfo reads the balance, the inner card number and a
 * recharge MAC1 from the card and sends them to the server to get a MAC2. The listener receives
 * the MAC2 bean, and writeCard asks the card to apply a MAC2 and stores the card's reply.
 * endRecharge then chooses between acceptBill and reversalBill, based on whether the MAC2 step
 * succeeded and what the card returned. A check run (isCheck true) skips MAC2 and instead compares
 * a fresh read against the baseline saved by the previous non-check run. Because of this shared
 * field state, a non-check read must come before a check read.
 */
package com.norrerix.business.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.EncryptionResp;
import com.norrerix.basicframe.util.DataUtil;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.WriteCardDB;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.RequestFilterUtil;
import com.norrerix.business.http.response.Mac2Bean;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class RechargeResultModel extends BaseModel {

    /**
     * Receives every result of this class; it must be set with setiRechargeResultModel before a
     * read starts, because the callbacks call it directly.
     */
    private IRechargeResultModel iRechargeResultModel;
    private String mac2Error = "获取MAC2失败";
    /**
     * These defaults are empty, so failure callbacks carry "" when the server sends no msg.
     */
    private String acceptBillError = "";
    private String reversalBillError = "";

    // 充值交易码
    private String rechargeTranCode;
    // 写卡结果
    private String writeCardResult = "";
    private int count = 0;
    // 上次充值后交易码
    private String lastRechargeTranCode;
    // 上次底层读取完卡片的余额
    private String lastEquipmentBalance;

    /**
     * mCurrent is reset to RECHARGE_DEFAULT by each readRechargeInfo and becomes GET_MAC2_SUCCESS
     * only when getMac2 gets a valid bean. endRecharge reads it to decide whether a bill request
     * is needed.
     */
    private final int RECHARGE_DEFAULT = 0;
    private final int GET_MAC2_SUCCESS = 1;
    public int mCurrent = RECHARGE_DEFAULT;

    public RechargeResultModel(Context c) {
        super(c);
    }

    /**
     * 充值时读取加密 MAC1，并发送到后台获取 MAC2
     */
    public void readRechargeInfo(String amount, String orderNo, boolean isCheck) {
        // Resetting here stops a MAC2 success from an earlier session from sending endRecharge
        // into acceptBill or reversalBill.
        mCurrent = RECHARGE_DEFAULT;
        // 手机蓝牙读卡
        new AsyncTask<Void, Void, Map<String, String>> () {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                // An empty map is returned when the device is not connected or power-on fails.
                // null is returned when selecting the payment system fails. seCheckResult treats
                // both as a failed read.
                Map<String, String> map = new HashMap();
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    // 如果设备没有连接则返回
                    return map;
                }

                // 进入支付系统前先断电一次
                BleHelper.getInstance(mContext).sePowerOff();

                // 如果上电失败则返回
                boolean sePowerOn = BleHelper.getInstance(mContext).sePowerOn();
                if (!sePowerOn) {
                    return map;
                }

                // 如果选择支付系统应用失败则返回
                boolean seSelectAppSuccess = BleHelper.getInstance(mContext).seSelectPaymentSystem();
                if (!seSelectAppSuccess) {
                    return null;
                }

                // 获取余额
                float seGetBalance = BleHelper.getInstance(mContext).seGetBalance();

                // 获取卡内码
                String seGetCardNumberInner = BleHelper.getInstance(mContext).seGetCardNumberInner();
                // 初始化消费，创建消费交易码
                String seInitConsumptionMac1 = BleHelper.getInstance(mContext).seInitConsumption();
                // 初始化充值，创建充值交易码
                SeRechargeBean seRechargeBean = BleHelper.getInstance(mContext).seInitRecharge(amount);
                // mac1 and the field rechargeTranCode come from the same recharge bean. The field
                // outlives this task and is read by seCheckResult and saveWriteCardDB.
                String mac1 = "";
                if (null != seRechargeBean) {
                    rechargeTranCode = seRechargeBean.rechargeTranNumber;
                    mac1 = seRechargeBean.rechargeOriginal;
                }

                // 保存余额
                SharedPreferencesUtil.saveEquipmentBalance(seGetBalance + "");
                // The balance and inner number saved here are what seCheckResult reads back, as
                // the current balance in a check run or as the baseline in a non-check run.
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(seGetCardNumberInner);

                // These five entries are the input that seCheckResult passes on to getMac2.
                map.put("mac1", mac1);
                map.put("amount", amount);
                map.put("rechargeTranCode", rechargeTranCode);
                map.put("consumptionNumber", seInitConsumptionMac1);
                map.put("orderNo", orderNo);

                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> map) {
                // Runs on the UI thread after the read, so the network calls and listener calls
                // that follow start from there.
                super.onPostExecute(map);
                // 读卡结束后
                seCheckResult(map, isCheck);

            }
        }.execute();
    }

    /**
     * 留卡写卡
     */
    public void writeCard(String mac2) {
        // Power-cycles the card, asks it to apply mac2, powers it off again and returns the card's
        // reply string. It returns null when the device is not connected.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    // 如果设备没有连接则返回
                    return null;
                }
                BleHelper.getInstance(mContext).sePowerOff();

                BleHelper.getInstance(mContext).sePowerOn();

                // endRecharge later reads this reply: "n/a", empty or null leads to reversalBill,
                // and any other value is sent to acceptBill.
                String result = BleHelper.getInstance(mContext).seGetWriteCardResult(mac2);
                BleHelper.getInstance(mContext).sePowerOff();

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The reply goes into the field because endRecharge and saveWriteCardDB read it
                // from there, not from a parameter.
                writeCardResult = result;
                endRecharge();
            }
        }.execute();
    }

    /**
     * With isCheck, compares the new read against the baseline saved by the last non-check run.
     * In this branch a null or empty map means the read failed, so it returns without comparing.
     */
    private void seCheckResult(Map<String, String> map, boolean isCheck) {
        // A check run ends silently unless the read produced data and both current and baseline
        // codes and balances are present.
        if (isCheck) {
            if (map == null || map.size() == 0
                    || TextUtils.isEmpty(rechargeTranCode) || TextUtils.isEmpty(lastRechargeTranCode)
                    || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBalance())
                    || TextUtils.isEmpty(lastEquipmentBalance)) {
                return;
            }
            // Both transaction codes are turned into ints by DataUtil.hexadecimalToDecimal so that
            // they compare numerically.
            int rechargeTranCodeVal = DataUtil.hexadecimalToDecimal(rechargeTranCode);
            int lastRechargeTranCodeVal = DataUtil.hexadecimalToDecimal(lastRechargeTranCode);

            float nowBalance = DataUtil.getFloat(SharedPreferencesUtil.getEquipmentBalance());
            float lastBalance = DataUtil.getFloat(lastEquipmentBalance);

            // Example: baseline code 5 and balance 10.0, now code 6 and balance 60.0, so both rose
            // and acceptBill is sent with code "0" and an empty write result. An unchanged code
            // and balance leads to reversalBill. Any other mix, such as a higher code with the
            // same balance, sends nothing.
            if (rechargeTranCodeVal > lastRechargeTranCodeVal && nowBalance > lastBalance) {
                // 勾兑
                getAcceptBill("0", "");
                endRecharge();
            } else {
                if (rechargeTranCodeVal == lastRechargeTranCodeVal && nowBalance == lastBalance) {
                    // 冲正
                    getReversalBill();
                }
            }
        } else {
            // 上次交易码
            lastRechargeTranCode = rechargeTranCode;
            // A non-check run records the code and balance just read as the baseline for the next
            // check run. This assignment happens before the map is examined.
            lastEquipmentBalance = SharedPreferencesUtil.getEquipmentBalance();
            // With card data the flow goes to getMac2. Otherwise, since mCurrent was reset,
            // endRecharge reports setRechargeFinish(false).
            if (map != null && map.size() != 0) {
                getMac2(map);
            } else {
                endRecharge();
            }
        }
    }

    /**
     * Encrypted post built twice from getMac2Map(map), once for the mac header and once for the
     * body. Exactly one listener call follows.
     */
    public void getMac2(Map<String, String> map) {
        OkGo.<EncryptionResp<Mac2Bean>>post("https://203.0.113.10:22100/recharge/getMac2")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getMac2Map(map)))
                .upString(RequestFilterUtil.encryptBody(getMac2Map(map)))
                .execute(new JsonCallback<EncryptionResp<Mac2Bean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<Mac2Bean>> response) {
                        EncryptionResp<Mac2Bean> mac2BeanEncryptionResp = response.body();
                        if (mac2BeanEncryptionResp == null) {
                            iRechargeResultModel.setGetMac2Result(false, null, mac2Error);
                            return;
                        }

                        // 如果接口返回码错误则返回错误
                        if (!"0".equals(mac2BeanEncryptionResp.returnCode)) {
                            // 如果返回码是2002则提示并结束充值
                            if ("2002".equals(mac2BeanEncryptionResp.returnCode)) {
                                // For returnCode "2002" the server message is shown as a toast and
                                // the recharge ends with setRechargeFinish(false), without a
                                // setGetMac2Result call. Other non-"0" codes go through
                                // setGetMac2Result.
                                ToastUtil.showShortToast(mac2BeanEncryptionResp.msg);
                                iRechargeResultModel.setRechargeFinish(false);
                                return;
                            }

                            iRechargeResultModel.setGetMac2Result(false, null, TextUtils.isEmpty(mac2BeanEncryptionResp.msg)
                                    ? mac2Error : mac2BeanEncryptionResp.msg);
                            return;
                        }

                        Mac2Bean mac2Bean = mac2BeanEncryptionResp.result;
                        if (mac2Bean == null) {
                            iRechargeResultModel.setGetMac2Result(false, null, mac2Error);
                            return;
                        }

                        // 用于更新的标志
                        mCurrent = GET_MAC2_SUCCESS;
                        // mCurrent is set before the listener is told, so anything the listener
                        // triggers, such as writeCard followed by endRecharge, already sees the
                        // success state.
                        iRechargeResultModel.setGetMac2Result(true, mac2Bean, "获取MAC2成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<Mac2Bean>> response) {
                        super.onError(response);
                        iRechargeResultModel.setGetMac2Result(false, null, mac2Error);
                    }

                });
    }

    /**
     * 勾兑
     */
    public void getAcceptBill(String accpetBillCode, String writeCardResult) {
        // accpetBillCode is echoed back to the listener only on success; failures pass null.
        OkGo.<EncryptionResp<NoReturnBean>>post("https://203.0.113.10:22100/recharge/acceptBill")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getAcceptBillMap(accpetBillCode, writeCardResult)))
                .upString(RequestFilterUtil.encryptBody(getAcceptBillMap(accpetBillCode, writeCardResult)))
                .execute(new JsonCallback<EncryptionResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<NoReturnBean>> response) {
                        EncryptionResp<NoReturnBean> noReturnBeanEncryptionResp = response.body();
                        if (noReturnBeanEncryptionResp == null) {
                            iRechargeResultModel.setAcceptBill(false, null, acceptBillError);
                            return;
                        }

                        // 如果接口返回码错误则返回错误
                        if (!"0".equals(noReturnBeanEncryptionResp.returnCode)) {
                            iRechargeResultModel.setAcceptBill(false, null, TextUtils.isEmpty(noReturnBeanEncryptionResp.msg)
                                    ? acceptBillError : noReturnBeanEncryptionResp.msg);
                            return;
                        }

                        iRechargeResultModel.setAcceptBill(true, accpetBillCode, "勾兑成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<NoReturnBean>> response) {
                        super.onError(response);
                        iRechargeResultModel.setAcceptBill(false, null, acceptBillError);
                    }

                });
    }

    /**
     * 冲正
     */
    public void getReversalBill() {
        // Takes no arguments; its body and mac header both come from getReversalBillMap.
        OkGo.<EncryptionResp<NoReturnBean>>post("https://203.0.113.10:22100/recharge/reversalBill")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReversalBillMap()))
                .upString(RequestFilterUtil.encryptBody(getReversalBillMap()))
                .execute(new JsonCallback<EncryptionResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<NoReturnBean>> response) {
                        EncryptionResp<NoReturnBean> noReturnBeanEncryptionResp = response.body();
                        if (noReturnBeanEncryptionResp == null) {
                            iRechargeResultModel.setReversalBill(false, reversalBillError);
                            return;
                        }

                        // 如果接口返回码错误则返回错误
                        if (!"0".equals(noReturnBeanEncryptionResp.returnCode)) {
                            iRechargeResultModel.setReversalBill(false, TextUtils.isEmpty(noReturnBeanEncryptionResp.msg)
                                    ? reversalBillError : noReturnBeanEncryptionResp.msg);
                            return;
                        }

                        iRechargeResultModel.setReversalBill(true, "冲正成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<NoReturnBean>> response) {
                        super.onError(response);
                        iRechargeResultModel.setReversalBill(false, reversalBillError);
                    }

                });
    }

    /***
     * 结束充值
     */
    public void endRecharge() {
        // 断电
        if (BusinessManager.isEquipmentConnect(mContext)) {
            // Power-off is attempted only while the device is connected, so ending the recharge
            // also works after a disconnect.
            BleHelper.getInstance(mContext).sePowerOff();
        }
        // If MAC2 was never obtained, the flow finishes with setRechargeFinish(false). After a
        // MAC2 success, a write reply of "n/a" or an empty one goes to reversal, and any other
        // reply goes to acceptBill("0", reply).
        if (mCurrent == GET_MAC2_SUCCESS) {
            if (!TextUtils.isEmpty(writeCardResult)) {
                if ("n/a".equals(writeCardResult)) {
                    // 走冲正
                    getReversalBill();
                } else {
                    // 走勾兑
                    getAcceptBill("0", writeCardResult);
                }
            } else {
                // 走冲正
                getReversalBill();
            }
        } else {
            iRechargeResultModel.setRechargeFinish(false);
        }
    }

    public void refreshSeData() {
        // Re-reads only the balance into SharedPreferencesUtil and notifies no listener, so
        // callers must read the stored value themselves afterwards.
        new AsyncTask<Void, Void, Void> () {
            @Override
            protected Void doInBackground(Void... voids) {
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    // 如果设备没有连接则返回
                    return null;
                }

                // 先断电一次
                BleHelper.getInstance(mContext).sePowerOff();

                // 如果上电失败则返回
                boolean sePowerOn = BleHelper.getInstance(mContext).sePowerOn();
                if (!sePowerOn) {
                    return null;
                }

                // 获取余额
                float seGetBalance = BleHelper.getInstance(mContext).seGetBalance();

                // 保存余额
                SharedPreferencesUtil.saveEquipmentBalance(seGetBalance + "");

                // 断电
                BleHelper.getInstance(mContext).sePowerOff();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * The record is keyed by the order number that getQuery stored. A new record takes the current
     * write result, transaction code and stored balance. An existing record keeps its saved fields
     * and only has isReversalBill updated.
     */
    public void saveWriteCardDB(boolean isReversalBill) {
        WriteCardDB writeCardDB = DatabaseUtil.getWriteCard(SharedPreferencesUtil.getRechargeCurrentOrderNo());
        if (writeCardDB == null) {
            writeCardDB = new WriteCardDB();
            writeCardDB.orderNo = SharedPreferencesUtil.getRechargeCurrentOrderNo();
            writeCardDB.writeCardResult = writeCardResult;
            writeCardDB.saveTime = DateUtil.getRealTime();
            // 充值交易码
            writeCardDB.rechargeTranCode = rechargeTranCode;
            writeCardDB.preRechargeBalance = SharedPreferencesUtil.getEquipmentBalance();
        }

        writeCardDB.isReversalBill = isReversalBill;
        DatabaseUtil.updateWriteCard(writeCardDB);
    }

    /**
     * Removes the record for the same stored order number that saveWriteCardDB used.
     */
    public void clearWriteCardDB() {
        DatabaseUtil.clearWriteCard(SharedPreferencesUtil.getRechargeCurrentOrderNo());
    }

    public void setiRechargeResultModel(IRechargeResultModel iRechargeResultModel) {
        this.iRechargeResultModel = iRechargeResultModel;
    }

    /**
     * setRechargeFinish is called with false here when no MAC2 was obtained, when the server
     * returns code "2002", or when a non-check read fails.
     */
    public interface IRechargeResultModel {
        void setGetMac2Result(boolean isSuccess, Mac2Bean mac2Bean, String msg);
        void setAcceptBill(boolean isSuccess, String accpetBillCode, String msg);
        void setReversalBill(boolean isSuccess, String msg);
        void setRechargeFinish(boolean isCanTalkToRechargeSuccess);
    }
}
