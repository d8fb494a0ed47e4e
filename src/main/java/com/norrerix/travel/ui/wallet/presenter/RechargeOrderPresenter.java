/*
 * Runs the recharge-order list screen: it loads orders ten per page into an adapter and retries
 * recharges that the user picks from that list. The adapter's setRechargeDoubtful and
 * setRechargeError callbacks start a retry. Each retry stores the order's amount in a field and
 * its order number in SharedPreferences. Results then come back through the model callbacks. The
 * recharge paths shown reach setRechargeFinish, which reloads the list from page 0. The
 * lastReversalBillSuccess flag carries over between retries. While it is false, the next recharge
 * attempt first sends a reversal instead of reading the card.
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
import com.norrerix.business.http.response.RechargeOrderBean;
import com.norrerix.business.http.response.ReserveDirectBean;
import com.norrerix.business.model.RechargeOrderModel;
import com.norrerix.business.model.test.RechargeResultTestModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.adapter.RechargeOrderAdapter;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class RechargeOrderPresenter extends BasePresenter implements RechargeOrderModel.IOrder, RechargeOrderAdapter.IRechargeOrderAdapter, RechargeResultTestModel.IRechargeResultModel {

    private RechargeOrderAdapter rechargeOrderAdapter;
    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;
    private RechargeOrderModel rechargeOrderModel;
    private List<RechargeOrderBean.RecordsBean> rechargeOrderList = new ArrayList<>();
    /**
     * Index of the next page to request. It starts at 0, grows by one only when a page loads
     * successfully, and is reset to 0 by a refresh.
     */
    private int page = 0;
    private String amount;//充值金额
    /**
     * While false, requestRechargeLoading sends a reversal instead of reading recharge info;
     * setReversalBill decides its value.
     */
    private boolean lastReversalBillSuccess = true;//上次是否冲正记录成功
    private Context context;
    private RechargeResultTestModel rechargeResultModel;

    public RechargeOrderPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        rechargeOrderAdapter = new RechargeOrderAdapter(context);
        rechargeOrderAdapter.setiRechargeOrderAdapter(this);

        rechargeOrderModel = new RechargeOrderModel(mContext);
        rechargeOrderModel.setiOrder(this);

        rechargeResultModel = new RechargeResultTestModel(mContext);
        rechargeResultModel.setiRechargeResultModel(this, context);
    }

    /**
     * Must run before the first setOrderList callback, which calls iSetRecyclerView without a null
     * check.
     */
    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView) {
        this.iSetRecyclerView = iSetRecyclerView;
        iSetRecyclerView.setAdapter(rechargeOrderAdapter);
    }

    /**
     * With isRefresh the accumulated list is emptied and the page goes back to 0, so the next
     * result replaces the old rows instead of adding to them. Example: after two successful loads
     * page is 2, so a call without refresh asks for page 2 with size 10.
     */
    public void requestSystemNotice(boolean isRefresh) {
        if (isRefresh) {
            rechargeOrderList.clear();
            page = 0;
        }
        rechargeOrderModel.getOrderList(page, 10);
    }

    public void endRecharge() {
        //关闭presenter加载弹窗
        dismissPresenterLoading();
        //关闭充值界面加载弹窗
        rechargeResultModel.endRecharge();
    }

    @Override
    public void setOrderList(boolean isSuccess, List<RechargeOrderBean.RecordsBean> recordsBeans, String errorMessage) {
        // Non-null records are appended even when the call failed, but page only advances on
        // success, so a failed page is requested again next time. The adapter always receives the
        // whole accumulated list, and the view gets its total size.
        dismissPresenterLoading();
        if (isSuccess) {
            //成功
            page++;
        } else {
            //失败
            ToastUtil.showShortToast(errorMessage);
        }
        if (recordsBeans != null)
            rechargeOrderList.addAll(recordsBeans);

        rechargeOrderAdapter.setOrderList(rechargeOrderList);
        iSetRecyclerView.notifyDataSetChanged(rechargeOrderList.size());
    }

    @Override
    public void setRechargeDoubtful(RechargeOrderBean.RecordsBean recordsBean) {
        // Amount and order number are stored before any check because the later model callbacks
        // and requestRechargeLoading read them. A missing write-card row or an empty stored result
        // stops here with a toast.
        amount = recordsBean.getAmount();
        SharedPreferencesUtil.saveRechargeCurrentOrderNo(recordsBean.getOrderNo());

        WriteCardDB writeCard = DatabaseUtil.getWriteCard(recordsBean.getOrderNo());
        if (writeCard == null) {
            ToastUtil.showShortToast("请联系联系客服");
            return;
        }

        if (TextUtils.isEmpty(writeCard.writeCardResult)) {
            ToastUtil.showShortToast("请联系联系客服");
            return;
        }

        showPresenterLoading("正在重试请稍后...");
        // Any other non-empty stored result is sent to getAcceptBill together with "0".
        if ("n/a".equals(writeCard.writeCardResult)) {
            //上次是冲正
            rechargeResultModel.getReversalBill();
        } else {
            //上次是充值失败
            rechargeResultModel.getAcceptBill("0", writeCard.writeCardResult);
        }
    }

    @Override
    public void setRechargeError(RechargeOrderBean.RecordsBean recordsBean) {
        amount = recordsBean.getAmount();
        SharedPreferencesUtil.saveRechargeCurrentOrderNo(recordsBean.getOrderNo());

        // Paid orders with status -1 are verified through getQuery, whose answer arrives in
        // setPay. Paid orders with status 0 restart the recharge, and other statuses do nothing.
        // Unpaid orders always go straight to requestRechargeLoading.
        if (recordsBean.getPayStatus() == 1) {
            //已支付
            switch (recordsBean.getStatus()) {
                case -1:
                    //查证
                    rechargeOrderModel.getQuery(recordsBean.getPayType(), recordsBean.getOrderNo());
                    break;
                case 0:
                    //充值
                    requestRechargeLoading(amount, false);
                    break;
                default:
                    break;
            }
        } else {
            //未支付
            requestRechargeLoading(amount, false);
        }
    }

    /**
     * Card info is only read when the pay query succeeds; a failed query shows a toast.
     */
    @Override
    public void setPay(boolean isSuccess, PayStatusBean payStatusBean, String errorMessage) {
        if (!isSuccess) {
            ToastUtil.showShortToast(errorMessage);
            return;
        }
        //调起SDK，读取充值信息
        rechargeOrderModel.readSeCardInfo(amount);
    }

    @Override
    public void setCreateReserveDirect(boolean isSuccess, ReserveDirectBean reserveDirectBean, String errorMessage) {
        // Only a successful reservation continues, using the amount stored by the adapter
        // callback. A failure leaves everything as it is.
        if (isSuccess) {
            requestRechargeLoading(amount, false);
        }
    }

    /**
     * Network, Bluetooth and device checks run in that order. The first one that fails shows a
     * toast and returns before the loading dialog opens. The order number is not a parameter: it
     * is read from SharedPreferences, where the adapter callbacks saved it.
     */
    public void requestRechargeLoading(String amount, boolean isReverseOriginalBill) {
        if (!NetworkReceiver.isNetworkConnected(context)) {
            ToastUtil.showShortToast("网络已断开，请连接后重试");
            return;
        }

        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            return;
        }

        if (!BusinessManager.isEquipmentConnect(mContext)) {
            ToastUtil.showShortToast("设备未连接，请连接后重试");
            return;
        }

        showPresenterLoading("正在充值请稍后...");
        //开始充值逻辑
        if (lastReversalBillSuccess) {
            //调起SDK进行读取充值
            rechargeResultModel.readRechargeInfo(amount, SharedPreferencesUtil.getRechargeCurrentOrderNo(), isReverseOriginalBill);
        } else {
            //调起SDK进行冲正
            rechargeResultModel.getReversalBill();
        }
    }

    @Override
    public void setGetMac2Result(boolean isSuccess, Mac2Bean mac2Bean, String errorMessage) {
        // The loading dialog is closed first. On success the card is written with the server's
        // MAC2. On failure endRecharge also closes the recharge model's dialog.
        dismissPresenterLoading();
        if (isSuccess) {
            rechargeResultModel.writeCard(mac2Bean.getMac2());
        } else {
            endRecharge();
        }
    }

    @Override
    public void setAcceptBill(boolean isSuccess, String orderNo, String responseStatus) {
        // The list is refreshed and event 3001 is posted whatever the outcome. Only the local
        // write-card record depends on isSuccess: it is cleared on success, or saved with false,
        // unlike the true used after a failed reversal.
        setRechargeFinish(false, false);
        EventBusUtil.post(3001);
        if (isSuccess) {
            rechargeResultModel.clearWriteCardDB();
        } else {
            rechargeResultModel.saveWriteCardDB(false);
        }
    }

    @Override
    public void setReversalBill(boolean isSuccess, String errorMessage) {
        // Example: a reversal that was pending (flag false) now succeeds, so the flag becomes true
        // and requestRechargeLoading now reads recharge info. In the else branch the flag takes
        // the outcome, so a failed reversal makes the next recharge attempt send the reversal
        // again.
        if (!lastReversalBillSuccess) {
            //上次冲正失败
            if (isSuccess) {
                //本次冲正成功,继续充值流程
                lastReversalBillSuccess = true;
                requestRechargeLoading(amount, false);
            } else {
                //本次冲正失败,走补卡流程
                setRechargeFinish(false, false);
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
            setRechargeFinish(false, false);
        }
    }

    @Override
    public void setRechargeFinish(boolean isSuccess, boolean isShowServiceButton) {
        // Both arguments are ignored. The list is always reloaded from page 0.
        requestSystemNotice(true);
    }

    public void refreshSeData() {
        rechargeResultModel.refreshSeData();
    }
}
