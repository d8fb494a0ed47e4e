/*
 * Shows the user's recharge orders in a pull-to-refresh list whose adapter and data come from the
 * presenter. The presenter gets this activity through init and hands back the adapter via
 * setAdapter and item counts via notifyDataSetChanged. Pull-down and each resume call
 * requestSystemNotice with true, and pull-up calls it with false. Bus events pass recharge-end and
 * code 3001 on to the presenter.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.presenter.RechargeOrderPresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;

/**
 * <pre>
 *   desc    : 充值订单页面
 * </pre>
 */
public class RechargeOrderActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {

    private Context context;
    private RechargeOrderPresenter rechargeOrderPresenter;

    private PullAllRefreshRecyclerView parrv_order_list;

    @Override
    public void initViews() {
        setContentView(R.layout.recharge_order_activity);
        setOrdinaryTitle("充值订单", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        setTitleBackground(R.color.white);

        parrv_order_list = findViewById(R.id.parrv_order_list);
    }

    @Override
    public void initBasic() {
        context = this;
        parrv_order_list.setRefreshMode(1);
        rechargeOrderPresenter = new RechargeOrderPresenter(context, getIBaseView());
        rechargeOrderPresenter.init(this);
    }

    @Override
    public void initListener() {
        parrv_order_list.setOnPullAllToRefreshListener(new RecyclerBaseInterface.OnPullAllRefreshListener() {

            @Override
            public void onPullDownRefresh() {
                // Pull-down passes true, as onResume does; pull-up passes false.
                rechargeOrderPresenter.requestSystemNotice(true);
            }

            @Override
            public void onPullUpRefresh() {
                rechargeOrderPresenter.requestSystemNotice(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the page returns to the foreground, so orders changed on another page
        // show up without a manual pull.
        rechargeOrderPresenter.requestSystemNotice(true);
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);
        // Code 1, marked as recharge end, goes to endRecharge, and 3001 goes to refreshSeData.
        // Other codes are only seen by the base class, which already got the event.
        switch (event.getCode()) {

            case 1://充值结束
                rechargeOrderPresenter.endRecharge();
                break;
            case 3001:
                rechargeOrderPresenter.refreshSeData();
                break;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The presenter supplies this adapter; the list wraps it, so later updates go through the
        // list's own notifyDataSetChanged.
        parrv_order_list.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged(int size) {

        // The pull-down indicator stops; pull-up stays on for the next page (stopPullUpRefresh would
        // switch it off).
        parrv_order_list.stopPullDownRefresh();
        // A size of 0 replaces the list with an empty-state message instead of notifying the
        // adapter; any positive count shows the content and refreshes it.
        if (size != 0) {

            parrv_order_list.showContent(true);
            parrv_order_list.notifyDataSetChanged();
        } else {

            parrv_order_list.showErrorView(0, "您还没有充值订单～");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeOrderActivity.class);
        context.startActivity(intent);
    }
}
