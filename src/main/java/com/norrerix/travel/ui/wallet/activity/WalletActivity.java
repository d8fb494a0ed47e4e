/*
 * Runs the "my wallet" screen: it shows the stored balance and card number, a low-balance reminder
 * switch, and entries for online recharge, recharge records and transaction details. Views are
 * looked up in initViews, the presenter is built in initBasic, and click handlers are attached in
 * initListener; onResume then reads the views and the presenter, so it relies on all three having
 * run. Clicks and refresh events are passed to WalletPresenter. The presenter answers through the
 * four IWalletActivity callbacks at the bottom, and those callbacks either open the next screen or
 * update a view.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;
import com.norrerix.travel.ui.wallet.presenter.WalletPresenter;
import com.norrerix.travel.util.JumpActivityUtil;
import com.garroto.customview.button.SelectButtonView;

/**
 * 我的钱包Activity
 * <p>
 * MVP Activity
 */

public class WalletActivity extends BaseActivity implements WalletBaseInterface.IWalletActivity {

    /**
     * Set to this in initBasic and null until then, so the navigation calls in onClick and in the
     * callbacks depend on initBasic having run.
     */
    private Context context;//上下文
    private WalletPresenter walletPresenter;//我的钱包业务逻辑
    private LinearLayout ll_online_recharge;//线上充值
    private SelectButtonView sbv_low_balance;//余额过低时提醒
    private TextView tv_wallet_balance;//钱包余额
    private TextView tv_wallet_card_number;//手环的卡号
    private LinearLayout ll_wallet_recharge_order;//充值记录
    private ImageView iv_wallet_red_point;//小红点
    private TextView tv_wallet_unfinished_order;//充值未完成的订单数
    private LinearLayout ll_wallet_low_balance_tips;//手环余额过低提醒布局

    @Override
    public void initViews() {
        setContentView(R.layout.wallet_activity);//设置Activity的布局文件
        setOrdinaryTitle("我的钱包", R.color.text_color_one);//标题设置文字 颜色
        setOrdinaryBack(true, R.drawable.navigation_black_back);//设置 返回键
        setTitleBackground(R.color.white);//标题栏颜色 设为白色
        //使右侧标题有一个点击事件
        setRightTitle("交易明细", R.color.text_color_one, this);

        ll_online_recharge = findViewById(R.id.ll_online_recharge);
        sbv_low_balance = findViewById(R.id.sbv_low_balance);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        tv_wallet_card_number = findViewById(R.id.tv_wallet_card_number);
        ll_wallet_recharge_order = findViewById(R.id.ll_wallet_recharge_order);
        iv_wallet_red_point = findViewById(R.id.iv_wallet_red_point);
        tv_wallet_unfinished_order = findViewById(R.id.tv_wallet_unfinished_order);
        ll_wallet_low_balance_tips = findViewById(R.id.ll_wallet_low_balance_tips);
        // The switch image is restored from the stored setting each time the views are built, so
        // the screen opens showing the last saved choice.
        boolean equipmentLowMoneySwitchState = SharedPreferencesUtil.getEquipmentLowMoneySwitchState();
        sbv_low_balance.setSelectImage(equipmentLowMoneySwitchState);
    }

    @Override
    public void initBasic() {
        context = this;
        // getIBaseView() is handed to the presenter along with this activity, which init receives
        // as the IWalletActivity that gets the results.
        walletPresenter = new WalletPresenter(context, getIBaseView());//我的钱包 业务逻辑
        walletPresenter.init(this);
    }

