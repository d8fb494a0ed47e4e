/*
 * Runs the account-creation step of recharge authorization. The constructor registers this
 * presenter as the RealNameModel's creation callback, so the result returns in
 * setRealNameCreateResult. requestRealNameCreate shows a loading dialog and hands the bean to the
 * model. The result closes the dialog and then either notifies the view or toasts the model's
 * message. init must run before a successful result arrives, because the success path calls the
 * stored view.
 */
package com.norrerix.travel.ui.wallet.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.RechargeAuthorizationBean;
import com.norrerix.business.wallet.RealNameModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;

/**
 * 功能:充值授权
 */
public class RechargeAuthorizationPresenter extends BasePresenter implements
        RealNameModel.IRealNameCreate{

    private WalletBaseInterface.IRechargeAuthorizationActivity iRechargeAuthorizationActivity;
    private RealNameModel realNameModel;

    public RechargeAuthorizationPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        realNameModel = new RealNameModel();
        realNameModel.setiRealNameCreate(this);
    }

    public void init(WalletBaseInterface.IRechargeAuthorizationActivity iRechargeAuthorizationActivity) {
        this.iRechargeAuthorizationActivity = iRechargeAuthorizationActivity;
    }

    public void requestRealNameCreate(RechargeAuthorizationBean realNameCreateBean) {
        showPresenterLoading("正在创建账户,请稍后...");
        realNameModel.getRealNameCreateUser(realNameCreateBean);
    }

    @Override
    public void setRealNameCreateResult(boolean status, String info) {
        dismissPresenterLoading();
        if (status) {
            iRechargeAuthorizationActivity.rechargeAuthorizationCreateResult();
        } else {
            ToastUtil.showShortToast(info);
        }
    }
}
