/*
 * Lets the user pick one of six fixed recharge amounts and a payment type, then hands both to
 * RechargeSelectTestPresenter.rechargePay. Each amount tap updates three things together: the
 * selected state of the money views, the amount string and the bold HTML text of the submit
 * button. onResume refreshes the card number and enables only the amounts that fit under 1000
 * minus the stored balance, and may ask the presenter to rechargeCheck when its static flag is
 * set. Submitting checks the payment app for payType 2, Bluetooth and the enabled state of the
 * selected amount in that order. Event 2001 hands its bundle to the presenter, and onDestroy
 * clears the current order number saved by RechargeResultActivity.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.presenter.test.RechargeSelectTestPresenter;

public class RechargeSelectActivity extends BaseActivity {

    private Context context;
    /**
     * Matches the view selected in initBasic; the two must agree or the button text and the
     * highlighted amount disagree.
     */
    private String amount = "20";
    private String commitStr;
    /**
     * Drives both the selection loop and the submit check, so every amount view must be listed
     * here.
     */
    private int[] money_id = {R.id.tv_money_20, R.id.tv_money_50, R.id.tv_money_100, R.id.tv_money_200, R.id.tv_money_300, R.id.tv_money_500};
    /**
     * 1 for rb_recharge_select_alipay and 2 for rb_recharge_select_wechart_pay; it changes only
     * through the radio group listener.
     */
    private int payType = 1;

    private TextView tv_select_card_no, tv_amount_tip, tv_money_20, tv_money_50, tv_money_100, tv_money_200, tv_money_300, tv_money_500, tv_recharge_submit;
    private RadioGroup rg_recharge_select_type;
    private RadioButton rb_recharge_select_alipay, rb_recharge_select_wechart_pay;

    private RechargeSelectTestPresenter rechargeSelectPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.recharge_select_activity);
        setOrdinaryTitle("在线充值", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        tv_select_card_no = (TextView) findViewById(R.id.tv_select_card_no);
        tv_amount_tip = (TextView) findViewById(R.id.tv_amount_tip);

        tv_money_20 = (TextView) findViewById(R.id.tv_money_20);
        tv_money_50 = (TextView) findViewById(R.id.tv_money_50);
        tv_money_100 = (TextView) findViewById(R.id.tv_money_100);
        tv_money_200 = (TextView) findViewById(R.id.tv_money_200);
        tv_money_300 = (TextView) findViewById(R.id.tv_money_300);
        tv_money_500 = (TextView) findViewById(R.id.tv_money_500);

        rg_recharge_select_type = (RadioGroup) findViewById(R.id.rg_recharge_select_type);
        rb_recharge_select_alipay = (RadioButton) findViewById(R.id.rb_recharge_select_alipay);
        rb_recharge_select_wechart_pay = (RadioButton) findViewById(R.id.rb_recharge_select_wechart_pay);
        tv_recharge_submit = (TextView) findViewById(R.id.tv_recharge_submit);
    }

    @Override
    public void initBasic() {
        context = this;
        setSelected(R.id.tv_money_20);
        amount = "20";
        // Builds HTML so the amount renders bold after a non-breaking space; for "20" the button
        // reads the label followed by a bold ￥20.
        commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
        tv_recharge_submit.setText(Html.fromHtml(commitStr));
        // Created after context is set; onResume and onClick both assume this field is non-null.
        rechargeSelectPresenter = new RechargeSelectTestPresenter(context, getIBaseView());
    }

    @Override
    public void initListener() {
        tv_money_20.setOnClickListener(this);
        tv_money_50.setOnClickListener(this);
        tv_money_100.setOnClickListener(this);
        tv_money_200.setOnClickListener(this);
        tv_money_300.setOnClickListener(this);
        tv_money_500.setOnClickListener(this);
        tv_recharge_submit.setOnClickListener(this);
        rg_recharge_select_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other checked id leaves payType as it was.
                switch (checkedId) {
                    case R.id.rb_recharge_select_alipay:
                        payType = 1;
                        break;
                    case R.id.rb_recharge_select_wechart_pay:
                        payType = 2;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_money_20:
                // Each amount case repeats the same steps, so a new amount needs a case here, an
                // entry in money_id and an enable check in onResume.
                setSelected(R.id.tv_money_20);
                amount = "20";
                commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
                tv_recharge_submit.setText(Html.fromHtml(commitStr));
                break;
            case R.id.tv_money_50:
                setSelected(R.id.tv_money_50);
                amount = "50";
                commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
                tv_recharge_submit.setText(Html.fromHtml(commitStr));
                break;
            case R.id.tv_money_100:
                setSelected(R.id.tv_money_100);
                amount = "100";
                commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
                tv_recharge_submit.setText(Html.fromHtml(commitStr));
                break;
            case R.id.tv_money_200:
                setSelected(R.id.tv_money_200);
                amount = "200";
                commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
                tv_recharge_submit.setText(Html.fromHtml(commitStr));
                break;
            case R.id.tv_money_300:
                setSelected(R.id.tv_money_300);
                amount = "300";
                commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
                tv_recharge_submit.setText(Html.fromHtml(commitStr));
                break;
            case R.id.tv_money_500:
                setSelected(R.id.tv_money_500);
                amount = "500";
                commitStr = "确认支付&nbsp;<b>￥" + amount + "</b>";
                tv_recharge_submit.setText(Html.fromHtml(commitStr));
                break;
            case R.id.tv_recharge_submit:
                // 如果选择的是微信支付，但没有安装微信 APP，无法使用，直接返回
                if (payType == 2 && !rechargeSelectPresenter.isWXAppInstalled()) {
                    showShortToast("您还没有安装微信");
                    return;
                }
                // 充值操作需要在蓝牙开启的情况下进行
                if (!BluetoothReceiver.isBlueToothOpen()) {
                    ToastUtil.showShortToast("蓝牙未开启");
                    return;
                }
                // 选中的金额已不可用（超出余额上限）时不能提交
                for (int aMoney_id : money_id) {
                    // A view that is selected but disabled means onResume disabled it after the
                    // tap, for example when the stored balance rose.
                    View moneyView = findViewById(aMoney_id);
                    if (moneyView.isSelected() && !moneyView.isEnabled()) {
                        showShortToast("请选择其他充值金额");
                        return;
                    }
                }
                // Reached only when all three checks pass; the amount is passed as the string set
                // by the last tap.
                rechargeSelectPresenter.rechargePay(payType, amount);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 需要时重新检查充值状态
        if (RechargeSelectTestPresenter.isRequestRechargeCheck) {
            // The flag is static on the presenter class, so the check runs on any resume while it
            // is set.
            rechargeSelectPresenter.rechargeCheck();
        }
        String cardNumber = SharedPreferencesUtil.getEquipmentCardNumber();
        // Inserts a space after every four characters except at the end, so "12345678" shows as
        // "1234 5678"; an empty number shows "--".
        tv_select_card_no.setText(TextUtils.isEmpty(cardNumber) ? "--" : cardNumber.replaceAll(".{4}(?!$)", "$0 "));

        float rechargeAbleNumber;
        String balanceStr = SharedPreferencesUtil.getEquipmentBalance();
        try {
            // An empty or unparsable balance counts as 0, which leaves room for the full 1000 and
            // enables every amount.
            rechargeAbleNumber = TextUtils.isEmpty(balanceStr) ? 0f : Float.parseFloat(balanceStr);
        } catch (Exception e) {
            rechargeAbleNumber = 0f;
        }
        // Turns the balance into the room left below 1000: a balance of 850.5 gives 149.5,
        // enabling 20, 50 and 100 and disabling 200, 300 and 500.
        rechargeAbleNumber = 1000 - rechargeAbleNumber;
        tv_money_20.setEnabled(rechargeAbleNumber >= 20);
        tv_money_50.setEnabled(rechargeAbleNumber >= 50);
        tv_money_100.setEnabled(rechargeAbleNumber >= 100);
        tv_money_200.setEnabled(rechargeAbleNumber >= 200);
        tv_money_300.setEnabled(rechargeAbleNumber >= 300);
        // The tip shows whenever the largest amount does not fit, even if smaller ones still do.
        if (rechargeAbleNumber < 500) {
            tv_amount_tip.setVisibility(View.VISIBLE);
            tv_money_500.setEnabled(false);
        } else {
            tv_amount_tip.setVisibility(View.GONE);
            tv_money_500.setEnabled(true);
        }
    }

    public void setSelected(int id) {
        for (int aMoney_id : money_id) {
            // Exactly one view ends selected when id is in money_id; any other id leaves all of
            // them unselected.
            findViewById(aMoney_id).setSelected(id == aMoney_id);
        }
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);
        // Only event 2001 is passed on; its bundle goes to the presenter unchanged and may be
        // null.
        if (event.getCode() == 2001) {
            Bundle bundle = event.getBundle();
            rechargeSelectPresenter.getWeChart(bundle);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁当前页面的时候应该消除当前正在充值的订单号
        SharedPreferencesUtil.saveRechargeCurrentOrderNo("");
    }

}
