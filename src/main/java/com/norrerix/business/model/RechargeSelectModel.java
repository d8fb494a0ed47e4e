/*
 * Runs the recharge flow for a wearable's payment card over Bluetooth and an HTTP backend, and
 * reports each stage to one IRechargeSelect listener. rechargePay reads the card in an AsyncTask
 * and saves the balance and card numbers to shared preferences. It keeps the consumption and
 * recharge transaction numbers in fields, then posts a precheck; a passed precheck goes on to
 * getUnfinishedOrder. getCreateOrder, getQuery and createReserveDirect are called separately, and
 * createReserveDirect sends the transaction numbers left by the last card read. Set the listener
 * with setiRechargeSelect before any call, because every result path calls it.
 */
package com.norrerix.business.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.http.EncryptionResp;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.RequestFilterUtil;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.OrderBean;
import com.norrerix.business.http.response.PayStatusBean;
import com.norrerix.business.http.response.ReservationOrderBean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeSelectModel extends BaseModel {

    /**
     * Receives every result of this model; it stays null until setiRechargeSelect is called.
     */
    private IRechargeSelect iRechargeSelect;

    /**
     * Written by the card read in readSeCardInfo, then sent by both checkCardInfo and
     * createReserveDirect.
     */
    private String mConsumptionNumber;
    /**
     * Reset to null on each card read, so a failed seInitRecharge leaves null rather than the
     * number from an earlier read.
     */
    private String mRechargeNumber;

    /**
     * Fallback messages, used when a request fails or the server sends no message of its own.
     */
    private String createOrderError = "创建订单失败";
    private String orderError = "订单异常";
    private String reserveDirectError = "创建预约订单失败";

    public RechargeSelectModel(Context context) {
        super(context);
    }

    /**
     * 1.读取SE卡信息
     * 2.校验卡信息
     * 3.获取未完成的预约订单
     */
    public void rechargePay(String amount) {
        //获取SE卡信息
        readSeCardInfo(amount);
    }

    /**
     * Reports through setReservationOrder. The result is false only when the body is missing, the
     * return code is not "0", or the request fails. Otherwise it is true, with either the first
     * status-3 record or null when there is none.
     */
    public void getUnfinishedOrder() {
        // The mac header comes from encryptHead and the body from encryptBody, both built from the
        // same parameter map, so the map is built twice.
        OkGo.<EncryptionResp<ReservationOrderBean>>post("https://203.0.113.10:22100/recharge/order/unfinishedOrders")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getUnfinishedOrderMap()))
                .upString(RequestFilterUtil.encryptBody(getUnfinishedOrderMap()))
                .execute(new JsonCallback<EncryptionResp<ReservationOrderBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<ReservationOrderBean>> response) {
                        EncryptionResp<ReservationOrderBean> encryptionResp = response.body();
                        if (encryptionResp == null) {
                            iRechargeSelect.setReservationOrder(false, null, orderError);
                            return;
                        }
                        if (!"0".equals(encryptionResp.returnCode)) {
                            iRechargeSelect.setReservationOrder(false, null, orderError);
                            return;
                        }

                        ReservationOrderBean reservationOrderBean = encryptionResp.result;
                        // A missing result means there is no pending order, which still counts as
                        // a pass with a null record.
                        if (reservationOrderBean == null) {
                            iRechargeSelect.setReservationOrder(true, null, "校验成功");
                            return;
                        }
                        List<ReservationOrderBean.RecordsBean> recordsBeanList = reservationOrderBean.getRecords();
                        if (recordsBeanList == null) {
                            iRechargeSelect.setReservationOrder(true, null, "校验成功");
                            return;
                        }
                        // An empty record list is handled like a missing one: a pass with no
                        // record.
                        if (recordsBeanList.size() == 0) {
                            iRechargeSelect.setReservationOrder(true, null, "校验成功");
                            return;
                        }
                        //查找第一个状态为3的订单
                        for (int i = 0; i < recordsBeanList.size(); i++) {
                            if (recordsBeanList.get(i).getStatus() == 3) {
                                iRechargeSelect.setReservationOrder(true, recordsBeanList.get(i), "校验成功");
                                return;
                            }
                        }
                        // Records exist but none has status 3, so the check passes with no record
                        // to resume.
                        iRechargeSelect.setReservationOrder(true, null, "校验成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<ReservationOrderBean>> response) {
                        // Lets the base JsonCallback do its own error handling before the listener
                        // is told.
                        super.onError(response);
                        iRechargeSelect.setReservationOrder(false, null, createOrderError);
                    }
                });
    }

    /**
     * The Bluetooth calls run in doInBackground, off the main thread. onPostExecute then runs on
     * the main thread, where it saves the results and starts the precheck request.
     */
    private void readSeCardInfo(final String amount) {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                // An empty map is the failure signal that onPostExecute checks for, so every early
                // exit returns it without any entries.
                Map<String, String> map = new HashMap<>();
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    return map;
                }
                boolean powerResult = BleHelper.getInstance(mContext).sePowerOn();
                if (!powerResult) {
                    return map;
                }
                // If the payment system cannot be selected, the card is powered off before
                // returning, because it was already powered on.
                boolean result = BleHelper.getInstance(mContext).seSelectPaymentSystem();
                if (!result) {
                    BleHelper.getInstance(mContext).sePowerOff();
                    return map;
                }
                float balance = BleHelper.getInstance(mContext).seGetBalance();
                // Defaults to an empty string when no card number bean comes back, so the map
                // never holds a null card number from this step.
                String cardNumber = "";
                SeCardNumberBean seCardNumberBean = BleHelper.getInstance(mContext).seGetCardNumber();
                if (seCardNumberBean != null) {
                    cardNumber = seCardNumberBean.cardNumber;
                }
                String cardWithinNumber = BleHelper.getInstance(mContext).seGetCardNumberInner();
                // Stored in fields rather than in the map, so onPostExecute and later
                // createReserveDirect read them from the instance.
                mConsumptionNumber = BleHelper.getInstance(mContext).seInitConsumption();
                SeRechargeBean seRechargeBean = BleHelper.getInstance(mContext).seInitRecharge(amount);
                mRechargeNumber = null;
                if (seRechargeBean != null) {
                    mRechargeNumber = seRechargeBean.rechargeTranNumber;
                }
                // Powered off only after all reads and both transaction inits have finished.
                BleHelper.getInstance(mContext).sePowerOff();

                // The float is turned into text by concatenation, e.g. 12.5f becomes "12.5".
                map.put("balance", balance + "");
                map.put("cardNumber", cardNumber);
                map.put("cardWithinNumber", cardWithinNumber);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> map) {
                // A failed card read is reported through setCreateOrder, not setReservationOrder.
                if (map.size() == 0) {
                    iRechargeSelect.setCreateOrder(false, null, "创建失败");
                    return;
                }
                // The card values are saved before the precheck, so they stay in preferences even
                // if the precheck then fails.
                SharedPreferencesUtil.saveEquipmentBalance(map.get("balance"));
                SharedPreferencesUtil.saveEquipmentCardNumber(map.get("cardNumber"));
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(map.get("cardWithinNumber"));
                checkCardInfo(mConsumptionNumber, mRechargeNumber);
            }
        }.execute();
    }

    /**
     * Asks the server to precheck the card using the two transaction numbers. A pass hands control
     * to getUnfinishedOrder, and any failure is reported through setCreateOrder.
     */
    private void checkCardInfo(final String consumptionNumber, final String rechargeNumber) {
        OkGo.<EncryptionResp<NoReturnBean>>post("https://203.0.113.10:22100/recharge/precheck")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getCheckCardInfoMap(consumptionNumber, rechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getCheckCardInfoMap(consumptionNumber, rechargeNumber)))
                .execute(new JsonCallback<EncryptionResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<NoReturnBean>> response) {
                        EncryptionResp<NoReturnBean> encryptionResp = response.body();
                        if (encryptionResp == null) {
                            iRechargeSelect.setCreateOrder(false, null, createOrderError);
                            return;
                        }
                        // Bluetooth connection is checked again once the server has answered, and
                        // a lost connection overrides either return code.
                        if (!BusinessManager.isEquipmentConnect(mContext)) {
                            iRechargeSelect.setCreateOrder(false, null, "手环已断开，连接后重试");
                            return;
                        }
                        if ("0".equals(encryptionResp.returnCode)) {
                            // From here on, the outcome arrives through setReservationOrder
                            // instead of setCreateOrder.
                            getUnfinishedOrder();
                        } else {
                            iRechargeSelect.setCreateOrder(false, null, createOrderError);
                        }
                    }

                    @Override
                    public void onError(Response<EncryptionResp<NoReturnBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setCreateOrder(false, null, createOrderError);
                    }
                });
    }

    /**
     * 创建订单
     */
    public void getCreateOrder(final int payType, String amount) {
        // Creates a payment order for the given pay type and amount. Success needs return code "0"
        // and a non-null OrderBean, which is passed to setCreateOrder.
        OkGo.<EncryptionResp<OrderBean>>post("https://203.0.113.10:22100/recharge/createOrder")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getCreateOrderMap(payType, amount)))
                .upString(RequestFilterUtil.encryptBody(getCreateOrderMap(payType, amount)))
                .execute(new JsonCallback<EncryptionResp<OrderBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<OrderBean>> response) {
                        EncryptionResp<OrderBean> encryptionResp = response.body();
                        if (encryptionResp == null) {
                            iRechargeSelect.setCreateOrder(false, null, createOrderError);
                            return;
                        }
                        if (!"0".equals(encryptionResp.returnCode)) {
                            // The server's own message is shown when it is not empty; otherwise
                            // the fixed create-order text is used.
                            iRechargeSelect.setCreateOrder(false, null,
                                    TextUtils.isEmpty(encryptionResp.msg) ? createOrderError : encryptionResp.msg);
                            return;
                        }

                        OrderBean orderBean = encryptionResp.result;
                        if (orderBean == null) {
                            iRechargeSelect.setCreateOrder(false, null, createOrderError);
                            return;
                        }
                        iRechargeSelect.setCreateOrder(true, orderBean, "创建成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<OrderBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setCreateOrder(false, null, createOrderError);
                    }
                });
    }

    /**
     * 支付结果查询
     */
    public void getQuery(final int payType, final String orderNo) {
        // Unlike the other requests here, this one sends plain form parameters with no mac header
        // or encrypted body, and it parses a BaseResp.
        OkGo.<BaseResp<PayStatusBean>>post("https://203.0.113.10:22100/pay/query")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("payType", payType)
                .params("orderNo", orderNo)
                .execute(new JsonCallback<BaseResp<PayStatusBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<PayStatusBean>> response) {
                        BaseResp<PayStatusBean> baseResp = response.body();
                        if (baseResp == null) {
                            iRechargeSelect.setPay(false, null, createOrderError);
                            return;
                        }
                        if (!"0".equals(baseResp.returnCode)) {
                            iRechargeSelect.setPay(false, null,
                                    TextUtils.isEmpty(baseResp.msg) ? createOrderError : baseResp.msg);
                            return;
                        }

                        // A success only means a status bean came back. Its contents are not
                        // inspected here and are left to the listener.
                        PayStatusBean payStatusBean = baseResp.result;
                        if (payStatusBean == null) {
                            iRechargeSelect.setPay(false, null, createOrderError);
                            return;
                        }
                        // The order number is saved only on this success path, so a failed query
                        // leaves the previously saved number in place.
                        SharedPreferencesUtil.saveRechargeCurrentOrderNo(orderNo);
                        iRechargeSelect.setPay(true, payStatusBean, "支付成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<PayStatusBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setPay(false, null, createOrderError);
                    }
                });
    }

    public void createReserveDirect() {
        // Sends the transaction numbers from the last card read; before any read has finished,
        // both fields are still null.
        OkGo.<EncryptionResp<ReserveDirectBean>>post("https://203.0.113.10:22100/recharge/reserve/direct")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReserveDirectMap(mConsumptionNumber, mRechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getReserveDirectMap(mConsumptionNumber, mRechargeNumber)))
                .execute(new JsonCallback<EncryptionResp<ReserveDirectBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<ReserveDirectBean>> response) {
                        EncryptionResp<ReserveDirectBean> encryptionResp = response.body();
                        if (encryptionResp == null) {
                            iRechargeSelect.setCreateReserveDirect(false, null, reserveDirectError);
                            return;
                        }
                        if (!"0".equals(encryptionResp.returnCode)) {
                            iRechargeSelect.setCreateReserveDirect(false, null,
                                    TextUtils.isEmpty(encryptionResp.msg) ? reserveDirectError : encryptionResp.msg);
                            return;
                        }

                        ReserveDirectBean reserveDirectBean = encryptionResp.result;
                        if (reserveDirectBean == null) {
                            iRechargeSelect.setCreateReserveDirect(false, null, reserveDirectError);
                            return;
                        }
                        iRechargeSelect.setCreateReserveDirect(true, reserveDirectBean, "创建预约订单成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<ReserveDirectBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setCreateReserveDirect(false, null, reserveDirectError);
                    }
                });
    }

    /**
     * Must be called before any request or card read, because every callback calls this listener.
     */
    public void setiRechargeSelect(IRechargeSelect iRechargeSelect) {
        this.iRechargeSelect = iRechargeSelect;
    }

    /**
     * Each method gets a success flag, a payload that is null on every failure path, and a message
     * that holds success text too, despite the parameter name.
     */
    public interface IRechargeSelect {
        void setCreateOrder(boolean result, OrderBean orderBean, String error);

        void setReservationOrder(boolean result, ReservationOrderBean.RecordsBean recordsBean, String error);

        void setPay(boolean result, PayStatusBean payStatusBean, String error);

        void setCreateReserveDirect(boolean result, ReserveDirectBean reserveDirectBean, String error);
    }
}
