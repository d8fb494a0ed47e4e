/*
 * Shows the outcome of one recharge order: the screen opens on a loading panel with the amount,
 * and RechargeResultTestPresenter moves it to a success, failure or doubtful panel through the
 * IRechargeResultActivity callbacks. The intent extras are read in initViews and passed to the
 * presenter in initBasic, so initViews must run first or the presenter gets null values and a zero
 * status. isLoading is the shared gate for leaving: back presses do nothing while it is true, and
 * once a result is shown they post event 3001 and finish. The retry buttons switch back to the
 * loading panel and ask the presenter again, with true from the doubtful state and false from the
 * failure state.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;
import com.norrerix.travel.ui.wallet.presenter.test.RechargeResultTestPresenter;

public class RechargeResultActivity extends BaseActivity implements WalletBaseInterface.IRechargeResultActivity {

    private Context context;
    private String amount, orderNumber;
    private int orderStatus;
    /**
     * Starts true because the first panel shown is the loading one, so back is blocked until a
     * result callback clears it.
     */
    private boolean isLoading = true;

    private LinearLayout ll_recharge_result_loading, ll_recharge_result_content;
    private ImageView iv_recharge_result_status, iv_recharge_result_button;
    private TextView tv_recharge_result_title, tv_recharge_result_card_number, tv_recharge_result_card_amount, tv_recharge_result_tips, tv_recharge_result_order;
    private TextView tv_recharge_result_loading_amount;
    private RechargeResultTestPresenter rechargeResultPresenter;

    /**
     * 启动充值结果页
     *
     * @param amount      充值的金额
     * @param orderNumber 充值订单号
     */
    public static void start(Context context, String amount, String orderNumber, int orderStatus) {
        // The extra keys must match the ones read in initViews; amount travels as a String and is
        // only shown, never parsed.
        Intent intent = new Intent(context, RechargeResultActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.recharge_result_activity);
        setOrdinaryBack(false);

        amount = getIntent().getStringExtra("amount");
        orderNumber = getIntent().getStringExtra("orderNumber");
        // Falls back to -1 when the activity is opened without the orderStatus extra.
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        // Marks this order as the current one in preferences; RechargeSelectActivity.onDestroy
        // resets it to an empty string.
        SharedPreferencesUtil.saveRechargeCurrentOrderNo(orderNumber);

        ll_recharge_result_loading = (LinearLayout) findViewById(R.id.ll_recharge_result_loading);
        ll_recharge_result_content = (LinearLayout) findViewById(R.id.ll_recharge_result_content);

        iv_recharge_result_status = (ImageView) findViewById(R.id.iv_recharge_result_status);
        tv_recharge_result_title = (TextView) findViewById(R.id.tv_recharge_result_title);
        tv_recharge_result_card_number = (TextView) findViewById(R.id.tv_recharge_result_card_number);
        tv_recharge_result_card_amount = (TextView) findViewById(R.id.tv_recharge_result_card_amount);
        tv_recharge_result_tips = (TextView) findViewById(R.id.tv_recharge_result_tips);
        iv_recharge_result_button = (ImageView) findViewById(R.id.iv_recharge_result_button);
        tv_recharge_result_order = (TextView) findViewById(R.id.tv_recharge_result_order);

        tv_recharge_result_loading_amount = (TextView) findViewById(R.id.tv_recharge_result_loading_amount);
        // Appends the currency suffix to the raw amount string, so "50" shows as "50元" and a null
        // amount shows as "null元".
        tv_recharge_result_loading_amount.setText(amount + "元");

        setOrdinaryTitle("在线充值", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        fillStatusBar(R.color.white, 1);
    }

    @Override
    public void initBasic() {
        context = this;
        // Gets the fields set in initViews, so the field values at this moment are what the
        // presenter works with.
        rechargeResultPresenter = new RechargeResultTestPresenter(this, amount, orderNumber, orderStatus, getIBaseView());
        // The view callback is registered before the first request is issued below.
        rechargeResultPresenter.setiRechargeResultActivity(this);
        rechargeResultPresenter.requestRechargeLoading(false);
    }

    @Override
    public void initListener() {
        // Only the order link is wired here; the big result button gets its listener inside each
        // result method.
        tv_recharge_result_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge_result_order:
                rechargeResultPresenter.jumpRechargeOrderActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        // Lets the base class handle the event first, then reacts only to codes 1 and 3001; all
        // other codes are ignored here.
        super.onActivityEvent(event);
        switch (event.getCode()) {
            case 1:
                rechargeResultPresenter.endRecharge();
                break;
            case 3001:
                rechargeResultPresenter.refreshSeData();
                break;
            default:
                break;
        }
    }

    @Override
    public void setRechargeSuccess() {
        setOrdinaryTitle("在线充值");
        setOrdinaryBack(true);
        isLoading = false;

        ll_recharge_result_loading.setVisibility(View.GONE);
        ll_recharge_result_content.setVisibility(View.VISIBLE);

        iv_recharge_result_status.setImageResource(R.drawable.wallet_recharge_result_success);
        tv_recharge_result_title.setText("充值成功");
        tv_recharge_result_card_number.setText(SharedPreferencesUtil.getEquipmentCardNumber());
        tv_recharge_result_card_amount.setText(amount + "元");
        tv_recharge_result_tips.setVisibility(View.GONE);
        iv_recharge_result_button.setImageResource(R.drawable.wallet_recharge_return);
        // Replaces any retry listener set by an earlier failure or doubtful result, since a view
        // holds one click listener.
        iv_recharge_result_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.start(context);
                // Opens the wallet screen before closing this one, so the user lands on it instead
                // of going back to the selection screen.
                finish();
            }
        });
    }

    @Override
    public void setRechargeError(boolean disConnected) {
        setOrdinaryTitle("在线充值");
        setOrdinaryBack(true);
        isLoading = false;

        ll_recharge_result_loading.setVisibility(View.GONE);
        ll_recharge_result_content.setVisibility(View.VISIBLE);

        iv_recharge_result_status.setImageResource(R.drawable.wallet_recharge_result_error);
        tv_recharge_result_title.setText("充值失败");
        tv_recharge_result_card_number.setText(SharedPreferencesUtil.getEquipmentCardNumber());
        tv_recharge_result_card_amount.setText(amount + "元");
        tv_recharge_result_tips.setVisibility(View.VISIBLE);
        tv_recharge_result_tips.setTextColor(ContextCompat.getColor(context, R.color.text_color_five));
        tv_recharge_result_tips.setText("充值过程中，请确保手环已连接并靠近手机，不要移开");
        if (disConnected) {
            iv_recharge_result_button.setVisibility(View.GONE);
        }
        // The image and listener are still set when the button is hidden, so it works if it is
        // shown again.
        iv_recharge_result_button.setImageResource(R.drawable.wallet_recharge_immediately);
        iv_recharge_result_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to loading first so isLoading becomes true and back presses are ignored
                // while the new request runs.
                setRechargeLoading();
                rechargeResultPresenter.requestRechargeLoading(false);
            }
        });
    }

    @Override
    public void setRechargeDoubtful() {
        setOrdinaryTitle("在线充值");
        setOrdinaryBack(true);
        isLoading = false;

        ll_recharge_result_loading.setVisibility(View.GONE);
        ll_recharge_result_content.setVisibility(View.VISIBLE);

        iv_recharge_result_status.setImageResource(R.drawable.wallet_recharge_result_doubtful);
        tv_recharge_result_title.setText("订单存疑");
        tv_recharge_result_card_number.setText(SharedPreferencesUtil.getEquipmentCardNumber());
        tv_recharge_result_card_amount.setText(amount + "元");
        tv_recharge_result_tips.setVisibility(View.VISIBLE);
        tv_recharge_result_tips.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        tv_recharge_result_tips.setText("检测到您当前的手环蓝牙不稳定，请保持手环链接后“重试”");
        iv_recharge_result_button.setImageResource(R.drawable.wallet_recharge_immediately);
        iv_recharge_result_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRechargeLoading();
                // Passes true where the failure retry passes false.
                rechargeResultPresenter.requestRechargeLoading(true);
            }
        });
    }

    @Override
    public void setRechargeLoading() {
        setOrdinaryTitle("充值中");
        isLoading = true;

        ll_recharge_result_loading.setVisibility(View.VISIBLE);
        ll_recharge_result_content.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    public void exitActivity() {
        // Posts 3001 before finishing, the same code this activity handles with refreshSeData in
        // onActivityEvent.
        if (!isLoading) {
            EventBusUtil.post(3001);
            finish();
        }
    }
}
