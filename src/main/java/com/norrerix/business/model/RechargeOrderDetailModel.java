/*
 * Runs the recharge flow for a card on a Bluetooth-connected device: it fetches order details,
 * queries payment status, reads the card and creates a reserved direct recharge order. Every
 * request sends the stored access token. The order-detail and reserve calls send an encrypted body
 * plus a mac header, both derived from the same parameter map. readSeCardInfo reads the card on a
 * background thread and then chains into createReserveDirect, so its result arrives through
 * setCreateReserveDirect. Every outcome goes to the IOrderDetail listener, which must be set
 * first.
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
import com.norrerix.business.http.response.RechargeOrderDetailBean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class RechargeOrderDetailModel extends BaseModel {
    /**
     * Fallback texts for failures when the server gives no usable message; getQuery reports
     * createOrderError.
     */
    private String orderError = "获取订单详情失败了";
    private String createOrderError = "创建订单失败";
    private String reserveDirectError = "创建预约订单失败";
    /**
     * Public and also settable through setiOrderDetail; each callback below calls it without a
     * null check.
     */
    public IOrderDetail iOrderDetail;

    public void setiOrderDetail(IOrderDetail iOrderDetail) {
        this.iOrderDetail = iOrderDetail;
    }

    public RechargeOrderDetailModel(Context context) {
        super(context);
    }

    /**
     * Fetches the current recharge order's details. getOrderDetailMap is called twice, once for
     * the encrypted mac header and once for the encrypted body. Any failure reaches setOrderDetail
     * with a null bean.
     */
    public void getOrderDetail() {
        PostRequest<EncryptionResp<RechargeOrderDetailBean>> request = (PostRequest<EncryptionResp<RechargeOrderDetailBean>>) OkGo.<EncryptionResp<RechargeOrderDetailBean>>post("https://203.0.113.10:22100/recharge/getOrder")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getOrderDetailMap()))
                .upString(RequestFilterUtil.encryptBody(getOrderDetailMap()));
        request.execute(new JsonCallback<EncryptionResp<RechargeOrderDetailBean>>() {
            @Override
            public void onSuccess(Response<EncryptionResp<RechargeOrderDetailBean>> response) {
                EncryptionResp<RechargeOrderDetailBean> encryptionResp = response.body();
                if (encryptionResp == null) {
                    iOrderDetail.setOrderDetail( false, null, orderError);
                    return;
                }
                // Only returnCode "0" is success, and a non-empty server msg is shown in place of
                // orderError.
                if (!"0".equals(encryptionResp.returnCode)) {
                    iOrderDetail.setOrderDetail( false, null, TextUtils.isEmpty(encryptionResp.msg) ? orderError : encryptionResp.msg);
                    return;
                }
                RechargeOrderDetailBean rodb = encryptionResp.result;
                if (rodb==null) {
                    iOrderDetail.setOrderDetail( false, null, orderError);
                    return;
                }
                iOrderDetail.setOrderDetail(true, rodb, "获取订单详情成功了");
            }

            @Override
            public void onError(Response<EncryptionResp<RechargeOrderDetailBean>> response) {
                super.onError(response);
                iOrderDetail.setOrderDetail(false, null, orderError);
            }
        });
    }

    /**
     * Asks the server for the payment state of orderNo under payType and sends the stored uid with
     * them as form parameters. The casts keep the chained request typed as PostRequest.
     */
    public void getQuery(int payType, String orderNo) {
        PostRequest<BaseResp<PayStatusBean>> request = (PostRequest<BaseResp<PayStatusBean>>) ((PostRequest<BaseResp<PayStatusBean>>) ((PostRequest<BaseResp<PayStatusBean>>) OkGo.<BaseResp<PayStatusBean>>post("https://203.0.113.10:22100/pay/query")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid()))
                .params("payType", payType))
                .params("orderNo", orderNo);
        request.execute(new JsonCallback<BaseResp<PayStatusBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<PayStatusBean>> response) {
                BaseResp<PayStatusBean> baseResp = response.body();
                if (baseResp == null) {
                    iOrderDetail.setPay(false, null, createOrderError);
                    return;
                }
                if (!"0".equals(baseResp.returnCode)) {
                    iOrderDetail.setPay(false, null, TextUtils.isEmpty(baseResp.msg)? createOrderError: baseResp.msg);
                    return;
                }
                PayStatusBean payStatusBean = baseResp.result;
                if (payStatusBean==null) {
                    iOrderDetail.setPay(false, null, createOrderError);
                    return;
                }
                // The order number is stored only after the server returns a non-null status, so a
                // failed query keeps whatever order number was stored before.
                SharedPreferencesUtil.saveRechargeCurrentOrderNo(orderNo);
                iOrderDetail.setPay(true, payStatusBean, "支付成功");
            }

            @Override
            public void onError(Response<BaseResp<PayStatusBean>> response) {
                super.onError(response);
                iOrderDetail.setPay(false, null, createOrderError);
            }
        });
    }

    //读取设备数据，返回到 Map 里面
    public void readSeCardInfo(String amount) {
        // Device commands run in doInBackground, off the main thread. onPostExecute runs on the
        // main thread and calls the listener. amount is passed unchanged to seInitRecharge.
        new AsyncTask<Void, Void, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                Map<String, String> map = new HashMap<>();
                // An empty map is the only failure signal. It is returned when no device is
                // connected or sePowerOn returns false, before any card command runs.
                if (!BusinessManager.isEquipmentConnect(mContext)) {
                    return map;
                }
                if (!BleHelper.getInstance(mContext).sePowerOn()) {
                    return map;
                }
                //获取余额
                float equipmentBalance = BleHelper.getInstance(mContext).seGetBalance();
                SeCardNumberBean cardNumberBean = BleHelper.getInstance(mContext).seGetCardNumber();
                // A missing card-number bean becomes an empty string, not null; the recharge
                // number below is handled the same way.
                String equipmentCardNumber = cardNumberBean == null ? "" : cardNumberBean.cardNumber;
                String equipmentCardWithinNumber = BleHelper.getInstance(mContext).seGetCardNumberInner();
                //初始化消费
                String consumptionNumber = BleHelper.getInstance(mContext).seInitConsumption();
                //初始化充值
                SeRechargeBean seRechargeBean = BleHelper.getInstance(mContext).seInitRecharge(amount);
                String rechargeNumber = seRechargeBean == null ? "" : seRechargeBean.rechargeTranNumber;
                // Power-off is reached only on the path where power-on succeeded, after both
                // consumption and recharge have been initialised.
                BleHelper.getInstance(mContext).sePowerOff();
                // The float balance becomes text by concatenation, so 12.5f is stored as "12.5".
                map.put("balance", equipmentBalance+"");
                map.put("cardNumber", equipmentCardNumber);
                map.put("cardWithinNumber", equipmentCardWithinNumber);
                map.put("consumptionNumber", consumptionNumber);
                map.put("rechargeNumber", rechargeNumber);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> map) {
                // Reported through setCreateReserveDirect because this read is the first step of
                // creating the reserve order.
                if (map.size()==0) {
                    iOrderDetail.setCreateReserveDirect(false, null, "创建失败");
                    return;
                }
                SharedPreferencesUtil.saveEquipmentBalance(map.get("balance"));
                SharedPreferencesUtil.saveEquipmentCardNumber(map.get("cardNumber"));
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(map.get("cardWithinNumber"));
                // The device values are cached first; then the consumption and recharge numbers
                // read from the card start the server order.
                createReserveDirect(map.get("consumptionNumber"), map.get("rechargeNumber"));
            }
        }.execute();

    }

    /**
     * Creates the reserved direct recharge order from the numbers produced by the card's
     * consumption and recharge initialisation. readSeCardInfo calls it once the card has been
     * read. Like getOrderDetail, it builds the parameter map twice, once for the header and once
     * for the body.
     */
    public void createReserveDirect(String consumptionNumber, String rechargeNumber) {
        PostRequest<EncryptionResp<ReserveDirectBean>> request = (PostRequest<EncryptionResp<ReserveDirectBean>>) OkGo.<EncryptionResp<ReserveDirectBean>>post("https://203.0.113.10:22100/recharge/reserve/direct")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReserveDirectMap(consumptionNumber, rechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getReserveDirectMap(consumptionNumber, rechargeNumber)));
        request.execute(new JsonCallback<EncryptionResp<ReserveDirectBean>>() {
            @Override
            public void onSuccess(Response<EncryptionResp<ReserveDirectBean>> response) {
                EncryptionResp<ReserveDirectBean> resp = response.body();
                if (resp == null) {
                    iOrderDetail.setCreateReserveDirect(false, null, reserveDirectError);
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    iOrderDetail.setCreateReserveDirect(false, null, TextUtils.isEmpty(resp.msg) ? reserveDirectError : resp.msg);
                    return;
                }
                ReserveDirectBean rdb = resp.result;
                if (rdb==null) {
                    iOrderDetail.setCreateReserveDirect(false, null, reserveDirectError);
                    return;
                }
                // Only a non-null result bean counts as success, and it is passed to the listener
                // as is.
                iOrderDetail.setCreateReserveDirect(true, rdb, "创建预约订单成功");
            }

            @Override
            public void onError(Response<EncryptionResp<ReserveDirectBean>> response) {
                super.onError(response);
                iOrderDetail.setCreateReserveDirect(false, null,  reserveDirectError);
            }
        });
    }

    /**
     * Has one callback per operation; on failure the bean argument is null and msg holds the
     * server text or a fallback.
     */
    public interface IOrderDetail {
        void setOrderDetail(boolean success, RechargeOrderDetailBean rodb, String msg);
        void setCreateReserveDirect(boolean success, ReserveDirectBean rdb, String msg);
        void setPay(boolean success, PayStatusBean pay, String msg);
    }
}