    @Override
    public void initListener() {
        ll_online_recharge.setOnClickListener(this);//线上充值
        //余额过低时提醒  选中或者未选中  对应点击事件
        sbv_low_balance.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners make the same call and differ only in the image they set first,
                // so the low-balance slot is filled by isOpened() after the image has been
                // changed.
                sbv_low_balance.setSelectImage(true);
                // All eight switch values are sent together; seven are read back from their stored
                // settings, so only the low-balance value can differ from what was saved.
                BusinessManager.setSwitchState(mContext,
                        SharedPreferencesUtil.getEquipmentCallSwitchState(),
                        SharedPreferencesUtil.getEquipmentSmsSwitchState(),
                        SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(),
                        SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        sbv_low_balance.isOpened(),
                        SharedPreferencesUtil.getEquipmentSportSwitchState(),
                        SharedPreferencesUtil.getEquipmentSedentarySwitchState());

                ToastUtil.showShortToast("设置提醒成功");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sbv_low_balance.setSelectImage(false);
                BusinessManager.setSwitchState(mContext,
                        SharedPreferencesUtil.getEquipmentCallSwitchState(),
                        SharedPreferencesUtil.getEquipmentSmsSwitchState(),
                        SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(),
                        SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        sbv_low_balance.isOpened(),
                        SharedPreferencesUtil.getEquipmentSportSwitchState(),
                        SharedPreferencesUtil.getEquipmentSedentarySwitchState());

                ToastUtil.showShortToast("设置提醒成功");
            }
        });
        ll_wallet_recharge_order.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setRightTitle registered this activity as the listener, so taps on the right title
            // arrive here with this id.
            case R.id.ll_navigation_right://交易明细  点击事件
                JumpActivityUtil.jumpActivity(context, TranDetailActivity.class);
                break;
            case R.id.ll_online_recharge://线上充值 成功点击事件
                // Online recharge is refused with a toast unless the band reports as connected;
                // the recharge-record entry below has no such check.
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    // The boolean tells the presenter which entry made the request: true here for
                    // online recharge, false below for recharge records.
                    walletPresenter.requestRealNameInfo(true);//查询线上充值的各种业务逻辑是否正确
                } else
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                break;
            case R.id.ll_wallet_recharge_order://充值记录 成功点击事件
                walletPresenter.requestRealNameInfo(false);//查询充值记录的各种业务逻辑是否正确
                break;
        }
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);
        int code = event.getCode();
        // Only event code 3001 is acted on; any other code is left to the base class call above.
        if (code == 3001) {// 刷新数据
            walletPresenter.refreshSeData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String equipmentBalance = SharedPreferencesUtil.getEquipmentBalance();//钱包余额
        // An empty or null stored balance is shown as "--".
        tv_wallet_balance.setText(TextUtils.isEmpty(equipmentBalance) ? "--" : equipmentBalance);
        String equipmentCardNumber = SharedPreferencesUtil.getEquipmentCardNumber();//手环的卡号
        //卡号每四位后加一个空格（末尾除外）
        tv_wallet_card_number.setText(TextUtils.isEmpty(equipmentCardNumber) ? "--"
                : equipmentCardNumber.replaceAll(".{4}(?!$)", "$0 "));
        walletPresenter.getCountUnWriteOrder();
        // 仅指定型号的手环才显示手环余额过低时提醒
        boolean isBigWorld = BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel());

        // The reminder row is shown only when the stored model equals BusinessConstant.PAPA_BS;
        // for any other model, including none stored, it is hidden.
        ll_wallet_low_balance_tips.setVisibility(isBigWorld ? View.VISIBLE : View.GONE);
    }

    /**
     * 开启当前Activity
     *
     * @param ctx
     */
    public static void start(Context ctx) {
        // The intent carries no extras; everything the screen shows comes from stored settings and
        // from the presenter.
        Intent intent = new Intent(ctx, WalletActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    public void rechargeAuthorizationGetResult() {
        String zhiHuiAccountNumber = SharedPreferencesUtil.getRechargeZhiHuiAccountNumber();
        // With no stored recharge account the user is sent to authorize first; otherwise the user
        // goes straight to choosing a recharge.
        if (TextUtils.isEmpty(zhiHuiAccountNumber)) {//若充值账号为空
            RechargeAuthorizationActivity.start(this);//跳转至充值授权界面
        } else
            JumpActivityUtil.jumpActivity(context, RechargeSelectActivity.class);
    }

    @Override
    public void rechargeOrderResult() {
        RechargeOrderActivity.start(context);
    }

    @Override
    public void countUnWriteOrder(int unFinishedCount, String content) {
        // A count of zero or less hides the dot, and the text is set whatever the count is.
        if (unFinishedCount > 0)
            iv_wallet_red_point.setVisibility(View.VISIBLE);
        else
            iv_wallet_red_point.setVisibility(View.GONE);

        tv_wallet_unfinished_order.setText(content);
    }

    @Override
    public void setRefreshSeData() {
        String equipmentBalance = SharedPreferencesUtil.getEquipmentBalance();//钱包余额
        // Unlike onResume, this sets the stored value with no "--" fallback, so an empty balance
        // shows blank here.
        tv_wallet_balance.setText(equipmentBalance);
    }

}
