/*
 * Shows one recharge order's details and the actions its state allows. The caller passes the
 * order's list record through start. initBasic saves that order's number to preferences and
 * onDestroy clears it, while every onResume shows a loading view and asks the presenter for the
 * detail. The presenter answers through setOrderDetailShow, which first derives detailStatus and
 * the tracking list, then fills the shared fields and picks one of six state renderers. Each
 * renderer sets the status label, its tracking popup, and the tips and action button for that
 * state.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.RechargeOrderBean;
import com.norrerix.business.http.response.RechargeOrderDetailBean;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;
import com.norrerix.travel.ui.wallet.presenter.RechargeOrderDetailPresenter;
import com.garroto.customview.popup.recharge.RechargeOrderTrackBean;
import com.garroto.customview.popup.recharge.RechargeOrderTrackPopupWindow;
import com.garroto.customview.recycler.ErrorView;
import com.garroto.customview.util.DialogUtil;

import java.util.List;

/**
 * <pre>
 *   desc    : 充值订单详情页面
 * </pre>
 */
public class RechargeOrderDetailActivity extends BaseActivity implements WalletBaseInterface.IRechargeOrderDetailActivity {

    private Context context;
    /**
     * Derived by the presenter from the detail bean in setOrderDetailShow; values 0 to 5 pick a
     * renderer in showRechargeOrderDetail, so it must be assigned before showRechargeOrderStatus
     * runs.
     */
    private int detailStatus;
    private RechargeOrderDetailPresenter rechargeOrderDetailPresenter;
    /**
     * Tracking rows for the popup; the label listeners read this field at tap time, so they show
     * whatever the latest detail load produced.
     */
    private List<RechargeOrderTrackBean> orderTrackBeanList;
    /**
     * Built once in initBasic and reused for every tap on the status label.
     */
    private RechargeOrderTrackPopupWindow rechargeOrderTrackPopupWindow;

    private TextView tv_order_detail_amount;//充值金额
    private TextView tv_order_detail_detail;//明细

    private TextView tv_recharge_order_tips;//提示

    private TextView tv_order_detail_card_number;//充值卡号
    private TextView tv_order_detail_payment_method;//支付方式
    private TextView tv_order_detail_time;//支付时间
    private TextView tv_order_detail_number;//订单号
    private TextView tv_order_detail_order_source;//订单来源

    private TextView tv_order_detail_button;//业务按钮
    private TextView tv_order_detail_button_tips;//业务按钮提示

    private ErrorView ev_recharge_order_detail;
    private LinearLayout ll_recharge_order_detail;

