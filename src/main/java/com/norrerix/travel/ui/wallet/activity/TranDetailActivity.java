/*
 * Shows the transaction list in a pull-refresh recycler view filled by TranDetailPresenter. The
 * presenter is created in initBasic and calls back setAdapter, notifyDataSetChanged or
 * tranDetailError.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.content.Context;
import android.view.View;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.adapter.TranDetailAdapter;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;
import com.norrerix.travel.ui.wallet.presenter.TranDetailPresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.util.DisplayUtil;

public class TranDetailActivity extends BaseActivity implements WalletBaseInterface.ITranDetailActivity {

    private Context context;
    private TranDetailPresenter tranDetailPresenter;

    private PullAllRefreshRecyclerView parrv_tran_detail;

    @Override
    public void initViews() {
        setContentView(R.layout.tran_detail_activity);
        setDarkStatusIcon(false);
        setOrdinaryTitle("交易明细", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        setTitleBackground(R.color.white);

        parrv_tran_detail = (PullAllRefreshRecyclerView) findViewById(R.id.parrv_tran_detail);
    }

    @Override
    public void initBasic() {
        context = this;
        parrv_tran_detail.setRefreshMode(0);
        // Converts 10 dp to pixels and truncates to int for the item spacing.
        parrv_tran_detail.setRecyclerSpacing((int) DisplayUtil.dpToPx(10));
        tranDetailPresenter = new TranDetailPresenter(context);
        // Runs after the list is configured, so the adapter is attached to a view that is already
        // set up.
        tranDetailPresenter.init(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setAdapter(TranDetailAdapter adapter) {
        parrv_tran_detail.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged() {
        // Shows content before refreshing, so new data replaces an error view shown by an earlier
        // tranDetailError.
        parrv_tran_detail.showContent(true);
        parrv_tran_detail.notifyDataSetChanged();
    }

    @Override
    public void tranDetailError() {
        parrv_tran_detail.showErrorView(0, "您还未连接手环，请连接后重试");
    }
}
