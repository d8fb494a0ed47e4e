/*
 * Shows the transaction-detail list: the model loads the records and the presenter fills an
 * adapter that the activity owns. init attaches the adapter and starts the first load, so it must
 * run before any model callback arrives.
 */
package com.norrerix.travel.ui.wallet.presenter;

import android.content.Context;

import com.norrerix.business.TranDetailBean;
import com.norrerix.business.wallet.TranDetailModel;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.wallet.adapter.TranDetailAdapter;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;

import java.util.List;

public class TranDetailPresenter extends BasePresenter implements TranDetailModel.ITranDetailData {

    private TranDetailAdapter tranDetailAdapter;
    private WalletBaseInterface.ITranDetailActivity iTranDetailActivity;
    private TranDetailModel tranDetailModel;

    public TranDetailPresenter(Context context) {
        super(context);
        tranDetailAdapter = new TranDetailAdapter(context);
        tranDetailModel = new TranDetailModel(mContext);
        tranDetailModel.setITranDetailData(this);
    }

    public void init(WalletBaseInterface.ITranDetailActivity iTranDetailActivity) {
        this.iTranDetailActivity = iTranDetailActivity;
        iTranDetailActivity.setAdapter(tranDetailAdapter);
        getTanDetail();
    }

    public void getTanDetail() {
        tranDetailModel.getTanDetail();
    }

    @Override
    public void setTranDetailList(List<TranDetailBean> tranDetailBeans) {
        // A null list leaves the adapter unchanged and sends no refresh.
        if (tranDetailBeans != null) {
            tranDetailAdapter.setArrayList(tranDetailBeans);
            iTranDetailActivity.notifyDataSetChanged();
        }
    }

    @Override
    public void setTranDetailError() {
        // Errors are passed straight to the activity, and the adapter keeps its current rows.
        iTranDetailActivity.tranDetailError();
    }
}
