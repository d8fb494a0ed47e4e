/*
 * Backs the recharge order detail screen. It loads the order through RechargeOrderDetailModel,
 * turns its pay and write status into a display state, builds the progress track, and retries
 * stuck recharges through RechargeResultTestModel. The constructor registers this presenter as the
 * callback for both models, so their results return in the overridden methods. Accept and reversal
 * replies end in setRechargeFinish, which reloads the order so the view shows the new state. The
 * fields amount and lastReversalBillSuccess are shared across these callbacks, and init must run
 * before the first detail result arrives.
 */
package com.norrerix.travel.ui.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.receiver.NetworkReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.WriteCardDB;
import com.norrerix.business.http.response.Mac2Bean;
import com.norrerix.business.http.response.PayStatusBean;
import com.norrerix.business.http.response.RechargeOrderDetailBean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.norrerix.business.model.RechargeOrderDetailModel;
import com.norrerix.business.model.test.RechargeResultTestModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;
import com.garroto.customview.popup.recharge.RechargeOrderTrackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:充值订单详情
 */
public class RechargeOrderDetailPresenter extends BasePresenter implements
        RechargeOrderDetailModel.IOrderDetail, RechargeResultTestModel.IRechargeResultModel {


    /**
     * Kept beside the base class's mContext; only the network check in requestRechargeLoading
     * reads this field.
     */
    private Context context;
    private WalletBaseInterface.IRechargeOrderDetailActivity iRechargeOrderDetailActivity;
    private RechargeOrderDetailModel rechargeOrderDetailModel;
    private RechargeResultTestModel rechargeResultModel;
    /**
     * Starts true, so a recharge request reads recharge info directly. It becomes false only when
     * a write-card reversal fails in setReversalBill, and then the next requestRechargeLoading
     * sends a reversal first.
     */
    private boolean lastReversalBillSuccess = true;
    /**
     * Set by setRechargeDoubtful or setRechargeError and read later by setPay,
     * setCreateReserveDirect and setReversalBill, so one of those two must run before a retry.
     */
    private String amount;

    public RechargeOrderDetailPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;

        // Both models are built with the base class's mContext and report back to this presenter.
        rechargeOrderDetailModel = new RechargeOrderDetailModel(mContext);
        rechargeOrderDetailModel.setiOrderDetail(this);

        rechargeResultModel = new RechargeResultTestModel(mContext);
        rechargeResultModel.setiRechargeResultModel(this, context);
    }

    public void init(WalletBaseInterface.IRechargeOrderDetailActivity iRechargeOrderDetailActivity) {
        this.iRechargeOrderDetailActivity = iRechargeOrderDetailActivity;
    }

    /**
     * The model's reply comes back through setOrderDetail, which forwards it to the view.
     */
    public void getOrderDetail() {
        rechargeOrderDetailModel.getOrderDetail();
    }

    /**
     * Maps payStatus and status onto the state codes that getOrderTrackList switches on. With
     * payStatus 1, a status of -1 or 0 gives 0, a status of 2 gives 5, and any other status gives
     * 4. A payStatus of 2 gives 1, a payStatus of 4 gives 3, and any other payStatus, such as 0 or
     * 3, gives 2. For example, payStatus 1 with status 2 returns 5, the recharge-success track.
     */
    public int getDetailStatus(RechargeOrderDetailBean rechargeOrderDetailBean) {
        int payStatus;
        if (rechargeOrderDetailBean.getPayStatus() == 1) {
            if (rechargeOrderDetailBean.getStatus() == -1 ||
                    rechargeOrderDetailBean.getStatus() == 0) {// 充值中 or 检测不到状态
                payStatus = 0;
            } else if (rechargeOrderDetailBean.getStatus() == 2) {
                payStatus = 5;
            } else {
                payStatus = 4;
            }
        } else if (rechargeOrderDetailBean.getPayStatus() == 2) {
            payStatus = 1;
        } else if (rechargeOrderDetailBean.getPayStatus() == 4) {// 退款成功
            payStatus = 3;
        } else {
            payStatus = 2;
        }

        return payStatus;
    }

    /**
     * Builds the timeline for a code from getDetailStatus in three steps: the state step, then pay
     * success, then order submitted. A step is added only if its time string is non-empty, so the
     * list holds zero to three entries. Codes 0, 4 and 5 take their first time from writeTime,
     * codes 1 to 3 take it from refundTime, and a code outside 0 to 5 returns an empty list.
     */
    public List<RechargeOrderTrackBean> getOrderTrackList(int refundState, RechargeOrderDetailBean rechargeOrderDetailBean) {
        List<RechargeOrderTrackBean> rechargeOrderTrackBeanList = new ArrayList<>();
        RechargeOrderTrackBean rechargeOrderTrackBean = null;
        switch (refundState) {
            case 0:// 充值中
                rechargeOrderTrackBeanList.clear();

                // For example, an order that is recharging, with an empty writeTime but both
                // payTime and createTime set, yields two entries: pay success, then order
                // submitted.
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getWriteTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getWriteTime());
                    rechargeOrderTrackBean.setTitle("充值中");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getPayTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getPayTime());
                    rechargeOrderTrackBean.setTitle("支付成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getCreateTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getCreateTime());
                    rechargeOrderTrackBean.setTitle("订单已提交");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                break;

            case 1:// 退款中
                rechargeOrderTrackBeanList.clear();

                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getRefundTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getRefundTime());
                    rechargeOrderTrackBean.setTitle("退款中");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getPayTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getPayTime());
                    rechargeOrderTrackBean.setTitle("支付成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getCreateTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getCreateTime());
                    rechargeOrderTrackBean.setTitle("订单已提交");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                break;

            case 2:// 退款失败
                rechargeOrderTrackBeanList.clear();

                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getRefundTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getRefundTime());
                    rechargeOrderTrackBean.setTitle("退款失败");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getPayTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getPayTime());
                    rechargeOrderTrackBean.setTitle("支付成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getCreateTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getCreateTime());
                    rechargeOrderTrackBean.setTitle("订单已提交");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                break;

            case 3:// 退款成功
                rechargeOrderTrackBeanList.clear();

                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getRefundTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getRefundTime());
                    rechargeOrderTrackBean.setTitle("退款成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getPayTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getPayTime());
                    rechargeOrderTrackBean.setTitle("支付成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getCreateTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getCreateTime());
                    rechargeOrderTrackBean.setTitle("订单已提交");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                break;

            case 4:// 检测不到状态
                rechargeOrderTrackBeanList.clear();

                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getWriteTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getWriteTime());
                    rechargeOrderTrackBean.setTitle("检测不到状态");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getPayTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getPayTime());
                    rechargeOrderTrackBean.setTitle("支付成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getCreateTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getCreateTime());
                    rechargeOrderTrackBean.setTitle("订单已提交");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                break;

            case 5:
                // 充值成功
                rechargeOrderTrackBeanList.clear();

                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getWriteTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getWriteTime());
                    rechargeOrderTrackBean.setTitle("充值成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getPayTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getPayTime());
                    rechargeOrderTrackBean.setTitle("支付成功");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                if (!TextUtils.isEmpty(rechargeOrderDetailBean.getCreateTime())) {
                    rechargeOrderTrackBean = new RechargeOrderTrackBean();
                    rechargeOrderTrackBean.setTime(rechargeOrderDetailBean.getCreateTime());
                    rechargeOrderTrackBean.setTitle("订单已提交");
                    rechargeOrderTrackBeanList.add(rechargeOrderTrackBean);
                }
                break;
        }

        return rechargeOrderTrackBeanList;
    }

    /**
     * Retries the report of an uncertain recharge using the write-card result stored locally under
     * the order number. If no row is stored, or its result is empty, the method only shows a
     * contact-support toast. Otherwise it shows loading and either reverses or reports the stored
     * result through getAcceptBill, whose reply arrives in setAcceptBill.
     */
    public void setRechargeDoubtful(RechargeOrderDetailBean rechargeOrderDetailBean) {
        amount = String.valueOf(rechargeOrderDetailBean.getAmount());

        // 存储当前充值orderNo
        SharedPreferencesUtil.saveRechargeCurrentOrderNo(rechargeOrderDetailBean.getOrderNo());

        // 获取数据库中数据
        WriteCardDB writeCardDB = DatabaseUtil.getWriteCard(rechargeOrderDetailBean.getOrderNo());
        if (writeCardDB == null) {
            ToastUtil.showShortToast("请联系联系客服");
        } else if (TextUtils.isEmpty(writeCardDB.writeCardResult)) {
            ToastUtil.showShortToast("请联系联系客服");
        } else {
            showPresenterLoading("正在重试请稍后...");
            // A stored result of "n/a" triggers a reversal instead of reporting the result. That
            // reversal's reply arrives in setReversalBill with lastReversalBillSuccess set to
            // true, so it takes the write-card branch there.
            if ("n/a".equals(writeCardDB.writeCardResult)) {
                lastReversalBillSuccess = true;
                rechargeResultModel.getReversalBill();
            } else {
                rechargeResultModel.getAcceptBill("0",writeCardDB.writeCardResult);
            }
        }
    }

    /**
     * Chooses how to retry a failed recharge. With payStatus 1 and status -1, it first queries the
     * payment, and setPay then reads the SE card on success. With status 0, or with any payStatus
     * other than 1, it restarts the recharge directly. With payStatus 1 and any other status, it
     * only saves the amount and order number.
     */
    public void setRechargeError(RechargeOrderDetailBean rechargeOrderDetailBean) {
        amount = String.valueOf(rechargeOrderDetailBean.getAmount());
        // 存储当前充值orderNo
        SharedPreferencesUtil.saveRechargeCurrentOrderNo(rechargeOrderDetailBean.getOrderNo());


        if (rechargeOrderDetailBean.getPayStatus() == 1) {
            switch (rechargeOrderDetailBean.getStatus()) {
                case -1:
                    // 查询订单状态
                    rechargeOrderDetailModel.getQuery(rechargeOrderDetailBean.getPayType(), rechargeOrderDetailBean.getOrderNo());
                    break;

                case 0:
                    requestRechargeLoading(amount, false);
                    break;
            }
        } else {
            requestRechargeLoading(amount, false);
        }
    }

    /**
     * The success flag becomes the view's showTrackAndCreateTime argument, so a failed load still
     * reaches the view but with false; info is unused.
     */
    @Override
    public void setOrderDetail(boolean success, RechargeOrderDetailBean rechargeOrderDetailBean, String info) {
        iRechargeOrderDetailActivity.setOrderDetailShow(success, rechargeOrderDetailBean);
    }

    @Override
    public void setPay(boolean success, PayStatusBean payStatusBean, String info) {
        // Only a successful pay query reads the SE card, with the amount saved by
        // setRechargeDoubtful or setRechargeError; a failed one shows a toast.
        if (!success) {
            ToastUtil.showShortToast(info);
            return;
        }
        rechargeOrderDetailModel.readSeCardInfo(amount);
    }

    /**
     * Only a successful reservation restarts the recharge with the saved amount; a failure does
     * nothing here.
     */
    @Override
    public void setCreateReserveDirect(boolean success, ReserveDirectBean reserveDirectBean, String info) {
        if (success) {
            requestRechargeLoading(amount, false);
        }
    }

    /**
     * Checks network, then Bluetooth, then the device connection, and stops with a toast at the
     * first one missing, before any loading dialog or request. The amount parameter shadows the
     * field: the reversal branch ignores it, and the order number comes from preferences, as saved
     * by setRechargeDoubtful or setRechargeError.
     */
    public void requestRechargeLoading(String amount, boolean isReversal) {
        // 检测网络是否打开
        if (!NetworkReceiver.isNetworkConnected(context)) {
            ToastUtil.showShortToast("网络已断开，请连接后重试");
            return;
        }
        // 检测蓝牙是否打开
        if (!BluetoothReceiver.isBlueToothOpen()) {
            // 蓝牙未开启，提示手动开启
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            return;
        }
        // 检测设备是否连接
        if (!BusinessManager.isEquipmentConnect(mContext)) {
            ToastUtil.showShortToast("设备未连接，请连接后重试");
            return;
        }

        // 进行充值操作
        showPresenterLoading("正在充值请稍后...");
        // 发起充值请求
        if (lastReversalBillSuccess) {// 上次冲正未成功时先冲正
            rechargeResultModel.readRechargeInfo(amount, SharedPreferencesUtil.getRechargeCurrentOrderNo(), isReversal);
        } else {
            rechargeResultModel.getReversalBill();
        }
    }

    /**
     * Closes loading and ends the model's recharge; setGetMac2Result calls this when fetching MAC2
     * fails.
     */
    public void endRecharge() {
        dismissPresenterLoading();
        rechargeResultModel.endRecharge();
    }

    @Override
    public void setGetMac2Result(boolean success, Mac2Bean mac2Bean, String info) {
        // A successful reply writes the card with the returned MAC2; a failure ends the recharge
        // without writing.
        dismissPresenterLoading();
        if (success) {
            rechargeResultModel.writeCard(mac2Bean.getMac2());
        } else {
            endRecharge();
        }
    }

    @Override
    public void setAcceptBill(boolean success, String info, String writeCardResult) {
        // The refresh and the event post run before the result is checked, so both happen whether
        // the report succeeded or not. A failure saves the row with false, while the reversal path
        // saves it with true.
        setRechargeFinish(false, false);// 刷新订单详情
        EventBusUtil.post(3001);

        if (success) {
            // 上报成功清除掉数据库数据
            rechargeResultModel.clearWriteCardDB();
        } else {
            // 将失败的结果保存到数据库中
            rechargeResultModel.saveWriteCardDB(false);
        }
    }

    /**
     * Tells two kinds of reversal reply apart by the flag's value when the reply arrives. If the
     * flag is false, requestRechargeLoading sent the reversal before a recharge: success restores
     * the flag and retries, and failure refreshes the detail with the flag still false, so the
     * next attempt reverses again. If the flag is true, the reversal was for a write-card result.
     */
    @Override
    public void setReversalBill(boolean success, String info) {
        if (!lastReversalBillSuccess) {// 此时冲正请求，为充值请求冲正返回结果
            if (success) {
                // 重新发起充值
                lastReversalBillSuccess = true;
                requestRechargeLoading(amount, false);
            } else {
                setRechargeFinish(false, false);
            }
        } else {// 此时冲正请求，为写卡请求冲正返回结果

            // For example, a failed reply here sets the flag to false. The next
            // requestRechargeLoading then sends a reversal, and a successful reply restores true
            // and calls requestRechargeLoading again, which now reads recharge info.
            lastReversalBillSuccess = success;

            if (success) {
                // 上报成功清除掉数据库数据
                rechargeResultModel.clearWriteCardDB();
            } else {
                // 将失败的结果保存到数据库中
                rechargeResultModel.saveWriteCardDB(true);
            }

            setRechargeFinish(false, false);
        }
    }

    @Override
    public void setRechargeFinish(boolean success, boolean isRecharge) {
        dismissPresenterLoading();

        // 充值结束，刷新订单详情
        getOrderDetail();
    }

    /**
     * Only delegates to the result model; this presenter gets no result from it.
     */
    public void refreshSeData() {
        rechargeResultModel.refreshSeData();
    }
}
