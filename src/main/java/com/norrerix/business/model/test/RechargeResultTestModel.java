/*
 * Runs a card top-up through a BLE-connected secure element and a remote recharge service, and
 * reports each stage to an IRechargeResultModel listener. The normal path starts with
 * readRechargeInfo, which power-cycles the element and reads the balance and transaction codes.
 * getMac2 then fetches MAC2 from the server and writeCard applies it. Last, endRecharge chooses
 * between the acceptBill and reversalBill requests. createReserveDirect is a separate path that
 * reads card data and posts a reservation. The async steps share state through fields
 * (rechargeTranCode, the saved last code and balance, writeCardResult, mCurrent), so the calls
 * must run in this order, and setiRechargeResultModel must be called before any of them.
 */
package com.norrerix.business.model.test;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.bean.se.SeCardNumberBean;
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
import com.norrerix.business.http.response.ReserveDirectBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * mContext, which every BLE and connection call uses, and the get*Map request builders are not
 * declared here, so they come from the superclass chain.
 */
public class RechargeResultTestModel extends BaseModel {
    /**
     * Set during readRechargeInfo's background step from the element's simulated recharge. If that
     * step gets no bean, it keeps the value from an earlier run. seCheckResult and saveWriteCardDB
     * read it.
     */
    private String rechargeTranCode;

    private IRechargeResultModel iRechargeResultModel;

    /**
     * Fallback messages passed to the listener when a request fails without a server message. The
     * accept-bill and reversal fallbacks are empty strings.
     */
    private String reserveDirectError = "创建预约订单失败";
    private String mac2Error = "获取MAC2失败";
    private String acceptBillError = "";
    private String reversalBillError = "";

    /**
     * Holds the element's reply to the MAC2 write, set in writeCard's onPostExecute. It is null
     * when the device was disconnected. endRecharge and saveWriteCardDB both read it.
     */
    private String writeCardResult = "";

    /**
     * Snapshot taken on the normal pass of seCheckResult, so that a later check pass can compare
     * codes and balance against the state before the write.
     */
    private String lastRechargeTranCode;
    private String lastEquipmentBalance;

    private int count = 0;

    public RechargeResultTestModel(Context mContext) {
        super(mContext);
    }

    /**
     * Reads card data off the element in the background, stores balance, card number and inner
     * number in preferences, then posts the reservation with the consumption and recharge numbers.
     */
    public void createReserveDirect(final String amount, final String orderNo) {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                Map<String, String> map = new HashMap<>();
                // A disconnected device returns an empty map, which onPostExecute reports as a
                // reservation failure.
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    return map;
                }
                //启动se
                if (!BleHelper.getInstance(mContext).sePowerOn()) {
                    // A failed power-on also yields an empty map, and the element stays unpowered.
                    return map;
                }
                //获取金额
                float balance = BleHelper.getInstance(mContext).seGetBalance();
                //获取交通卡号
                SeCardNumberBean seCardNumberBean = BleHelper.getInstance(mContext).seGetCardNumber();
                // Stays empty when the helper returns no card-number bean, and the request still
                // goes ahead with it.
                String cardNumber = "";
                if (seCardNumberBean != null) {
                    cardNumber = seCardNumberBean.cardNumber;
                }
                //获取se内部交换数据编码
                String cardWithinNumber = BleHelper.getInstance(mContext).seGetCardNumberInner();

                //消费初始化
                String consumptionNumber = BleHelper.getInstance(mContext).seInitConsumption();
                //模拟充值
                SeRechargeBean seRechargeBean = BleHelper.getInstance(mContext).seInitRecharge(amount);
                String rechargeNumber = "";
                if (seRechargeBean != null) {
                    rechargeNumber = seRechargeBean.rechargeTranNumber;
                }
                //关闭se
                BleHelper.getInstance(mContext).sePowerOff();

