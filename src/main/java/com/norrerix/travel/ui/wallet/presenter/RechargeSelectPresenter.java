/*
 * Takes a recharge from choosing an amount through payment to the recharge result screen.
 * rechargeCheck and rechargePay set the isRechargeCheck flag and ask the model to check or create
 * an order. When setReservationOrder finds an unfinished order it offers to resume it. With no
 * unfinished order and the flag false, it creates a new order. setCreateOrder launches Alipay for
 * payType 1 or WeChat for payType 2. The payment outcome from getAlipay or getWeChart calls
 * getQuery. Its answer in setPay leads to createReserveDirect, and setCreateReserveDirect opens
 * the result screen with status 0.
 */
package com.norrerix.travel.ui.wallet.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.OrderBean;
import com.norrerix.business.http.response.PayStatusBean;
import com.norrerix.business.http.response.ReservationOrderBean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.norrerix.business.model.RechargeSelectModel;
import com.norrerix.travel.alipay.PayResult;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.activity.RechargeResultActivity;
import com.norrerix.travel.wxapi.WXEntryActivity;
import com.garroto.customview.util.DialogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class RechargeSelectPresenter extends BasePresenter implements RechargeSelectModel.IRechargeSelect {

    private RechargeSelectModel rechargeSelectModel;
    private Context context;

    //支付参数
    private String orderNo;
    private String amount;
    /**
     * 1 launches Alipay and 2 launches WeChat in setCreateOrder. Any other value gets an order
     * created but launches no payment.
     */
    private int payType;
    /**
     * Static, so it is shared by every instance. Each constructor resets it to true. Launching a
     * payment clears it, and showing the pending-order dialog sets it to whether that dialog is
     * visible.
     */
    public static boolean isRequestRechargeCheck = true;
    //充值入口判断
    private boolean isRechargeCheck = false;

    //APP_ID
    private String alipayAppId = "ALIPAY_APP_ID";//支付宝正式ID
    private String weChartAppId = WXEntryActivity.APP_ID;

    private IWXAPI iwxapi;

    Dialog mDialog;

    public RechargeSelectPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        rechargeSelectModel = new RechargeSelectModel(mContext);
        rechargeSelectModel.setiRechargeSelect(this);
        // The WeChat API is created once with the app id, and both isWXAppInstalled and the
        // payment request use it.
        iwxapi = WXAPIFactory.createWXAPI(this.context, weChartAppId);

        isRequestRechargeCheck = true;
    }

    public boolean isWXAppInstalled() {
        return iwxapi.isWXAppInstalled();
    }

    /**
     * payType and amount are stored first because setReservationOrder and setCreateOrder read them
     * when their callbacks arrive. Clearing isRechargeCheck makes the no-pending-order case go on
     * to create an order.
     */
    public void rechargePay(int payType, String amount) {
        this.payType = payType;
        this.amount = amount;
        this.isRechargeCheck = false;
        showPresenterLoading("正在创建支付请稍后");
        //创建订单
        rechargeSelectModel.rechargePay(amount);
    }

    /**
     * With the flag set, a result with no unfinished order only shows a toast and creates nothing.
     */
    public void rechargeCheck() {
        isRechargeCheck = true;
        showPresenterLoading("正在校验充值环境");
        //查询未完成订单
        rechargeSelectModel.getUnfinishedOrder();
    }

    @Override
    public void setReservationOrder(boolean isSuccess, ReservationOrderBean.RecordsBean reservationOrder, String errorMessage) {
        dismissPresenterLoading();
        if (isSuccess) {
            // Any earlier dialog is dismissed before a new one is shown, so one pending-order
            // dialog is open at a time. Both buttons cast context to Activity, so context must be
            // an Activity.
            if (reservationOrder != null) {
                //有初始化单，弹窗
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = DialogUtil.showHaveOrderDialog(context, SharedPreferencesUtil.getEquipmentCardNumber(),
                        String.valueOf(reservationOrder.getOrderAmt()), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //关闭当前页面
                                ((Activity)context).finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //关闭弹窗，跳转充值结果页面
                                mDialog.dismiss();
                                // The order number is saved before the result screen starts, and
                                // the screen receives the pending order's own amount and status.
                                SharedPreferencesUtil.saveRechargeCurrentOrderNo(reservationOrder.getOrderNo());
                                RechargeResultActivity.start(context, String.valueOf(reservationOrder.getOrderAmt()), reservationOrder.getOrderNo(), reservationOrder.getStatus());
                            }
                        });
                isRequestRechargeCheck = mDialog.isShowing();
            } else {
                //无初始化单
                if (isRechargeCheck) {
                    //单纯查询未完成订单
                    ToastUtil.showShortToast(errorMessage);
                } else {
                    //创建订单
                    rechargeSelectModel.getCreateOrder(payType, amount);
                }
            }
        } else {
            //查询失败弹窗，关闭当前页面
            DialogUtil.showOrderErrorDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity)context).finish();
                }
            });
        }
    }

    @Override
    public void setCreateOrder(boolean isSuccess, OrderBean orderBean, String errorMessage) {
        dismissPresenterLoading();
        if (isSuccess) {
            // Both branches store orderNo, which getQuery needs once the payment result comes
            // back.
            if (payType == 1) {
                isRequestRechargeCheck = false;
                orderNo = orderBean.getOrderNo();
                //调起支付宝支付
                getAlipay(context, orderBean.getPayId());
            } else if (payType == 2) {
                isRequestRechargeCheck = false;
                //调起微信支付
                PayReq request = new PayReq();
                // Every field except appId comes from the server's order response, including the
                // signature.
                request.appId = weChartAppId;
                request.partnerId = orderBean.getMch_id();
                request.prepayId = orderBean.getPrepay_id();
                request.nonceStr = orderBean.getNonce_str();
                request.timeStamp = orderBean.getTimestamp();
                request.packageValue = orderBean.getPackageX();
                request.sign = orderBean.getSign();
                iwxapi.sendReq(request);
                orderNo = orderBean.getOrderNo();
            }
        } else {
            //提示错误
            ToastUtil.showShortToast(errorMessage);
        }
    }

    @Override
    public void setPay(boolean isSuccess, PayStatusBean payStatusBean, String errorMessage) {
        if (isSuccess) {
            // Only a query that succeeds with status 1 creates the reservation. Every other case
            // shows the same failure toast.
            if (payStatusBean.getStatus() == 1) {
                showPresenterLoading("正在创建订单，请稍后");
                rechargeSelectModel.createReserveDirect();
            } else {
                ToastUtil.showShortToast("支付失败");
            }
        } else {
            ToastUtil.showShortToast("支付失败");
        }
    }

    @Override
    public void setCreateReserveDirect(boolean isSuccess, ReserveDirectBean reserveDirectBean, String errorMessage) {
        dismissPresenterLoading();
        if (isSuccess) {
            // The result screen gets the amount and order number stored during payment, with
            // status 0.
            RechargeResultActivity.start(context, amount, orderNo, 0);
        } else {
            //提示错误
            ToastUtil.showShortToast(errorMessage);
        }
    }

    private void getAlipay(final Context context, final String payId) {
        // payV2 runs in doInBackground, off the main thread. onPostExecute runs on the main
        // thread, so the toast and the model call are made there. PayTask needs the context to be
        // an Activity.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                PayTask task = new PayTask((Activity) context);
                return task.payV2(payId, true);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The returned object is cast to a string map for PayResult, and only its
                // resultStatus decides the next step.
                PayResult payResult = new PayResult((Map<String, String>) o);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为"9000"则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    rechargeSelectModel.getQuery(payType, orderNo);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    ToastUtil.showShortToast("支付失败");
                }
            }
        }.execute();
    }

    /**
     * 处理微信支付结果
     */
    public void getWeChart(Bundle bundle) {
        // A null bundle is ignored. Codes not listed in the switch do nothing.
        if (bundle == null) return;
        switch (bundle.getInt("payResult")) {
            case 0:
                rechargeSelectModel.getQuery(payType, orderNo);
                break;
            case -1:
                ToastUtil.showShortToast("支付错误");
                break;
            case -2:
                ToastUtil.showShortToast("支付取消");
                break;
            case -4:
                ToastUtil.showShortToast("支付被拒绝");
                break;
        }
    }
}
