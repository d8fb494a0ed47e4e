/*
 * Tests the recharge flow with a simulated band named "PAPA-BS" that is bound and authorised. On
 * the select screen, paying by Alipay leaves the server order unpaid, so each load test marks the
 * order paid on the server and opens the result screen directly. Those tests control the band's
 * failing commands, the server's down paths and its blacklist to cover success, an undone write, a
 * lost acceptance and a refused card. Order status reads 0 when nothing was loaded, 1 when the
 * card was written but not accepted, and 2 once accepted.
 */
package com.norrerix.travel.ui.wallet.activity;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Recharge: amount and pay on the select screen (billing stays unpaid), then loading a paid order onto the card. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
        driver.startBand("PAPA-BS");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Every test needs a bound, authorised band; the screen is usable only after the 校验成功 toast,
     * so callers get it after that point.
     */
    private RechargeSelectActivity select() {
        driver.bindBand();
        WalletJobsTest.authorize(driver);
        RechargeSelectActivity select = (RechargeSelectActivity) driver.start(new Intent(driver.app, RechargeSelectActivity.class));
        BackendServer.idleUntil(() -> ShadowToast.showedToast("校验成功"));
        return select;
    }

    /** Chooses 50, pays by Alipay (unpaid), and answers the order the server made. */
    private String unpaidOrderOf50(RechargeSelectActivity select) {
        select.findViewById(R.id.tv_money_50).performClick();
        assertEquals("确认支付\u00a0￥50", text(select, R.id.tv_recharge_submit));
        select.findViewById(R.id.tv_recharge_submit).performClick();
        BackendServer.idleUntil(() -> ShadowToast.showedToast("支付失败"));
        List<Map<String, Object>> orders = driver.server.orders();
        assertEquals(1, orders.size());
        return (String) orders.get(0).get("orderNo");
    }

    /** The result screen for a paid order, opened as the select screen opens it after a paid query. */
    private RechargeResultActivity resultOfPaid(RechargeSelectActivity select, String orderNo) {
        driver.server.markPaid(orderNo);
        RechargeResultActivity.start(select, "50", orderNo, -1);
        return driver.next(RechargeResultActivity.class);
    }

    private Map<String, Object> order() {
        return driver.server.orders().get(0);
    }

    /**
     * Waits up to 30000 for the content to be visible and for the given title, because loading
     * runs through several band and server steps.
     */
    private void awaitResult(RechargeResultActivity result, String title) {
        BackendServer.idleUntil(() -> result.findViewById(R.id.ll_recharge_result_content).getVisibility() == View.VISIBLE
                && title.equals(text(result, R.id.tv_recharge_result_title)), 30000);
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndTheBalanceUnchanged() {
        RechargeSelectActivity select = select();
        // The 19-digit card number is shown in groups of four, with a group of three at the end.
        assertEquals("3104 0000 0001 2345 678", text(select, R.id.tv_select_card_no));
        unpaidOrderOf50(select);

        Map<String, Object> order = order();
        assertEquals("50", order.get("amount"));
        assertEquals(1, order.get("payType"));
        // payType 1 with payStatus 0: an Alipay order that stays unpaid, and the band's 5000 cents
        // (50.00) are untouched.
        assertEquals(0, order.get("payStatus"));
        assertEquals(driver.band.cardNumber, order.get("aliasCode"));
        assertEquals(5000, driver.band.balanceCents);
        // A null next activity means that no result screen was opened for the unpaid order.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    @Test
    public void amountsThatWouldPassTheCapAreDisabled() {
        // A balance of 950.00: adding 50 reaches 1000.00 and stays enabled, while 100 would reach
        // 1050.00 and is disabled. So the cap lies at or above 1000 and below 1050.
        driver.band.balanceCents = 95000;
        RechargeSelectActivity select = select();
        assertTrue(select.findViewById(R.id.tv_money_50).isEnabled());
        assertFalse(select.findViewById(R.id.tv_money_100).isEnabled());
        assertFalse(select.findViewById(R.id.tv_money_500).isEnabled());
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_amount_tip).getVisibility());
    }

    @Test
    public void thePreselectedAmountIsNotPaidOnceItWouldPassTheCap() {
        // A balance of 990.00 disables even 20, since that would reach 1010.00. Tapping submit
        // with the preselected amount must then start nothing.
        driver.band.balanceCents = 99000;
        RechargeSelectActivity select = select();
        assertFalse(select.findViewById(R.id.tv_money_20).isEnabled());
        AppDriver.tap(select.findViewById(R.id.tv_recharge_submit));
        // no payment is begun: no "creating payment" dialog and no order
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives a stray request time to arrive before the count of zero is trusted.
        driver.idleFor(100);
        assertEquals(0, driver.server.requests("/recharge/createOrder"));
    }

    @Test
    public void payingNeedsWeChatForWeChatPayAndBluetoothOn() {
        RechargeSelectActivity select = select();
        // No WeChat is installed under the test runtime, so choosing WeChat pay ends in that toast
        // before any request is made.
        select.findViewById(R.id.rb_recharge_select_wechart_pay).performClick();
        select.findViewById(R.id.tv_recharge_submit).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.rb_recharge_select_alipay).performClick();
        // With Alipay chosen but Bluetooth off, neither the precheck nor the order creation may
        // reach the server.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        select.findViewById(R.id.tv_recharge_submit).performClick();
        assertEquals("蓝牙未开启", ShadowToast.getTextOfLatestToast());
        driver.idleFor(100);
        assertEquals(0, driver.server.requests("/recharge/precheck"));
        assertEquals(0, driver.server.requests("/recharge/createOrder"));
    }

    @Test
    public void weChatsPayAnswerReachesTheSelectScreen() {
        select();
        // WeChat calls the app back through its SDK channel with the pay answer.
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The callback is addressed to this app's WXPayEntryActivity and carries a user-cancelled
        // PayResp written into the bundle.
        args.targetPkgName = driver.app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        args.bundle = new Bundle();
        cancelled.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(driver.app, args);
        WXPayEntryActivity entry = WalletJobsTest.nextOnceStarted(driver, WXPayEntryActivity.class);
        // The entry screen must finish itself and pass the answer on, which then shows as 支付取消 on
        // the select screen.
        assertTrue(entry.isFinishing());
        BackendServer.idleUntil(() -> ShadowToast.showedToast("支付取消"));
    }

    @Test
    public void aPaidOrderIsLoadedOntoTheCard() {
        RechargeSelectActivity select = select();
        RechargeResultActivity result = resultOfPaid(select, unpaidOrderOf50(select));
        awaitResult(result, "充值成功");
        // 5000 + 5000 cents gives 10000, and status 2 means the server accepted the load.
        assertEquals(10000, driver.band.balanceCents);
        assertEquals(2, order().get("status"));
        assertEquals("50元", text(result, R.id.tv_recharge_result_card_amount));

        // The kept balance is in yuan as "100.0", and the wallet shows it unchanged.
        BackendServer.idleUntil(() -> "100.0".equals(SharedPreferencesUtil.getEquipmentBalance()));
        result.findViewById(R.id.iv_recharge_result_button).performClick();
        WalletActivity wallet = driver.next(WalletActivity.class);
        assertEquals("100.0", text(wallet, R.id.tv_wallet_balance));
    }

    @Test
    public void aFailedWriteIsUndoneAndTheRetryLoadsTheCard() {
        RechargeSelectActivity select = select();
        String orderNo = unpaidOrderOf50(select);
        // The band fails the listed command, so the write is undone: the balance stays at 5000,
        // the status at 0, and a retry button is offered.
        driver.band.failingApdus.add("8052");
        RechargeResultActivity result = resultOfPaid(select, orderNo);
        awaitResult(result, "充值失败");
        assertEquals(5000, driver.band.balanceCents);
        assertEquals(0, order().get("status"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_recharge_result_button).getVisibility());

        // Once the failure is cleared, the same result screen retries and loads the card.
        driver.band.failingApdus.clear();
        result.findViewById(R.id.iv_recharge_result_button).performClick();
        awaitResult(result, "充值成功");
        assertEquals(10000, driver.band.balanceCents);
        assertEquals(2, order().get("status"));
    }

    @Test
    public void aLostAcceptanceIsKeptAndSentAgain() {
        RechargeSelectActivity select = select();
        String orderNo = unpaidOrderOf50(select);
        // The card is written while the acceptance cannot reach the server, so the status stays at
        // 1 and a write-card record is kept locally.
        driver.server.down.add("/recharge/acceptBill");
        RechargeResultActivity result = resultOfPaid(select, orderNo);
        awaitResult(result, "充值成功");
        assertEquals(10000, driver.band.balanceCents);
        assertEquals(1, order().get("status"));
        BackendServer.idleUntil(() -> DatabaseUtil.getWriteCard(orderNo) != null);

        driver.server.down.clear();
        // With the path back up, this click sends the kept acceptance; the record disappears and
        // the status becomes 2. Only after that does the same click open the order list.
        result.findViewById(R.id.tv_recharge_result_order).performClick();
        BackendServer.idleUntil(() -> DatabaseUtil.getWriteCard(orderNo) == null);
        assertEquals(2, order().get("status"));
        result.findViewById(R.id.tv_recharge_result_order).performClick();
        driver.next(RechargeOrderActivity.class);
    }

    @Test
    public void aRefusedCardFailsWithoutRetryAndItsOrderIsOfferedAgain() {
        RechargeSelectActivity select = select();
        String orderNo = unpaidOrderOf50(select);
        // A blacklisted card fails without a retry button, and its paid order stays unloaded.
        driver.server.blacklist(driver.band.cardNumber);
        RechargeResultActivity result = resultOfPaid(select, orderNo);
        awaitResult(result, "充值失败");
        assertTrue(ShadowToast.showedToast("用户异地或者黑名单，暂无法充值"));
        assertEquals(View.GONE, result.findViewById(R.id.iv_recharge_result_button).getVisibility());
        assertEquals(5000, driver.band.balanceCents);

        // Reopening the select screen must offer the pending 50 order in a dialog. Confirming it
        // starts the load with that order number and orderStatus 0.
        driver.start(new Intent(driver.app, RechargeSelectActivity.class));
        BackendServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的手环（" + driver.band.cardNumber + "）有50元的预约充值订单，请尽快完成充值",
                ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(orderNo, next.getStringExtra("orderNumber"));
        assertEquals(0, next.getIntExtra("orderStatus", -1));
    }
}
