/*
 * Wraps the recharge-order requests and one card read, and reports every outcome through the
 * IOrder listener, which a caller must set with setiOrder before starting anything. getOrderList
 * and getQuery post to the server and reduce each response to a status flag, a payload and a
 * message. readSeCardInfo reads card data through BleHelper on a background thread and saves the
 * balance, card number and inner number to SharedPreferencesUtil. It then chains into
 * createReserveDirect with the consumption and recharge transaction codes it read. A successful
 * pay query also stores the order number, which RechargeResultModel later uses as the key for its
 * write-card records.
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
import com.norrerix.business.http.response.PayStatusBean;
import com.norrerix.business.http.response.RechargeOrderBean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeOrderModel extends BaseModel {
    /**
     * Fallback messages for the error paths of the matching request, used when the server sends no
     * msg or the call fails.
     */
    private String orderError = "获取订单列表失败";
    private String createOrderError = "创建订单失败";
    private String reserveDirectError = "创建预约订单失败";
    /**
     * Every callback in this class calls this listener directly, so it must be set before any
     * request or card read starts.
     */
    public IOrder iOrder;

    public RechargeOrderModel(Context c) {
        super(c);
    }

    /**
     * The parameter map from getOrderListMap is built twice, once to derive the mac header and
     * once for the encrypted body. Both therefore come from the same pageNo and pageSize, and the
     * Authorization header carries the stored access token.
     */
    public void getOrderList(int pageNo, int pageSize) {
        OkGo.<EncryptionResp<RechargeOrderBean>>post("https://203.0.113.10:22100/recharge/getOrderList")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getOrderListMap(pageNo, pageSize)))
                .upString(RequestFilterUtil.encryptBody(getOrderListMap(pageNo, pageSize)))
                .execute(new JsonCallback<EncryptionResp<RechargeOrderBean>>() {
                    // Checks run in order: missing body, then a returnCode other than "0", then a
                    // missing result. Each failure calls setOrderList(false, null, msg) and
                    // returns, so the listener is told exactly once per response.
                    @Override
                    public void onSuccess(Response<EncryptionResp<RechargeOrderBean>> response) {
                        EncryptionResp<RechargeOrderBean> rechargeOrderBeanEncryptionResp = response.body();
                        if (rechargeOrderBeanEncryptionResp == null) {
                            iOrder.setOrderList(false, null, orderError);
                            return;
                        }

                        // 如果接口返回码错误则返回错误
                        if (!"0".equals(rechargeOrderBeanEncryptionResp.returnCode)) {
                            // The server's msg is preferred; when it is empty or null the generic
                            // orderError is sent instead.
                            iOrder.setOrderList(false, null, TextUtils.isEmpty(rechargeOrderBeanEncryptionResp.msg)
                                    ? orderError : rechargeOrderBeanEncryptionResp.msg);

                            return;
                        }

                        RechargeOrderBean rechargeOrderBean = rechargeOrderBeanEncryptionResp.result;
                        if (rechargeOrderBean == null) {
                            iOrder.setOrderList(false, null, orderError);
                            return;
                        }

                        // Whatever getRecords returns is passed through unchanged, together with a
                        // fixed success message.
                        iOrder.setOrderList(true, rechargeOrderBean.getRecords(), "获取订单成功了");
                    }

                    // Network or parse failures arrive here; after the base handling the listener
                    // gets orderError.
                    @Override
                    public void onError(Response<EncryptionResp<RechargeOrderBean>> response) {
                        super.onError(response);
                        iOrder.setOrderList(false, null, orderError);
                    }
                });
    }

    /**
     * Unlike the other requests here, uid, payType and orderNo go as plain form params with no mac
     * header. orderNo is final so the success callback can store it.
     */
    public void getQuery(int payType, final String orderNo) {
        OkGo.<BaseResp<PayStatusBean>>post("https://203.0.113.10:22100/pay/query")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("payType", payType)
                .params("orderNo", orderNo)
                .execute(new JsonCallback<BaseResp<PayStatusBean>>() {
                    // Uses the same three-step validation as getOrderList, but reports through
                    // setPay and falls back to createOrderError.
                    @Override
                    public void onSuccess(Response<BaseResp<PayStatusBean>> response) {
                        BaseResp<PayStatusBean> payStatusBeanBaseResp = response.body();
                        if (payStatusBeanBaseResp == null) {
                            iOrder.setPay(false, null, createOrderError);
                            return;
                        }

                        // 如果接口返回码错误则返回错误
                        if (!"0".equals(payStatusBeanBaseResp.returnCode)) {
                            iOrder.setPay(false, null, TextUtils.isEmpty(payStatusBeanBaseResp.msg)
                                    ? createOrderError : payStatusBeanBaseResp.msg);
                            return;
                        }

                        PayStatusBean payStatusBean = payStatusBeanBaseResp.result;
                        if (payStatusBean == null) {
                            iOrder.setPay(false, null, createOrderError);
                            return;
                        }

                        // The order number is stored only when the query fully succeeds.
                        // RechargeResultModel.saveWriteCardDB and clearWriteCardDB look up their
                        // records by this stored value.
                        SharedPreferencesUtil.saveRechargeCurrentOrderNo(orderNo);
                        iOrder.setPay(true, payStatusBean, "支付成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<PayStatusBean>> response) {
                        super.onError(response);
                        iOrder.setPay(false, null, createOrderError);
                    }
                });
    }

    /**
     * 读取用于预约的余额，卡号和消费交易码
     */
    public void readSeCardInfo(String amount) {
        // Card I/O runs in doInBackground, off the UI thread. onPostExecute then runs on the UI
        // thread, saves the values and starts the network request.
        new AsyncTask<Void, Void, Map<String, String>> () {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                // An empty map is the failure signal. It is returned when the device is not
                // connected or power-on fails, and onPostExecute treats size 0 as failure.
                Map<String, String> map = new HashMap<>();
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    // 如果设备没有连接则返回
                    return map;
                }

                // 如果上电失败则返回
                boolean sePowerOn = BleHelper.getInstance(mContext).sePowerOn();
                if (!sePowerOn) {
                    return map;
                }

                // 获取余额
                float seGetBalance = BleHelper.getInstance(mContext).seGetBalance();
                // 获取卡明文号码
                SeCardNumberBean seCardNumberBean = BleHelper.getInstance(mContext).seGetCardNumber();
                // A null card-number bean becomes "", so the key is still filled.
                String cardNumber = seCardNumberBean != null ? seCardNumberBean.cardNumber : "";
                // 获取卡内码
                String seGetCardNumberInner = BleHelper.getInstance(mContext).seGetCardNumberInner();
                // 初始化消费，创建消费交易码
                String seInitConsumptionMac1 = BleHelper.getInstance(mContext).seInitConsumption();
                // 初始化充值，创建充值交易码
                SeRechargeBean seRechargeBean = BleHelper.getInstance(mContext).seInitRecharge(amount);
                // rechargeTranNumber also falls back to "" when seInitRecharge returns null. The
                // amount given to readSeCardInfo is passed only to this recharge initialisation.
                String rechargeTranCode = seRechargeBean != null ? seRechargeBean.rechargeTranNumber : "";

                // 断电
                BleHelper.getInstance(mContext).sePowerOff();
                // The balance is stored as float text, so 12.5f becomes "12.5". Past the early
                // returns all five keys are put, so a non-empty map always holds exactly these
                // entries.
                map.put("balance", seGetBalance + "");
                map.put("cardNumber", cardNumber);
                map.put("cardWithinNumber", seGetCardNumberInner);
                map.put("consumptionNumber", seInitConsumptionMac1);
                map.put("rechargeNumber", rechargeTranCode);

                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> map) {
                // Size 0 means the background read stopped early, so failure is reported without
                // contacting the server.
                if (map.size() == 0) {
                    iOrder.setCreateReserveDirect(false, null, "创建失败");
                    return;
                }

                // 保存卡余额 卡号 卡内码
                SharedPreferencesUtil.saveEquipmentBalance(map.get("balance"));
                SharedPreferencesUtil.saveEquipmentCardNumber(map.get("cardNumber"));
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(map.get("cardWithinNumber"));

                // Only the two transaction codes go to the server; the balance and card numbers
                // reach other code through SharedPreferencesUtil.
                createReserveDirect(map.get("consumptionNumber"), map.get("rechargeNumber"));
            }
        }.execute();
    }

    /**
     * Encrypted post like getOrderList. getReserveDirectMap is built twice from the same two
     * codes, once for the mac header and once for the body.
     */
    public void createReserveDirect(String consumptionNumber, String rechargeNumber) {
        OkGo.<EncryptionResp<ReserveDirectBean>>post("https://203.0.113.10:22100/recharge/reserve/direct")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReserveDirectMap(consumptionNumber,
                        rechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getReserveDirectMap(consumptionNumber,
                        rechargeNumber)))
                .execute(new JsonCallback<EncryptionResp<ReserveDirectBean>>() {
                    // Same validation order as the other callbacks, reporting through
                    // setCreateReserveDirect with reserveDirectError as the fallback.
                    @Override
                    public void onSuccess(Response<EncryptionResp<ReserveDirectBean>> response) {
                        EncryptionResp<ReserveDirectBean> reserveDirectBeanBaseResp = response.body();
                        if (reserveDirectBeanBaseResp == null) {
                            iOrder.setCreateReserveDirect(false, null, reserveDirectError);
                            return;
                        }

                        // 如果接口返回码错误则返回错误
                        if (!"0".equals(reserveDirectBeanBaseResp.returnCode)) {
                            iOrder.setCreateReserveDirect(false, null, TextUtils.isEmpty(reserveDirectBeanBaseResp.msg)
                                    ? reserveDirectError : reserveDirectBeanBaseResp.msg);
                            return;
                        }

                        ReserveDirectBean reserveDirectBean = reserveDirectBeanBaseResp.result;
                        if (reserveDirectBean == null) {
                            iOrder.setCreateReserveDirect(false, null, reserveDirectError);
                            return;
                        }

                        iOrder.setCreateReserveDirect(true, reserveDirectBean, "创建预约订单成功");
                    }

                    @Override
                    public void onError(Response<EncryptionResp<ReserveDirectBean>> response) {
                        super.onError(response);
                        iOrder.setCreateReserveDirect(false, null, reserveDirectError);
                    }
                });
    }

    public void setiOrder(IOrder iOrder) {
        this.iOrder = iOrder;
    }

    /**
     * In every call from this class, a false status comes with a null payload and a message. A
     * true status comes with the server result.
     */
    public interface IOrder {
        void setOrderList(boolean status, List<RechargeOrderBean.RecordsBean> orderList, String msg);
        void setPay(boolean status, PayStatusBean payStatusBean, String msg);
        void setCreateReserveDirect(boolean status, ReserveDirectBean reserveDirectBean, String msg);
    }
}