    @Override
    public void initViews() {
        setContentView(R.layout.recharge_order_detail_activity);
        setOrdinaryTitle("订单详情", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        // Clicks on the right title icon come to this activity's onClick, handled under
        // ll_navigation_right.
        setRightTitle(R.drawable.wallet_customer_service, this);
        setTitleBackground(R.color.white);

        tv_order_detail_amount = findViewById(R.id.tv_order_detail_amount);
        tv_order_detail_detail = findViewById(R.id.tv_order_detail_detail);
        tv_recharge_order_tips = findViewById(R.id.tv_recharge_order_tips);
        tv_order_detail_card_number = findViewById(R.id.tv_order_detail_card_number);
        tv_order_detail_payment_method = findViewById(R.id.tv_order_detail_payment_method);
        tv_order_detail_time = findViewById(R.id.tv_order_detail_time);
        tv_order_detail_number = findViewById(R.id.tv_order_detail_number);
        tv_order_detail_button = findViewById(R.id.tv_order_detail_button);
        tv_order_detail_button_tips = findViewById(R.id.tv_order_detail_button_tips);
        tv_order_detail_order_source = findViewById(R.id.tv_order_detail_order_source);
        ev_recharge_order_detail = findViewById(R.id.ev_recharge_order_detail);
        ll_recharge_order_detail = findViewById(R.id.ll_recharge_order_detail);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initBasic() {
        context = this;

        rechargeOrderTrackPopupWindow = new RechargeOrderTrackPopupWindow(context);

        rechargeOrderDetailPresenter = new RechargeOrderDetailPresenter(context, getIBaseView());
        rechargeOrderDetailPresenter.init(this);

        // Reads back the bundle packed by start(); if the bundle or the record is missing, nothing
        // is saved and the stored current order number is left as it was.
        Bundle bundle = getIntent().getBundleExtra("orderDetailBundle");
        if (bundle != null) {

            RechargeOrderBean.RecordsBean recordsBean = (RechargeOrderBean.RecordsBean) bundle.getSerializable("orderDetail");
            if (recordsBean != null) {
                // onDestroy resets this same key when the page closes.
                SharedPreferencesUtil.saveRechargeCurrentOrderNo(recordsBean.getOrderNo());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //显示等待动画
        showOrderDetailLoading(true, "");
        // Runs on every resume, not only the first, so coming back from the recharge result page
        // reloads the order; the content stays hidden behind the loading view until the answer
        // arrives.
        rechargeOrderDetailPresenter.getOrderDetail();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ll_navigation_right:
                // ACTION_DIAL only fills in the dialer, so no call is placed until the user
                // confirms it there.
                DialogUtil.showCustomerServiceDialog(context, "400-555-0100", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:4005550100");
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);
        // Same event mapping as the order list: code 1 ends the recharge, 3001 calls
        // refreshSeData, and other codes only reach the base class.
        switch (event.getCode()) {

            case 1://充值结束
                rechargeOrderDetailPresenter.endRecharge();
                break;
            case 3001:
                rechargeOrderDetailPresenter.refreshSeData();
                break;
        }
    }

    /**
     * Packs the order record into a nested bundle under the two keys initBasic reads back.
     */
    public static void start(Context context, RechargeOrderBean.RecordsBean orderDetail) {
        Intent intent = new Intent(context, RechargeOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderDetail", orderDetail);
        intent.putExtra("orderDetailBundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void setOrderDetailShow(boolean success, RechargeOrderDetailBean rechargeOrderDetailBean) {

        if (success) {

            // Order matters: detailStatus feeds both the tracking list and the renderer switch
            // reached through showRechargeOrderStatus, so it is assigned first.
            detailStatus = rechargeOrderDetailPresenter.getDetailStatus(rechargeOrderDetailBean);
            orderTrackBeanList = rechargeOrderDetailPresenter.getOrderTrackList(detailStatus, rechargeOrderDetailBean);
            showRechargeOrderStatus(rechargeOrderDetailBean);
            // The loader is hidden after rendering, so the content becomes visible already filled
            // in.
            showOrderDetailLoading(false, "");
        } else {

            // On failure the content layout is made visible again, and the error view shows the
            // no-data message.
            showOrderDetailLoading(false, "暂无订单详情数据～");
        }
    }

    private void showOrderDetailLoading(boolean isShow, String message) {

        // isShow true hides the content and shows the loading view; false reverses both.
        ll_recharge_order_detail.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ev_recharge_order_detail.showLoadingView(isShow);
        // An empty message only toggles loading; a non-empty one also shows the error view, for
        // example the no-data text after a failed load.
        if (!TextUtils.isEmpty(message)) {
            ev_recharge_order_detail.showErrorView(0, message);
        }
    }

    public void showRechargeOrderStatus(RechargeOrderDetailBean rechargeOrderDetailBean) {

        // The amount is shown as String.valueOf of the bean's value, with no further formatting.
        tv_order_detail_amount.setText(String.valueOf(rechargeOrderDetailBean.getAmount()));
        tv_order_detail_card_number.setText(rechargeOrderDetailBean.getAliasCode());
        Drawable drawable;
        // Pay type 1 selects the first label and icon; any other value falls to the second.
        if (rechargeOrderDetailBean.getPayType() == 1) {
            tv_order_detail_payment_method.setText("支付宝");
            drawable = ContextCompat.getDrawable(context, R.drawable.wallet_alipay);
        } else {
            tv_order_detail_payment_method.setText("微信");
            drawable = ContextCompat.getDrawable(context, R.drawable.wallet_wechat);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_order_detail_payment_method.setCompoundDrawables(drawable, null, null, null);

        tv_order_detail_time.setText(rechargeOrderDetailBean.getCreateTime());
        String orderNo = rechargeOrderDetailBean.getOrderNo();
        // Shows at most the first 19 characters: a 25-character order number is cut to 19, while a
        // shorter one makes substring throw, and then the full value is shown.
        try {
            orderNo = orderNo.substring(0, 19);
        } catch (Exception e) {
            orderNo = rechargeOrderDetailBean.getOrderNo();
        }
        tv_order_detail_number.setText(orderNo);
        // The order-source row shows the bean's phone value.
        tv_order_detail_order_source.setText(rechargeOrderDetailBean.getPhone());

        showRechargeOrderDetail(rechargeOrderDetailBean);
    }

    public void showRechargeOrderDetail(RechargeOrderDetailBean rechargeOrderDetailBean) {

        // A status outside 0 to 5 matches no case, so the label, tips and button keep whatever the
        // previous render or the layout left.
        switch (detailStatus) {

            case 0://支付成功，等待充值
                waitingRecharge(rechargeOrderDetailBean);
                break;
            case 1://退款中
                refunds();
                break;
            case 2://退款失败
                refundFailure(getResources().getString(R.string.recharge_order_refund_failure));
                break;
            case 3://退款成功
                refundSuccess();
                break;
            case 4://订单存疑
                orderDoubt(rechargeOrderDetailBean);
                break;
            case 5://充值成功
                success();
                break;
        }
    }

    public void waitingRecharge(RechargeOrderDetailBean rechargeOrderDetailBean) {

        tv_order_detail_detail.setText("支付成功，等待充值");
        tv_order_detail_detail.setTextColor(ContextCompat.getColor(this, R.color.yellow));
        // Each renderer replaces the label listener, so only the current state's listener stays
        // attached; all of them open the same tracking popup.
        tv_order_detail_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeOrderTrackPopupWindow.setOrderTrackList(orderTrackBeanList);
                rechargeOrderTrackPopupWindow.showAtBottom((Activity) context);
            }
        });

        tv_recharge_order_tips.setVisibility(View.VISIBLE);
        tv_recharge_order_tips.setText(R.string.recharge_order_wait_recharge);
        tv_order_detail_button.setVisibility(View.VISIBLE);
        tv_order_detail_button.setText("立即充值");
        // The bean captured here belongs to this render; a later reload attaches a new listener
        // that holds the newer bean.
        tv_order_detail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the amount as a string, the full order number rather than the
                // 19-character display, and the raw status to the result page.
                RechargeResultActivity.start(context,
                        String.valueOf(rechargeOrderDetailBean.getAmount()),
                        rechargeOrderDetailBean.getOrderNo(),
                        rechargeOrderDetailBean.getStatus());
            }
        });
        tv_order_detail_button_tips.setVisibility(View.VISIBLE);
        tv_order_detail_button_tips.setText(R.string.recharge_order_wait_recharge_button_tips);
        tv_order_detail_button_tips.setTextColor(ContextCompat.getColor(this, R.color.text_color_five));
    }

    public void refunds() {

        tv_order_detail_detail.setText("退款中");
        tv_order_detail_detail.setTextColor(ContextCompat.getColor(this, R.color.text_color_three));
        tv_order_detail_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeOrderTrackPopupWindow.setOrderTrackList(orderTrackBeanList);
                rechargeOrderTrackPopupWindow.showAtBottom((Activity) context);
            }
        });

        // States with no action hide the tips, button and button tips, so views from an earlier
        // state do not linger.
        tv_recharge_order_tips.setVisibility(View.GONE);
        tv_order_detail_button.setVisibility(View.GONE);
        tv_order_detail_button_tips.setVisibility(View.GONE);
    }

    public void refundFailure(String tips) {

        tv_order_detail_detail.setText("退款失败");
        tv_order_detail_detail.setTextColor(ContextCompat.getColor(this, R.color.red_three));
        tv_order_detail_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeOrderTrackPopupWindow.setOrderTrackList(orderTrackBeanList);
                rechargeOrderTrackPopupWindow.showAtBottom((Activity) context);
            }
        });

        // Only the tips line is shown here, filled with the text passed in; the action button
        // stays hidden.
        tv_recharge_order_tips.setVisibility(View.VISIBLE);
        tv_recharge_order_tips.setText(tips);
        tv_order_detail_button.setVisibility(View.GONE);
        tv_order_detail_button_tips.setVisibility(View.GONE);
    }

    public void refundSuccess() {

        tv_order_detail_detail.setText("退款成功");
        tv_order_detail_detail.setTextColor(ContextCompat.getColor(this, R.color.text_color_three));
        tv_order_detail_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeOrderTrackPopupWindow.setOrderTrackList(orderTrackBeanList);
                rechargeOrderTrackPopupWindow.showAtBottom((Activity) context);
            }
        });

        tv_recharge_order_tips.setVisibility(View.GONE);
        tv_order_detail_button.setVisibility(View.GONE);
        tv_order_detail_button_tips.setVisibility(View.GONE);
    }

    public void orderDoubt(RechargeOrderDetailBean rechargeOrderDetailBean) {

        tv_order_detail_detail.setText("订单存疑");
        tv_order_detail_detail.setTextColor(ContextCompat.getColor(this, R.color.yellow));
        tv_order_detail_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeOrderTrackPopupWindow.setOrderTrackList(orderTrackBeanList);
                rechargeOrderTrackPopupWindow.showAtBottom((Activity) context);
            }
        });

        tv_recharge_order_tips.setVisibility(View.VISIBLE);
        tv_recharge_order_tips.setText(R.string.recharge_order_doubt);
        tv_order_detail_button.setVisibility(View.VISIBLE);
        tv_order_detail_button.setText("重试");
        // Same launch as the button in the waiting state; only the text, the tips string and the
        // tip color differ.
        tv_order_detail_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RechargeResultActivity.start(context,
                        String.valueOf(rechargeOrderDetailBean.getAmount()),
                        rechargeOrderDetailBean.getOrderNo(),
                        rechargeOrderDetailBean.getStatus());
            }
        });
        tv_order_detail_button_tips.setVisibility(View.VISIBLE);
        tv_order_detail_button_tips.setText(R.string.recharge_order_doubt_button_tips);
        tv_order_detail_button_tips.setTextColor(ContextCompat.getColor(this, R.color.main_green));
    }

    public void success() {

        tv_order_detail_detail.setText("充值成功");
        tv_order_detail_detail.setTextColor(ContextCompat.getColor(this, R.color.text_color_three));
        tv_order_detail_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeOrderTrackPopupWindow.setOrderTrackList(orderTrackBeanList);
                rechargeOrderTrackPopupWindow.showAtBottom((Activity) context);
            }
        });

        // INVISIBLE rather than GONE keeps the space of the tips row in the layout, unlike the
        // other states that hide it.
        tv_recharge_order_tips.setVisibility(View.INVISIBLE);
        tv_order_detail_button.setVisibility(View.GONE);
        tv_order_detail_button_tips.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the order number saved in initBasic once the page is destroyed.
        SharedPreferencesUtil.saveRechargeCurrentOrderNo("");
    }
}
