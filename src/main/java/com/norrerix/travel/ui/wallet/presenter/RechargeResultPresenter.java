/*
 * Drives a single recharge for the result screen and reports each stage to IRechargeResultActivity
 * as loading, success, error or doubtful. requestRechargeLoading stores its arguments, checks the
 * environment, and then reads the card afresh or resumes from the locally stored write-card record
 * when the order status is "3". The model callbacks continue the chain through MAC2, card writing,
 * bill acceptance and reversal. setiRechargeResultActivity must be called before
 * requestRechargeLoading, because every failed check calls the activity. The same callbacks can
 * call it again later.
 */
package com.norrerix.travel.ui.wallet.presenter;

import android.content.Context;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.receiver.NetworkReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.WriteCardDB;
import com.norrerix.business.http.response.Mac2Bean;
import com.norrerix.business.model.RechargeResultModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.activity.RechargeOrderActivity;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;

public class RechargeResultPresenter extends BasePresenter implements RechargeResultModel.IRechargeResultModel {

    private RechargeResultModel rechargeResultModel;
    private Context context;
    private boolean lastReversalBillSuccess = true;//上次是否冲正记录成功
    private WalletBaseInterface.IRechargeResultActivity iRechargeResultActivity;

    //充值参数
    private String amount;
    /**
     * Order number and status are kept so that setReversalBill and jumpRechargeOrderActivity can
     * reuse them.
     */
    private String orderNumber;
    private String orderStatus;

    public RechargeResultPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        rechargeResultModel = new RechargeResultModel(mContext);
        rechargeResultModel.setiRechargeResultModel(this);
    }

    public void setiRechargeResultActivity(WalletBaseInterface.IRechargeResultActivity iRechargeResultActivity) {
        this.iRechargeResultActivity = iRechargeResultActivity;
    }

    public void endRecharge() {
        //关闭presenter加载弹窗
        dismissPresenterLoading();
        //关闭充值界面加载弹窗
        rechargeResultModel.endRecharge();
    }

    public void refreshSeData() {
        rechargeResultModel.refreshSeData();
    }

    /**
     * Arguments are stored before the checks so that a retry from setReversalBill can re-run with
     * the same values. Each failed check shows a toast and then reports error(false) to the
     * activity.
     */
    public void requestRechargeLoading(String amount, String orderNumber, String orderStatus, boolean isReverseOriginalBill) {
        this.amount = amount;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;

        if (!NetworkReceiver.isNetworkConnected(context)) {
            ToastUtil.showShortToast("网络已断开，请连接后重试");
            iRechargeResultActivity.setRechargeError(false);
            return;
        }

        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            iRechargeResultActivity.setRechargeError(false);
            return;
        }

        if (!BusinessManager.isEquipmentConnect(mContext)) {
            ToastUtil.showShortToast("设备未连接，请连接后重试");
            iRechargeResultActivity.setRechargeError(false);
            return;
        }

        iRechargeResultActivity.setRechargeLoading();
        //开始充值逻辑
        if ("3".equals(this.orderStatus)) {
            //充值失败
            WriteCardDB writeCard = DatabaseUtil.getWriteCard(this.orderNumber);
            // With no stored record the card is read afresh. If the record marks a reversal, the
            // flag drops to false and the reversal is re-sent. Otherwise the flag is set to true
            // and the stored result goes to getAcceptBill with "0".
            if (writeCard == null) {
                rechargeResultModel.readRechargeInfo(this.amount, orderNumber, false);
            } else {
                if (writeCard.isReversalBill) {
                    //上次冲正错误
                    lastReversalBillSuccess = false;
                    rechargeResultModel.getReversalBill();
                } else {
                    //上次充值错误
                    lastReversalBillSuccess = true;
                    rechargeResultModel.getAcceptBill("0", writeCard.writeCardResult);
                }
            }
        } else {
            rechargeResultModel.readRechargeInfo(this.amount, orderNumber, false);
        }
    }

    @Override
    public void setGetMac2Result(boolean isSuccess, Mac2Bean mac2Bean, String errorMessage) {
        // On failure the error message is shown, both loading dialogs are closed and the activity
        // switches to error.
        if (isSuccess) {
            rechargeResultModel.writeCard(mac2Bean.getMac2());
        } else {
            ToastUtil.showShortToast(errorMessage);
            endRecharge();
            iRechargeResultActivity.setRechargeError(false);
        }
    }

    @Override
    public void setAcceptBill(boolean isSuccess, String orderNo, String responseStatus) {
        //更新UI
        iRechargeResultActivity.setRechargeSuccess();
        //更新交易流水界面
        EventBusUtil.post(3001);
        // The success state and event 3001 come before this check, so both outcomes show success.
        // Only the stored record differs: it is cleared on success, or saved with false otherwise.
        if (isSuccess) {
            rechargeResultModel.clearWriteCardDB();
        } else {
            rechargeResultModel.saveWriteCardDB(false);
        }
    }

    @Override
    public void setReversalBill(boolean isSuccess, String errorMessage) {
        // When the reversal followed an earlier failed one and succeeds, the flag is reset and
        // requestRechargeLoading re-runs with the stored amount, order number and status. Every
        // other outcome ends with error(false). After a failed recharge, the flag also takes this
        // result for the next attempt.
        if (!lastReversalBillSuccess) {
            //上次冲正失败
            if (isSuccess) {
                //本次冲正成功,继续充值流程
                lastReversalBillSuccess = true;
                requestRechargeLoading(amount, orderNumber, orderStatus, false);
            } else {
                //本次冲正失败,走补卡流程
                iRechargeResultActivity.setRechargeError(false);
            }
        } else {
            //上次充值失败
            lastReversalBillSuccess = isSuccess;
            if (isSuccess) {
                //本次冲正成功,清除卡信息
                rechargeResultModel.clearWriteCardDB();
            } else {
                //本次冲正失败,保存冲正状态，用于下次进入判断
                rechargeResultModel.saveWriteCardDB(true);
            }
            iRechargeResultActivity.setRechargeError(false);
        }
    }

    @Override
    public void setRechargeFinish(boolean isShowServiceButton) {
        // isShowServiceButton chooses between the doubtful state and the plain error state.
        if (isShowServiceButton) {
            iRechargeResultActivity.setRechargeDoubtful();
        } else {
            iRechargeResultActivity.setRechargeError(false);
        }
    }

    /**
     * The loading dialog is closed and the order list opened only when no write-card record
     * exists. Otherwise the stored reversal or bill is re-sent and the dialog stays open for the
     * model callbacks.
     */
    public void jumpRechargeOrderActivity() {
        showPresenterLoading("正在跳转，请稍后");

        WriteCardDB writeCard = DatabaseUtil.getWriteCard(orderNumber);
        if (writeCard == null) {
            dismissPresenterLoading();
            RechargeOrderActivity.start(context);
        } else {
            if (writeCard.isReversalBill) {
                rechargeResultModel.getReversalBill();
            } else {
                rechargeResultModel.getAcceptBill("0", writeCard.writeCardResult);
            }
        }
    }
}
