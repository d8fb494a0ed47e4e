/*
 * Runs the recharge selection screen: it looks for an unfinished reservation order, creates a
 * payment order, and hands it to the Alipay or WeChat SDK. After a reported payment success it
 * queries the server before opening the recharge result screen. setReservationOrder serves both
 * the environment check and the payment flow; with no unfinished order, isRechargeCheck picks
 * between a toast and creating the order. payType, amount and orderNo are kept in fields across
 * these asynchronous steps. The static isRequestRechargeCheck is reset by the constructor and
 * cleared when a payment is launched.
 */
package com.norrerix.travel.ui.wallet.presenter.test;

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
import com.norrerix.business.model.test.RechargeSelectTestModel;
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

public class RechargeSelectTestPresenter extends BasePresenter implements RechargeSelectTestModel.IRechargeSelect {

    private RechargeSelectTestModel rechargeSelectModel;
    private Context context = null;
    private IWXAPI iwxapi;
    /**
     * Filled by rechargePay and setCreateOrder and read by later callbacks, so they describe the
     * most recent payment attempt.
     */
    private String amount, orderNo;
    private int payType;
    Dialog mDialog;
    private boolean isRechargeCheck = false;

    /**
     * Static, so the value is shared by every instance; each constructor resets it to true,
     * launching a payment sets it false, and after the unfinished-order dialog it mirrors whether
     * that dialog is showing.
     */
    public static boolean isRequestRechargeCheck = true;  //是否请求是否有未完成充值
    private String alipayAppId = "ALIPAY_APP_ID";
    private String weChartAppId = WXEntryActivity.APP_ID;

    public RechargeSelectTestPresenter(Context mContext, BaseInterface.IBaseView mBaseView) {
        super(mContext, mBaseView);
        this.context = mContext;
        rechargeSelectModel = new RechargeSelectTestModel(mContext);
        rechargeSelectModel.setiRechargeSelect(this);
        iwxapi = WXAPIFactory.createWXAPI(this.context, weChartAppId);
        isRequestRechargeCheck = true;
    }

    /**
     * 判断是否安装微信
     */
    public boolean isWXAppInstalled() {
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 发起充值支付
     * @param payType 支付类型1=支付宝，2=微信
     * @param amount 充值的金额
     */
    public void rechargePay(int payType, String amount) {
        this.payType = payType;
        this.amount = amount;
        isRechargeCheck = false;
        showPresenterLoading("正在创建支付请稍后");
        rechargeSelectModel.rechargePay(amount);
    }

    /**
     * 请求充值校验
     */
    public void rechargeCheck() {
        isRechargeCheck = true;
        showPresenterLoading("正在校验充值环境");
        rechargeSelectModel.getUnfinishedOrder();
    }

    /**
     * 查询未完成的预约订单
     */
    @Override
    public void setReservationOrder(boolean getResult, ReservationOrderBean.RecordsBean reservationOrder, String message) {
        dismissPresenterLoading();
        if (getResult) {
            if (reservationOrder != null) {
                // Dismissing an earlier dialog keeps only one unfinished-order dialog on screen
                // when the check runs again.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = DialogUtil.showHaveOrderDialog(context, SharedPreferencesUtil.getEquipmentCardNumber(), String.valueOf(reservationOrder.getOrderAmt()), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) context).finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        SharedPreferencesUtil.saveRechargeCurrentOrderNo(reservationOrder.getOrderNo());
                        // Status 3 opens the result screen with order status 0, and any other
                        // status with 1; the order number is also saved as the current recharge
                        // order.
                        RechargeResultActivity.start(context, String.valueOf(reservationOrder.getOrderAmt()), reservationOrder.getOrderNo(), reservationOrder.getStatus() == 3 ? 0 : 1);
                    }
                });
                isRequestRechargeCheck = mDialog.isShowing();
            } else {
                if (isRechargeCheck) {
                    ToastUtil.showShortToast(message);
                } else {
                    rechargeSelectModel.getCreateOrder(payType, amount);
                }
            }
        } else {
            // A failed query shows a dialog whose button finishes the screen; context must be an
            // Activity for that cast.
            DialogUtil.showOrderErrorDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * 创建充值订单
     */
    @Override
    public void setCreateOrder(boolean getResult, OrderBean orderBean, String message) {
        dismissPresenterLoading();
        if (getResult) {
            if (payType == 1) {
                isRequestRechargeCheck = false;
                // orderNo is stored before the Alipay task starts, because its result handler
                // queries by this number.
                orderNo = orderBean.getOrderNo();
                getAlipay(context, orderBean.getPayId());
            } else if (payType == 2) {
                isRequestRechargeCheck = false;
                // The WeChat request is built field by field from the server order; sendReq only
                // hands it to WeChat, and nothing here waits for the payment outcome.
                PayReq req = new PayReq();
                req.appId = weChartAppId;
                req.partnerId = orderBean.getMch_id();
                req.prepayId = orderBean.getPrepay_id();
                req.nonceStr = orderBean.getNonce_str();
                req.timeStamp = orderBean.getTimestamp();
                req.packageValue = orderBean.getPackageX();
                req.sign = orderBean.getSign();
                iwxapi.sendReq(req);
                orderNo = orderBean.getOrderNo();
            }
        } else {
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void setPay(boolean getResult, PayStatusBean payStatusBean, String message) {
        if (getResult) {
            // Only status 1 counts as paid and opens the result screen with order status -1; every
            // other case shows the same failure toast.
            if (payStatusBean.getStatus() == 1) {
                RechargeResultActivity.start(context, amount, orderNo, -1);
            } else {
                ToastUtil.showShortToast("支付失败");
            }
        } else {
            ToastUtil.showShortToast("支付失败");
        }
    }

    @Override
    public void setCreateReserveDirect(boolean getResult, ReserveDirectBean reserveDirectBean, String message) {
        dismissPresenterLoading();
        if (getResult) {
            // On failure only the loading dialog is dismissed and no message is shown.
            RechargeResultActivity.start(context, amount, orderNo, 0);
        }
    }

    /**
     * 支付宝支付
     */
    private void getAlipay(final Context context, final String payId) {
        // PayTask.payV2 blocks while the Alipay flow runs, so it is called in doInBackground, and
        // the result is handled on the main thread in onPostExecute.
        new AsyncTask<Void, Void, Object>() {
            protected Object doInBackground(Void... params) {
                return new PayTask((Activity) context).payV2(payId, true);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                PayResult payResult = new PayResult((Map<String, String>) o);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Any status other than "9000" is treated as failure; only success goes on to
                // query the order with the stored payType and orderNo.
                if (TextUtils.equals(resultStatus, "9000")) {   //支付成功
                    rechargeSelectModel.getQuery(payType, orderNo);
                } else {    //支付失败
                    ToastUtil.showShortToast("支付失败");
                }
            }
        }.execute();
    }

    /**
     * 获取微信返回结果
     */
    public void getWeChart(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String content = "";
        int result = bundle.getInt("payResult");
        // Code 0 queries the order; -1, -2 and -4 set a message, and any other code does nothing
        // because content stays empty.
        switch (result) {
            case 0:
                rechargeSelectModel.getQuery(payType, orderNo);
                break;
            case -1:
                content = "支付错误";
                break;
            case -2:
                content = "支付取消";
                break;
            case -4:
                content = "支付被拒绝";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(content);
        }
    }
}
