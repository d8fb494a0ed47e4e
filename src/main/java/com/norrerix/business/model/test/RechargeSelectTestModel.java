/*
 * Drives the recharge payment screen's card and network work. rechargePay reads the secure element
 * over Bluetooth off the main thread and saves the balance and card numbers to shared preferences.
 * It then posts a precheck with the consumption and recharge transaction numbers, and if that
 * passes it looks up unfinished orders. getCreateOrder, getQuery and createReserveDirect are
 * separate public entry points, and each reports its outcome through one method of the
 * IRechargeSelect listener. The listener must be set with setiRechargeSelect before any request,
 * because every callback calls it without a null check.
 */
package com.norrerix.business.model.test;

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
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：付款方式选择页面
 */

public class RechargeSelectTestModel extends BaseModel {

    /**
     * Receives every result; each callback dereferences it directly, so it must be non-null before
     * any request completes.
     */
    private IRechargeSelect iRechargeSelect;

    /**
     * Fallback failure text; besides order creation it is also passed by the precheck, the
     * pay-status query and the unfinished-order request's onError.
     */
    private String createOrderError = "创建订单失败";
    private String orderError ="订单异常";
    private String reserveDirectError = "创建预约订单失败";

    /**
     * Transaction numbers written by the background card read; the precheck uses them, and
     * createReserveDirect reads them again later, so a reserve made before any card read sends
     * whatever they hold then, null at first.
     */
    private String mConsumptionNumber;
    private String mRechargeNumber;

    public RechargeSelectTestModel(Context context) {
        super(context);
    }


    //创建订单 check通过后，会进行支付，写消费和充值的流水号
    public void rechargePay(String amountYuan){
        // Starts the chain of card read, precheck and unfinished-order lookup; it creates no order
        // itself, and failure arrives via setCreateOrder while a passed precheck ends in
        // setReservationOrder.
        readSeCardInfo(amountYuan);
    }

