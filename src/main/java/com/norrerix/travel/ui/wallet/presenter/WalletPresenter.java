/*
 * Passes wallet screen requests to a real-name model and a wallet model, and sends their callbacks
 * back to the wallet activity or shows a short toast when a step fails. Real-name checking takes
 * two steps: requestRealNameInfo stores the recharge flag and runs checkIsOccupy. Only a positive
 * result then calls getRealNameInfo, whose success picks one of two activity callbacks by that
 * flag. init must run before any model callback arrives, because the callbacks use the activity
 * reference it stores.
 */
package com.norrerix.travel.ui.wallet.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.wallet.RealNameModel;
import com.norrerix.business.wallet.WalletModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;

public class WalletPresenter extends BasePresenter implements RealNameModel.IRealNameGet, WalletModel.IWalletModel {

    private RealNameModel realNameModel;
    private WalletModel walletModel;
    private WalletBaseInterface.IWalletActivity iWalletActivity;
    /**
     * Set by requestRealNameInfo and read later in setRealNameGetResult; a second request made
     * before the first completes overwrites it.
     */
    boolean isRecharge = false;

    public WalletPresenter(Context mContext, BaseInterface.IBaseView mBaseView) {
        super(mContext, mBaseView);
        realNameModel = new RealNameModel();
        realNameModel.setiRealNameGet(this);
        walletModel = new WalletModel(mContext);
        // Registering this presenter as listener on both models routes their results into the
        // set... overrides below.
        walletModel.setiWalletModel(this);
    }

    public void init(WalletBaseInterface.IWalletActivity iWalletActivity) {
        this.iWalletActivity = iWalletActivity;
    }

    /**
     * 获取未闭环的订单
     */
    public void getCountUnWriteOrder() {
        walletModel.getCountUnWriteOrder();
    }

    /**
     * 请求认证信息
     */
    public void requestRealNameInfo(boolean isRecharge) {
        this.isRecharge = isRecharge;
        realNameModel.checkIsOccupy();
    }

    /**
     * 刷新蓝牙数据
     */
    public void refreshSeData() {
        walletModel.refreshSeData();
    }

    @Override
    public void setCheckIsOccupyResult(boolean checkResult, String resultMsg) {
        // A failed occupancy check ends the chain here, so the real-name info is not fetched.
        if (checkResult) {
            realNameModel.getRealNameInfo();
        } else {
            ToastUtil.showShortToast(resultMsg);
        }
    }

    @Override
    public void setRealNameGetResult(boolean getResult, String errorMsg) {
        if (getResult) {
            if (isRecharge) {
                iWalletActivity.rechargeAuthorizationGetResult();
            } else {
                iWalletActivity.rechargeOrderResult();
            }
        } else {
            ToastUtil.showShortToast(errorMsg);
        }
    }

    @Override
    public void setCountUnWriteOrder(boolean getResult, int countOrder, String orderNo, String errorMsg) {
        if (getResult) {
            this.iWalletActivity.countUnWriteOrder(countOrder, orderNo);
        } else {
            ToastUtil.showShortToast(errorMsg);
        }
    }

    @Override
    public void setRefreshSeData() {
        this.iWalletActivity.setRefreshSeData();
    }
}