                //balance
                map.put("balance", "" + balance);
                //交通卡号
                map.put("cardNumber", cardNumber);
                //se内部交换数据编码
                map.put("cardWithinNumber", cardWithinNumber);
                //消费交易编码
                map.put("consumptionNumber", consumptionNumber);
                //充值交易编码
                map.put("rechargeNumber", rechargeNumber);
                // All five keys are set on this path, so a non-empty map means the reads ran. The
                // balance float is stringified by concatenation; for example 12.5f becomes "12.5".
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> s) {
                //获取基本数据失败
                if (s.size() == 0) {
                    // Only the empty-map case lands here, so a failed device read is reported with
                    // the generic reservation message.
                    iRechargeResultModel.setCreateReserveDirect(false, null, reserveDirectError);
                    return;
                }
                //保存设备余额
                SharedPreferencesUtil.saveEquipmentBalance(s.get("balance"));
                //保存交通卡号
                SharedPreferencesUtil.saveEquipmentCardNumber(s.get("cardNumber"));
                //se内部交换数据编码
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(s.get("cardWithinNumber"));
                // Preferences are written first, so they hold the freshly read values even if the
                // reservation request then fails.
                createReserveDirect2(orderNo, s.get("consumptionNumber"), s.get("rechargeNumber"));
            }
        }.execute();
    }

    /**
     * The request map is built twice, once for the signed mac header and once for the encrypted
     * body. Both builds take the same three arguments, so the header and body describe the same
     * data.
     */
    private void createReserveDirect2(String orderNo, String consumptionNumber, String rechargeNumber) {
        OkGo.<EncryptionResp<ReserveDirectBean>>post("https://203.0.113.10:22100/recharge/reserve/direct")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReserveDirectMap(orderNo, consumptionNumber, rechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getReserveDirectMap(orderNo, consumptionNumber, rechargeNumber)))
                .execute(new JsonCallback<EncryptionResp<ReserveDirectBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<ReserveDirectBean>> response) {
                        EncryptionResp<ReserveDirectBean> resp = response.body();
                        // A missing body counts as failure with the default message.
                        if (resp == null) {
                            iRechargeResultModel.setCreateReserveDirect(false, null,
                                    reserveDirectError);
                            return;
                        }
                        //创建预约单失败
                        if (!"0".equals(resp.returnCode)) {
                            // Any return code other than "0" is a failure. The server's msg is
                            // preferred, and the default is used when msg is empty.
                            iRechargeResultModel.setCreateReserveDirect(false, null,
                                    TextUtils.isEmpty(resp.msg) ? reserveDirectError : resp.msg);
                            return;
                        }
                        //创建预约单成功
                        ReserveDirectBean reserveDirectBean = resp.result;
                        // Even a "0" return needs a result object. Without one, the success
                        // callback would receive null.
                        if (reserveDirectBean == null) {
                            iRechargeResultModel.setCreateReserveDirect(false, null,
                                    reserveDirectError);
                            return;
                        }

                        // This is the only path that reports success, and it passes the parsed
                        // bean on.
                        iRechargeResultModel.setCreateReserveDirect(true, reserveDirectBean,
                                "创建预约订单成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<ReserveDirectBean>> response) {
                        // The base callback's error handling runs before the listener is told
                        // about the failure.
                        super.onError(response);
                        iRechargeResultModel.setCreateReserveDirect(false, null,
                                reserveDirectError);
                    }
                });

    }

    /**
     * With isUnknown false, this starts a top-up and leads to getMac2. With isUnknown true, it
     * only re-reads the element to judge whether an earlier write took effect.
     */
    public void readRechargeInfo(final String amount, final String orderNo, final boolean isUnknown) {
        // Reset so that a run that never obtains MAC2 ends in endRecharge as a plain failure, not
        // as an accept or reversal.
        mCurrent = RECHARGE_DEFAULT;
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                Map<String, String> map = new HashMap<>();
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    return map;
                }
                //关闭Se
                BleHelper.getInstance(mContext).sePowerOff();
                //启动se
                if (!BleHelper.getInstance(mContext).sePowerOn()) {
                    return map;
                }
                //选择支付系统
                if (!BleHelper.getInstance(mContext).seSelectPaymentSystem()) {
                    // This returns null, unlike the empty map on other failures. seCheckResult
                    // treats both alike: check mode returns silently, and normal mode goes to
                    // endRecharge.
                    return null;
                }

                //获取金额
                float balance = BleHelper.getInstance(mContext).seGetBalance();
                //获取内部交换数据编码
                String cardWithinNumber = BleHelper.getInstance(mContext).seGetCardNumberInner();
                //消费初始化
                String consumptionNumber = BleHelper.getInstance(mContext).seInitConsumption();
                //模拟充值
                SeRechargeBean seRechargeBean = BleHelper.getInstance(mContext).seInitRecharge(amount);
                // The element is not powered off on this path. writeCard issues its write in the
                // session opened here and powers off afterwards.
                String mac1 = "";
                if (seRechargeBean != null) {
                    // The field is written on the background thread and read after onPostExecute
                    // hands control to seCheckResult.
                    rechargeTranCode = seRechargeBean.rechargeTranNumber;
                    mac1 = seRechargeBean.rechargeOriginal;
                }

                //保存设备余额
                SharedPreferencesUtil.saveEquipmentBalance("" + balance);
                //保存设备内部交换数据编码
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(cardWithinNumber);

                // These five entries are what getMac2 builds its request from. mac1 is empty when
                // no recharge bean came back.
                map.put("mac1", mac1);
                map.put("amount", amount);
                map.put("rechargeTranCode", rechargeTranCode);
                map.put("consumptionNumber", consumptionNumber);
                map.put("orderNo", orderNo);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> s) {
                super.onPostExecute(s);
                // isUnknown is passed through as the check-mode flag.
                seCheckResult(s, isUnknown);
            }
        }.execute();
    }

    /**
     * In normal mode it saves the pre-write code and balance, then requests MAC2. In check mode it
     * compares fresh reads with that snapshot and settles the order.
     */
    private void seCheckResult(final Map<String, String> map, boolean isCheckState) {
        //再次校验
        if (isCheckState) {
            // Check mode with a failed read gives the listener no callback at all.
            if (map == null || map.isEmpty()) {
                return;
            }
            String currentRechargeTranCode = rechargeTranCode;
            String currentEquipmentBalance = SharedPreferencesUtil.getEquipmentBalance();
            // Any missing current or saved value stops the check with no callback, for example
            // when no normal pass has run in this instance.
            if (TextUtils.isEmpty(currentRechargeTranCode) || TextUtils.isEmpty(lastRechargeTranCode)
                    || TextUtils.isEmpty(currentEquipmentBalance) || TextUtils.isEmpty(lastEquipmentBalance)) {
                return;
            }
            // The codes go through DataUtil.hexadecimalToDecimal and the balances through
            // DataUtil.getFloat. Example: saved "001F" and 10.0, current "0020" and 60.0. Both
            // rose, so the order is accepted with flag "0" and an empty write result.
            int currentPayNo = DataUtil.hexadecimalToDecimal(currentRechargeTranCode);
            int lastPayNo = DataUtil.hexadecimalToDecimal(lastRechargeTranCode);
            float currentBalance = DataUtil.getFloat(currentEquipmentBalance);
            // If both the code and the balance are unchanged, the write never happened and a
            // reversal is sent. If only one of them moved, nothing is sent.
            float lastBalance = DataUtil.getFloat(lastEquipmentBalance);
            //充值成功
            if (currentPayNo > lastPayNo && currentBalance > lastBalance) {
                //勾兑
                getAcceptBill("0", "");
                //结束充值
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    // After an accept, the element opened by readRechargeInfo is powered off here.
                    // On the reversal branch it is left as it is.
                    BleHelper.getInstance(mContext).sePowerOff();
                }
            } else if (currentPayNo == lastPayNo && currentBalance == lastBalance) {
                //获取冲正信息
                getReversalBill();
            }
            // Check mode never falls through to the snapshot and MAC2 steps below.
            return;
        }
        //记录充值前的充值交易编码和余额
        lastRechargeTranCode = rechargeTranCode;
        // The balance comes from preferences, which readRechargeInfo updated just before, so the
        // snapshot describes the card before the top-up.
        lastEquipmentBalance = SharedPreferencesUtil.getEquipmentBalance();
        //上述全部成功，获取mac2
        if (map != null && map.size() > 0) {
            // Both null and empty maps skip the request.
            getMac2(map);
        } else {
            // mCurrent is still RECHARGE_DEFAULT here, so endRecharge reports
            // setRechargeFinish(false, false).
            endRecharge();
        }
    }

    /**
     * Posts the map from readRechargeInfo and reports the server's MAC2 to the listener, which is
     * expected to pass it to writeCard.
     */
    public void getMac2(final Map<String, String> map) {
        OkGo.<EncryptionResp<Mac2Bean>>post("https://203.0.113.10:22100/recharge/getMac2")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getMac2Map(map)))
                .upString(RequestFilterUtil.encryptBody(getMac2Map(map)))
                .execute(new JsonCallback<EncryptionResp<Mac2Bean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<Mac2Bean>> response) {
                        EncryptionResp<Mac2Bean> resp = response.body();
                        if (resp == null) {
                            iRechargeResultModel.setGetMac2Result(false, null,
                                    mac2Error);
                            return;
                        }
                        if (!"0".equals(resp.returnCode)) {
                            // Return code "2002" bypasses the MAC2 failure callback. It shows the
                            // server message as a toast and ends the recharge with needRead true.
                            if ("2002".equals(resp.returnCode)) {
                                ToastUtil.showShortToast(resp.msg);
                                iRechargeResultModel.setRechargeFinish(false, true);
                                return;
                            }
                            iRechargeResultModel.setGetMac2Result(false, null,
                                    TextUtils.isEmpty(resp.msg) ? mac2Error : resp.msg);
                            return;
                        }
                        Mac2Bean mac2Bean = resp.result;
                        if (mac2Bean == null) {
                            iRechargeResultModel.setGetMac2Result(false, null, mac2Error);
                            return;
                        }
                        //获取MAC2成功
                        mCurrent =GET_MAC2_SUCCESS;
                        // mCurrent is set before the listener runs, so an endRecharge triggered
                        // from that callback or from writeCard treats the order as needing accept
                        // or reversal.
                        iRechargeResultModel.setGetMac2Result(true, mac2Bean,
                                "获取MAC2成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<Mac2Bean>> response) {
                        super.onError(response);
                        // A transport error leaves mCurrent unchanged, so a following endRecharge
                        // reports a plain failure.
                        iRechargeResultModel.setGetMac2Result(false, null,
                                mac2Error);
                    }
                });
    }

    /**
     * Writes MAC2 to the element, powers it off, stores the reply in writeCardResult, and then
     * always calls endRecharge.
     */
    public void writeCard( final String mac2) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    // A disconnected device yields a null result. endRecharge treats that as empty
                    // and sends a reversal.
                    return null;
                }
                //写卡
                String result = BleHelper.getInstance(mContext).seGetWriteCardResult(mac2);

                //关闭se
                BleHelper.getInstance(mContext).sePowerOff();

                // The reply is returned as the helper gives it.
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                    // The field must be set before endRecharge, which reads it to choose between
                    // accept and reversal.
                    writeCardResult = s;
                    endRecharge();
            }
        }.execute();
    }

    /**
     * The writeCardResult parameter shadows the field. Check mode passes an empty string here,
     * while endRecharge passes the element's reply.
     */
    public void getAcceptBill(final String transFlag, final String writeCardResult) {
        OkGo.<EncryptionResp<NoReturnBean>>post("https://203.0.113.10:22100/recharge/acceptBill")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getAcceptBillMap(transFlag, writeCardResult)))
                .upString(RequestFilterUtil.encryptBody(getAcceptBillMap(transFlag, writeCardResult)))
                .execute(new JsonCallback<EncryptionResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<NoReturnBean>> response) {
                        EncryptionResp<NoReturnBean> resp = response.body();
                        if (resp == null) {
                            iRechargeResultModel.setAcceptBill(false, null, acceptBillError);
                            return;
                        }
                        if (!"0".equals(resp.returnCode)) {
                            iRechargeResultModel.setAcceptBill(false, null,
                                    TextUtils.isEmpty(resp.msg) ? acceptBillError : resp.msg);
                            return;
                        }
                        // On success the transFlag that was sent is echoed back as the data
                        // argument.
                        iRechargeResultModel.setAcceptBill(true, transFlag, "勾兑成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<NoReturnBean>> response) {
                        super.onError(response);
                        iRechargeResultModel.setAcceptBill(false, null, acceptBillError);
                    }
                });
    }

    /**
     * Takes no arguments. The request contents come entirely from getReversalBillMap.
     */
    public void getReversalBill() {
        OkGo.<EncryptionResp<NoReturnBean>>post("https://203.0.113.10:22100/recharge/reversalBill")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReversalBillMap()))
                .upString(RequestFilterUtil.encryptBody(getReversalBillMap()))
                .execute(new JsonCallback<EncryptionResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<NoReturnBean>> response) {
                        //提示冲正结果
                        EncryptionResp<NoReturnBean> resp = response.body();
                        if (resp == null) {
                            // Failure uses reversalBillError, which is empty unless the server
                            // sends a message.
                            iRechargeResultModel.setReversalBill(false, reversalBillError);
                            return;
                        }
                        if (!"0".equals(resp.returnCode)) {
                            iRechargeResultModel.setReversalBill(false,
                                    TextUtils.isEmpty(resp.msg) ? reversalBillError : resp.msg);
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

    /**
     * The stage markers endRecharge uses: RECHARGE_DEFAULT until a MAC2 response succeeds,
     * GET_MAC2_SUCCESS after it.
     */
    private final int RECHARGE_DEFAULT = 0;
    private final int GET_MAC2_SUCCESS = 1;
    /**
     * It is public, so callers can read or change the stage directly.
     */
    public int mCurrent = RECHARGE_DEFAULT;

    /**
     * Closes a top-up. Once MAC2 has been issued, the order is settled with the server. Otherwise
     * the listener is told it failed.
     */
    public void endRecharge() {
        //关闭se
        if (BusinessManager.isEquipmentConnect(mContext)) {
            BleHelper.getInstance(mContext).sePowerOff();
        }
        // Only a run that reached a successful MAC2 response settles the order with the server.
        if (mCurrent == GET_MAC2_SUCCESS) {
            //有写卡返回值的时候 执行勾兑流程
            //无写卡返回值的时候 执行冲正流程
            if (!TextUtils.isEmpty(writeCardResult)) {
                // "n/a" and an empty or null reply both lead to reversal. Any other reply is sent
                // to acceptBill with flag "0".
                if ("n/a".equals(writeCardResult)) {
                    //充值失败
                    getReversalBill();
                } else {
                    //进行 勾兑 操作
                    getAcceptBill("0", writeCardResult);
                }
            } else {
                //进行 冲正 操作
                getReversalBill();
            }
        } else {
            //充值失败
            iRechargeResultModel.setRechargeFinish(false, false);
        }
    }

    /**
     * Power-cycles the element only to refresh the stored balance. It gives no callback and skips
     * silently on disconnect or power-on failure.
     */
    public void refreshSeData() {
        //SEdata刷新,不阻塞队列
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    return null;
                }
                //关闭se
                BleHelper.getInstance(mContext).sePowerOff();
                //启动se
                if (!BleHelper.getInstance(mContext).sePowerOn()) {
                    return null;
                }
                //保存设备余额
                SharedPreferencesUtil.saveEquipmentBalance("" + BleHelper.getInstance(mContext).seGetBalance());
                //关闭se
                BleHelper.getInstance(mContext).sePowerOff();

                // The element is already powered off on the success path.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }


    /**
     * Stores the write outcome for the current order. An existing record keeps all its fields
     * except isReversalBill.
     */
    public void saveWriteCardDB(boolean isReversalBill) {
        //保存写卡结果和结果信息到数据库
        WriteCardDB writeCardDB = DatabaseUtil.getWriteCard(SharedPreferencesUtil.getRechargeCurrentOrderNo());
        // The order is looked up by the order number held in preferences, not by any field of this
        // model.
        if (writeCardDB == null) {
            writeCardDB = new WriteCardDB();
            writeCardDB.orderNo = SharedPreferencesUtil.getRechargeCurrentOrderNo();
            writeCardDB.writeCardResult = writeCardResult;
            //保存时间
            writeCardDB.saveTime = DateUtil.getRealTime();
            //充值前的卡中余额
            writeCardDB.preRechargeBalance = SharedPreferencesUtil.getEquipmentBalance();
            // New records capture the current field values. preRechargeBalance is whatever balance
            // preferences hold at this moment.
            writeCardDB.rechargeTranCode = rechargeTranCode;
        }
        //是否处于上传冲正阶段
        writeCardDB.isReversalBill = isReversalBill;
        // Runs for both new and existing records, so the reversal flag is stored either way.
        DatabaseUtil.updateWriteCard(writeCardDB);
    }

    /**
     * Removes the record keyed by the current order number in preferences.
     */
    public void clearWriteCardDB() {
        DatabaseUtil.clearWriteCard(SharedPreferencesUtil.getRechargeCurrentOrderNo());
    }


    /**
     * Every asynchronous outcome goes through these callbacks. setRechargeFinish's needRead is
     * true only for the "2002" MAC2 reply.
     */
    public interface IRechargeResultModel {
        void setCreateReserveDirect(boolean isSuccess, ReserveDirectBean result, String msg);

        void setGetMac2Result(boolean isSuccess, Mac2Bean result, String msg);

        /**
         * data carries the transFlag that was sent on success and null on failure.
         */
        void setAcceptBill(boolean isSuccess, String data, String msg);

        void setReversalBill(boolean isSuccess, String msg);

        void setRechargeFinish(boolean isSuccess, boolean needRead);
    }

    /**
     * Must run before any request or device step, because every callback dereferences the
     * listener. It also replaces the context used for BLE and connection checks.
     */
    public void setiRechargeResultModel(IRechargeResultModel iRechargeResultModel, Context mContext) {
        this.iRechargeResultModel = iRechargeResultModel;
        this.mContext = mContext;
    }
}
