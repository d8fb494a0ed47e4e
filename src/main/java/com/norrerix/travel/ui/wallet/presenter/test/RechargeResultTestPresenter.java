/*
 * Drives one recharge order from reservation to card write, using orderStatus as a small state
 * machine. At -1 a reservation is created, at 0 recharge info is read, and a successful MAC2
 * result moves to 1 and writes the card. Each model callback advances orderStatus and either calls
 * the next model step or tells the result activity about success, error or doubt. A stored
 * write-card record chooses between accepting and reversing the bill. setiRechargeResultActivity
 * must be called before requestRechargeLoading or any callback.
 */
package com.norrerix.travel.ui.wallet.presenter.test;

import android.content.Context;
import android.text.TextUtils;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.receiver.NetworkReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.WriteCardDB;
import com.norrerix.business.http.response.Mac2Bean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.norrerix.business.model.test.RechargeResultTestModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.activity.RechargeOrderActivity;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;

public class RechargeResultTestPresenter extends BasePresenter implements RechargeResultTestModel.IRechargeResultModel {

    private Context context = null;
    private WalletBaseInterface.IRechargeResultActivity iRechargeResultActivity;
    private RechargeResultTestModel rechargeResultModel;
    private String amount;
    private String orderNumber;
    private int orderStatus;
    /**
     * Starts true; requestRechargeLoading sets it false just before asking for a reversal in state
     * 1, so the next setReversalBill treats the reversal as a retry rather than a final clean-up.
     */
    private boolean lastReversalBillSuccess = true;

    public RechargeResultTestPresenter(Context mContext, String amount, String orderNumber, int orderStatus, BaseInterface.IBaseView mBaseView) {
        super(mContext, mBaseView);
        this.context = mContext;
        this.amount = amount;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
        rechargeResultModel = new RechargeResultTestModel(mContext);
        rechargeResultModel.setiRechargeResultModel(this, mContext);
    }

    public void setiRechargeResultActivity(WalletBaseInterface.IRechargeResultActivity iRechargeResultActivity) {
        this.iRechargeResultActivity = iRechargeResultActivity;
    }

    /**
     * 充值结束
     */
    public void endRecharge() {
        dismissPresenterLoading();
        rechargeResultModel.endRecharge();
    }

    /**
     * 刷新蓝牙数据
     */
    public void refreshSeData() {
        rechargeResultModel.refreshSeData();
    }

    /**
     * 请求充值
     */
    public void requestRechargeLoading(boolean isReread) {
        // Network, Bluetooth and device are checked in that order; the first failing check shows
        // its toast, reports a non-doubtful error and returns before the loading state is shown.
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
        switch (orderStatus) {
            case -1:    //未创建预约单的
                showPresenterLoading("正在创建订单，请稍后");
                rechargeResultModel.createReserveDirect(amount, orderNumber);
                break;
            case 0:    //已创建预约单未上报
                rechargeResultModel.readRechargeInfo(amount, orderNumber, isReread);
                break;
            case 1:    //已电子钱包交易流水上报中的
                WriteCardDB writeCard = DatabaseUtil.getWriteCard(orderNumber);
                // With no stored record or an empty write result there is nothing to submit, so
                // the recharge ends as an error, or as doubtful when isReread is true.
                if (writeCard == null || TextUtils.isEmpty(writeCard.writeCardResult)) {
                    ToastUtil.showShortToast("请联系联系客服");
                    setRechargeFinish(isReread, false);
                } else if (writeCard.isReversalBill) {
                    lastReversalBillSuccess = false;
                    rechargeResultModel.getReversalBill();
                } else {
                    lastReversalBillSuccess = true;
                    rechargeResultModel.getAcceptBill("0", writeCard.writeCardResult);
                }
                break;
        }
    }

    /**
     * 创建预约订单
     */
    @Override
    public void setCreateReserveDirect(boolean success, ReserveDirectBean bean, String message) {
        dismissPresenterLoading();
        if (success) {
            // State 0 makes a later requestRechargeLoading skip reservation creation.
            orderStatus = 0;
            rechargeResultModel.readRechargeInfo(amount, orderNumber, false);
        } else {
            iRechargeResultActivity.setRechargeError(false);
        }
    }

    @Override
    public void setGetMac2Result(boolean success, Mac2Bean bean, String message) {
        if (success) {
            // State 1 is set before writing, so a later requestRechargeLoading settles the stored
            // write-card record instead of reading the card again.
            orderStatus = 1;
            rechargeResultModel.writeCard(bean.getMac2());
        } else {
            endRecharge();
            iRechargeResultActivity.setRechargeError(false);
        }
    }

    @Override
    public void setAcceptBill(boolean success, String orderNumber, String message) {
        dismissPresenterLoading();
        // Success is shown and the event posted whatever the outcome; success only decides whether
        // the write-card record is cleared or saved again with saveWriteCardDB(false).
        iRechargeResultActivity.setRechargeSuccess();
        EventBusUtil.post(3001);
        if (success) {
            rechargeResultModel.clearWriteCardDB();
        } else {
            rechargeResultModel.saveWriteCardDB(false);
        }
    }

    @Override
    public void setReversalBill(boolean success, String message) {
        dismissPresenterLoading();
        // Retry path: a successful reversal returns to state 0 and reruns requestRechargeLoading,
        // which reads recharge info again.
        if (!lastReversalBillSuccess) {
            if (success) {
                orderStatus = 0;
                lastReversalBillSuccess = true;
                requestRechargeLoading(false);
            } else {
                iRechargeResultActivity.setRechargeError(false);
            }
        } else {
            // Flag still true, as after jumpRechargeOrderActivity: the record is cleared on
            // success or saved with true on failure, and an error is shown either way.
            lastReversalBillSuccess = success;
            if (success) {
                orderStatus = 0;
                rechargeResultModel.clearWriteCardDB();
            } else {
                rechargeResultModel.saveWriteCardDB(true);
            }
            iRechargeResultActivity.setRechargeError(false); //充值失败更新界面
        }
    }

    /**
     * 充值结束：可疑或失败
     */
    @Override
    public void setRechargeFinish(boolean isReread, boolean isDoubtful) {
        // isReread takes priority and always ends as doubtful; otherwise isDoubtful picks the kind
        // of error shown.
        if (isReread) {
            iRechargeResultActivity.setRechargeDoubtful();
        } else {
            iRechargeResultActivity.setRechargeError(isDoubtful);
        }
    }

    /**
     * 跳转充值记录交易
     */
    public void jumpRechargeOrderActivity() {
        showPresenterLoading("正在跳转，请稍后");
        // Without a stored record the order screen opens at once; otherwise the pending bill is
        // settled first and the loading dialog stays until that callback dismisses it.
        WriteCardDB writeCard = DatabaseUtil.getWriteCard(orderNumber);
        if (writeCard == null) {
            dismissPresenterLoading();
            RechargeOrderActivity.start(context);
        } else if (writeCard.isReversalBill) {
            rechargeResultModel.getReversalBill();
        } else {
            rechargeResultModel.getAcceptBill("0", writeCard.writeCardResult);
        }
    }
}
