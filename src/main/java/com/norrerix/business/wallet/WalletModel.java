/*
 * Backs the wallet screen with two tasks. One reads the card balance from the device's secure
 * element into SharedPreferencesUtil. The other asks the server how many recharge orders are still
 * open. refreshSeData does the power cycle and balance read on a background thread, then notifies
 * the listener on the main thread. It does so even when the device is disconnected or power-on
 * fails, so the screen must read the stored balance itself. getCountUnWriteOrder sends an
 * encrypted request and passes a success flag, a count, a display text and a status message to the
 * same IWalletModel listener, which must be set first.
 */
package com.norrerix.business.wallet;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.EncryptionResp;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.RequestFilterUtil;
import com.norrerix.business.http.response.WalletOrderSizeBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class WalletModel extends BaseModel {

    public WalletModel(Context context) {
        super(context);
    }

    /**
     * Receives both results, and is used without a null check.
     */
    private IWalletModel iWalletModel;


    //查询订单数量的错误提示
    private String countUnWriteOrderError = "获取未完成订单个数失败";

    //查询订单数量的默认提示
    private String countUnWriteOrderDefault = "查询充值订单";


    /**
     * 刷新se数据
     */
    public void refreshSeData() {

        // Runs the SE calls off the main thread, then tells the screen to show the stored balance.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                if (!BusinessManager.isEquipmentConnect(mContext)) {//设备连接成功判断
                    // Returning early skips the read, but onPostExecute still notifies the
                    // listener.
                    return null;
                }

                //先关闭se，再试图打开se
                BleHelper.getInstance(mContext).sePowerOff();

                // When power-on fails the stored balance keeps its previous value.
                if (!BleHelper.getInstance(mContext).sePowerOn()) {
                    return null;
                }
                // The balance is stored as its string form: a read of 1250 is saved as "1250".
                SharedPreferencesUtil.saveEquipmentBalance(BleHelper.getInstance(mContext)
                        .seGetBalance() + "");

                //关闭se
                BleHelper.getInstance(mContext).sePowerOff();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread once doInBackground returns, whether or not a new
                // balance was saved.
                iWalletModel.setRefreshSeData();
            }
        }.execute();

    }


    /**
     * 网络获取用户充值订单数量
     */
    public void getCountUnWriteOrder() {

        // Same encrypted pattern as the account requests: the map is built separately for the mac
        // header and for the body.
        OkGo.<EncryptionResp<WalletOrderSizeBean>>post("https://203.0.113.10:22100/recharge/getCountUnWriteOrder")
                .headers("Authorization", SharedPreferencesUtil
                        .getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getCountUnWriteOrderMap()))
                .upString(RequestFilterUtil.encryptBody(getCountUnWriteOrderMap()))
                .execute(new JsonCallback<EncryptionResp<WalletOrderSizeBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<WalletOrderSizeBean>> response) {
                        EncryptionResp<WalletOrderSizeBean> encryptionResp = response.body();

                        // Every failure path reports zero orders with the default label, so the
                        // screen falls back to the plain query text.
                        if (encryptionResp == null) {
                            iWalletModel.setCountUnWriteOrder(false, 0, countUnWriteOrderDefault,
                                    countUnWriteOrderError);
                            return;
                        }

                        if (!"0".equals(encryptionResp.returnCode)) {
                            iWalletModel.setCountUnWriteOrder(false, 0, countUnWriteOrderDefault,
                                    TextUtils.isEmpty(encryptionResp.msg) ? countUnWriteOrderError :
                                    encryptionResp.msg);
                            return;
                        }

                        WalletOrderSizeBean walletOrderSizeBean = encryptionResp.result;

                        if (walletOrderSizeBean == null) {
                            iWalletModel.setCountUnWriteOrder(false, 0, countUnWriteOrderDefault,
                                    countUnWriteOrderError);
                            return;
                        }

                        // A count of 0 keeps the plain label. A count of 3 gives the text saying
                        // the card has 3 unfinished orders.
                        int size = walletOrderSizeBean.getRows();

                        String defaultMsg = "查询充值订单";
                        if (size > 0) {
                            defaultMsg = "该卡有" + size + "笔未完成订单";
                        }

                        iWalletModel.setCountUnWriteOrder(true, size, defaultMsg, "获取未完成订单个" +
                                "数成功");


                    }

                    @Override
                    public void onError(Response<EncryptionResp<WalletOrderSizeBean>> response) {
                        super.onError(response);

                        // Transport errors are reported like a missing response.
                        iWalletModel.setCountUnWriteOrder(false, 0, countUnWriteOrderDefault,
                                countUnWriteOrderError);

                    }
                });


    }


    public interface IWalletModel {

        void setRefreshSeData();//告诉界面要刷新se数据了，可以去查看然后在刷新界面了

        void setCountUnWriteOrder(boolean isGetOrder, int orderSize, String defaultMsg, String
                errorMsg);//获取订单状态后界面回调，获取订单成功与否都回调

    }


    public void setiWalletModel(IWalletModel iWalletModel) {
        this.iWalletModel = iWalletModel;
    }


}