    //获取未完成的订单
    public void getUnfinishedOrder() {
        // The parameter map is built twice, once for the mac header and once for the encrypted
        // body, so both must come out equal for the request to match.
        OkGo.<EncryptionResp<ReservationOrderBean>>post("https://203.0.113.10:22100/recharge/order/unfinishedOrders")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getUnfinishedOrderMap()))
                .upString(RequestFilterUtil.encryptBody(getUnfinishedOrderMap()))
                .execute(new JsonCallback<EncryptionResp<ReservationOrderBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<ReservationOrderBean>> response) {
                        EncryptionResp<ReservationOrderBean> resp = response.body();
                        if (resp == null) {
                            iRechargeSelect.setReservationOrder(false, null, orderError);
                            return;
                        }
                        // Any returnCode other than the string 0, including null, counts as
                        // failure.
                        if (!"0".equals(resp.returnCode)) {
                            iRechargeSelect.setReservationOrder(false, null,orderError);
                            return;
                        }
                        // A missing result, missing records or an empty list all mean success with
                        // no pending order.
                        ReservationOrderBean request = resp.result;
                        if(request == null){
                            iRechargeSelect.setReservationOrder(true, null,"校验成功");
                        }else {
                            List<ReservationOrderBean.RecordsBean> records = request.getRecords();
                            if(records == null){
                                iRechargeSelect.setReservationOrder(true, null,"校验成功");
                            }else {
                                if(records.size() == 0){
                                    iRechargeSelect.setReservationOrder(true, null,"校验成功");
                                }else {
                                    // Scans in server order and hands back only the first record
                                    // with status 3; for statuses [1,3,3] the second record is
                                    // returned, and with no 3 at all success with null is
                                    // reported.
                                    for (int i = 0; i < records.size(); i++) {
                                        if(records.get(i).getStatus() == 3){ //返回第一个状态为3的订单
                                            iRechargeSelect.setReservationOrder(true, records.get(i),"校验成功");
                                            return;
                                        }
                                    }
                                    iRechargeSelect.setReservationOrder(true, null, "校验成功");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<EncryptionResp<ReservationOrderBean>> response) {
                        super.onError(response);
                        // A transport failure here reports createOrderError, not orderError.
                        iRechargeSelect.setReservationOrder(false, null,createOrderError);
                    }
                });
    }

    private void readSeCardInfo(final String amountYuan) {
        // The Bluetooth calls run in doInBackground off the main thread; saving, the listener call
        // and the precheck request happen in onPostExecute on the main thread.
        new AsyncTask<Void, Void, Map<String, String>>(){
            @Override
            protected Map<String,String> doInBackground(Void... voids) {
                // An empty map is the failure signal to onPostExecute; it is returned when the
                // device is not connected, power-on fails or payment system selection fails.
                Map<String, String> map = new HashMap<>();

                if(!BusinessManager.isEquipmentConnect(mContext)){
                    return map;
                }
                if(!BleHelper.getInstance(mContext).sePowerOn()){
                    return map;
                }
                // Power is switched off on this exit because sePowerOn already succeeded; the
                // earlier exits have nothing to power down.
                if(!BleHelper.getInstance(mContext).seSelectPaymentSystem()){
                    BleHelper.getInstance(mContext).sePowerOff();
                    return map;
                }
                // The float balance is later turned into text by string concatenation, so 12.5f is
                // stored as 12.5.
                float seGetBalance = BleHelper.getInstance(mContext).seGetBalance();

                // Defaults to empty so the cardNumber entry is not null when seGetCardNumber
                // returns null.
                String pbocNumber = "";
                SeCardNumberBean cardNumberBean = BleHelper.getInstance(mContext).seGetCardNumber();
                if(cardNumberBean != null){
                    pbocNumber = cardNumberBean.cardNumber;
                }
                String amoroLocCardNo = BleHelper.getInstance(mContext).seGetCardNumberInner();

                // Both transaction numbers go into fields rather than the map, so onPostExecute
                // and createReserveDirect read them from the fields.
                mConsumptionNumber = BleHelper.getInstance(mContext).seInitConsumption();
                SeRechargeBean seInitRecharge = BleHelper.getInstance(mContext).seInitRecharge(amountYuan);
                // Reset on each read so a failed recharge init leaves null instead of the previous
                // read's number.
                mRechargeNumber = null;
                if(seInitRecharge != null){
                    mRechargeNumber = seInitRecharge.rechargeTranNumber;
                }
                // Powered off once all reads are done, before the result map is filled.
                BleHelper.getInstance(mContext).sePowerOff();

                map.put("balance",seGetBalance + "");
                map.put("cardNumber",pbocNumber);
                map.put("cardWithinNumber",amoroLocCardNo);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> map) {
                // Size zero is the only failure test; a read that gets this far always puts three
                // entries, even when some values are null.
                if(map.size() == 0){
                    iRechargeSelect.setCreateOrder(false,null,"创建失败");
                    return;
                }
                // Card data is persisted before the precheck, so it stays saved even if the
                // precheck later fails.
                SharedPreferencesUtil.saveEquipmentBalance(map.get("balance"));
                SharedPreferencesUtil.saveEquipmentCardNumber(map.get("cardNumber"));
                SharedPreferencesUtil.saveEquipmentCardWithinNumber(map.get("cardWithinNumber"));
                checkCardInfo(mConsumptionNumber,mRechargeNumber);
            }
        }.execute();
    }

    private void checkCardInfo(String consumptionNumber,String rechargeNumber){
        // Either transaction number may be null if the card read did not produce it; the request
        // still goes out.
        OkGo.<EncryptionResp<NoReturnBean>>post("https://203.0.113.10:22100/recharge/precheck")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getCheckCardInfoMap(consumptionNumber,rechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getCheckCardInfoMap(consumptionNumber,rechargeNumber)))
                .execute(new JsonCallback<EncryptionResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<NoReturnBean>> response) {
                        EncryptionResp<NoReturnBean> resp = response.body();
                        if (resp == null) {
                            iRechargeSelect.setCreateOrder(false, null,createOrderError);
                            return;
                        }

                        // Connection is checked again after the server replies and before
                        // returnCode, so a disconnect is reported even when the server also
                        // rejected the check.
                        if(!BusinessManager.isEquipmentConnect(mContext)){
                            iRechargeSelect.setCreateOrder(false,null,"手环已断开，连接后重试");
                            return;
                        }

                        if(!"0".equals(resp.returnCode)){  //校验未通过
                            iRechargeSelect.setCreateOrder(false,null,createOrderError);
                            return;
                        }
                        //校验通过 查询未完成的订单
                        getUnfinishedOrder();
                    }

                    @Override
                    public void onError(Response<EncryptionResp<NoReturnBean>> response) {
                        super.onError(response);
                        // Transport failure ends the chain here without querying unfinished
                        // orders.
                        iRechargeSelect.setCreateOrder(false,null,createOrderError);
                    }
                });
    }



    //创建订单
    public void getCreateOrder(int payType,String amountYuan) {
        // The body and mac are built from the pay type and amount; unlike the unfinished-order
        // request, a server msg is passed to the listener when present.
        OkGo.<EncryptionResp<OrderBean>>post("https://203.0.113.10:22100/recharge/createOrder")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getCreateOrderMap(payType,amountYuan)))
                .upString(RequestFilterUtil.encryptBody(getCreateOrderMap(payType,amountYuan)))
                .execute(new JsonCallback<EncryptionResp<OrderBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<OrderBean>> response) {
                        EncryptionResp<OrderBean> resp = response.body();
                        if (resp == null) {
                            iRechargeSelect.setCreateOrder(false, null,createOrderError);
                            return;
                        }
                        if(!"0".equals(resp.returnCode)){
                            // Shows the server's msg when non-empty, else the fallback text.
                            iRechargeSelect.setCreateOrder(false, null,TextUtils.isEmpty(resp.msg)?createOrderError:resp.msg);
                            return;
                        }
                        OrderBean request = resp.result;
                        // A success code without a result still counts as failure.
                        if(request == null){
                            iRechargeSelect.setCreateOrder(false, null,createOrderError);
                        }else {
                            iRechargeSelect.setCreateOrder(true, request,"创建成功");
                        }
                    }

                    @Override
                    public void onError(Response<EncryptionResp<OrderBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setCreateOrder(false, null,createOrderError);
                    }
                });
    }

    //获取支付状态
    public void getQuery(final int payType, final String orderNumber) {
        // Sends plain form params and parses a BaseResp, without the mac header or encrypted body
        // used by the other requests.
        OkGo.<BaseResp<PayStatusBean>>post("https://203.0.113.10:22100/pay/query")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid",SharedPreferencesUtil.getUserUid())
                .params("payType",payType)
                .params("orderNo",orderNumber)
                .execute(new JsonCallback<BaseResp<PayStatusBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<PayStatusBean>> response) {
                        BaseResp<PayStatusBean> resp = response.body();
                        if (resp == null) {
                            iRechargeSelect.setPay(false, null,createOrderError );
                            return;
                        }
                        if(!"0".equals(resp.returnCode)){
                            iRechargeSelect.setPay(false, null,TextUtils.isEmpty(resp.msg)?createOrderError:resp.msg);
                            return;
                        }
                        PayStatusBean request = resp.result;
                        // A code of 0 with no result is reported as failure, the same as a null
                        // body.
                        if(request == null){
                            iRechargeSelect.setPay(false, null,createOrderError );
                        }else {
                            // The order number is saved only when code 0 comes with a result; the
                            // PayStatusBean fields are not checked here, the listener gets them as
                            // they are.
                            SharedPreferencesUtil.saveRechargeCurrentOrderNo(orderNumber);
                            iRechargeSelect.setPay(true, request,"支付成功");
                        }
                    }

                    @Override
                    public void onError(Response<BaseResp<PayStatusBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setPay(false, null,createOrderError );
                    }
                });
    }


    //创建预约订单
    public void createReserveDirect(){
        // Uses the transaction numbers left by the latest readSeCardInfo run rather than reading
        // the card again.
        OkGo.<EncryptionResp<ReserveDirectBean>>post("https://203.0.113.10:22100/recharge/reserve/direct")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getReserveDirectMap(mConsumptionNumber,mRechargeNumber)))
                .upString(RequestFilterUtil.encryptBody(getReserveDirectMap(mConsumptionNumber,mRechargeNumber)))
                .execute(new JsonCallback<EncryptionResp<ReserveDirectBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<ReserveDirectBean>> response) {
                        EncryptionResp<ReserveDirectBean> resp = response.body();
                        if (resp == null) {
                            iRechargeSelect.setCreateReserveDirect(false, null,reserveDirectError);
                            return;
                        }
                        if(!"0".equals(resp.returnCode)){
                            // Shows the server's msg when non-empty, else reserveDirectError.
                            iRechargeSelect.setCreateReserveDirect(false, null,TextUtils.isEmpty(resp.msg)?reserveDirectError:resp.msg);
                            return;
                        }
                        ReserveDirectBean request = resp.result;
                        if(request == null){
                            iRechargeSelect.setCreateReserveDirect(false, null,reserveDirectError);
                        }else {
                            iRechargeSelect.setCreateReserveDirect(true, request,"创建预约订单成功");
                        }
                    }

                    @Override
                    public void onError(Response<EncryptionResp<ReserveDirectBean>> response) {
                        super.onError(response);
                        iRechargeSelect.setCreateReserveDirect(false, null,reserveDirectError);
                    }
                });
    }

    /**
     * Replaces any earlier listener; later callbacks, including those of requests already in
     * flight, go to the new one.
     */
    public void setiRechargeSelect(IRechargeSelect iRechargeSelect) {
        this.iRechargeSelect = iRechargeSelect;
    }

    /**
     * Each callback gets a success flag, the parsed result or null on failure, and a message text.
     */
    public interface IRechargeSelect{
        void setPay(boolean isSucceed,PayStatusBean mPayStatusBean,String message);
        void setCreateOrder(boolean isSucceed,OrderBean mOrderCreateBean,String message);
        void setCreateReserveDirect(boolean isSucceed,ReserveDirectBean reserveDirectBean,String message);
        /**
         * recordsBean is the first record with status 3, and is null on success when no such
         * record exists.
         */
        void setReservationOrder(boolean isSucceed,ReservationOrderBean.RecordsBean recordsBean,String message);
    }
}
