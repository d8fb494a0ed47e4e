package com.norrerix.travel.ui.wallet.activity;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet screen: card and balance from the band's chip, unfinished orders, low-balance reminder, recharge entry. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * A new driver is made for each test, so server state, band state and preferences do not carry
     * over between tests.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Every test starts logged in, with a band advertising as PAPA-BS; each test binds it only
        // when it needs a card.
        driver.loggedIn();
        driver.startBand("PAPA-BS");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server and band from one test do not outlive it.
        driver.stop();
    }

    /** The real-name account opened on the authorization screen, where the recharge entry first leads. */
    static void authorize(AppDriver driver) {
        Activity auth = driver.start(new Intent(driver.app, RechargeAuthorizationActivity.class));
        auth.findViewById(R.id.iv_authorization_button).performClick();
        // The button's result comes back by callback, so the test waits until the screen finishes
        // itself before it asserts.
        BackendServer.idleUntil(auth::isFinishing);
        // getNextStartedActivity consumes the queued intent, so a caller that needs the started
        // activity itself should use nextOnceStarted.
        assertEquals(RechargeSelectActivity.class.getName(),
                shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next activity the app starts once its HTTP or band callback has landed. */
    static <T extends Activity> T nextOnceStarted(AppDriver driver, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so driver.next can still take it
        // afterwards.
        BackendServer.idleUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null);
        return driver.next(type);
    }

    private WalletActivity wallet() {
        // Each call starts a new WalletActivity, which lets a test open the screen again after
        // changing server state.
        return (WalletActivity) driver.start(new Intent(driver.app, WalletActivity.class));
    }

    @Test
    public void walletShowsTheChipsCardAndBalanceAndRefreshes() {
        driver.bindBand();
        WalletActivity wallet = wallet();
        assertEquals("3104 0000 0001 2345 678", text(wallet, R.id.tv_wallet_card_number));
        assertEquals("50.0", text(wallet, R.id.tv_wallet_balance));

        // After the chip's balance changes to 12345 cents, the posted event makes the screen show
        // 123.45.
        driver.band.balanceCents = 12345;
        EventBusUtil.post(3001);
        BackendServer.idleUntil(() -> "123.45".equals(text(wallet, R.id.tv_wallet_balance)));
    }

    @Test
    public void paidOrdersNotYetLoadedShowAsUnfinished() {
        driver.bindBand();
        String card = driver.band.cardNumber;
        driver.server.addOrder(AppDriver.PHONE, card, "30", 1);
        WalletActivity wallet = wallet();
        // Waits for the count request to reach the server before it checks the label, so the label
        // is not read too early.
        BackendServer.idleUntil(() -> driver.server.requests("/recharge/getCountUnWriteOrder") == 1);
        BackendServer.idleUntil(() -> "查询充值订单".equals(text(wallet, R.id.tv_wallet_unfinished_order)));
        assertEquals(View.GONE, wallet.findViewById(R.id.iv_wallet_red_point).getVisibility());

        // Only the second order is paid, so exactly one order counts as unfinished when the screen
        // is opened again.
        driver.server.markPaid(driver.server.addOrder(AppDriver.PHONE, card, "50", 1));
        WalletActivity again = wallet();
        BackendServer.idleUntil(() -> "该卡有1笔未完成订单".equals(text(again, R.id.tv_wallet_unfinished_order)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_wallet_red_point).getVisibility());
    }

    @Test
    public void lowBalanceReminderIsSwitchedOnTheBand() {
        driver.bindBand();
        WalletActivity wallet = wallet();
        View reminder = wallet.findViewById(R.id.sbv_low_balance);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_wallet_low_balance_tips).getVisibility());

        // Each click flips the reminder. Slot 5 of the band's switches and the stored preference
        // both go to 1 and then back to 0.
        reminder.performClick();
        assertEquals(1, driver.band.switches[5]);
        assertTrue(SharedPreferencesUtil.getEquipmentLowMoneySwitchState());
        reminder.performClick();
        assertEquals(0, driver.band.switches[5]);
        assertFalse(SharedPreferencesUtil.getEquipmentLowMoneySwitchState());
        assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeLeadsToAuthorizationUntilTheAccountIsOpened() {
        driver.bindBand();
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.ll_online_recharge).performClick();
        // No recharge account exists yet, so the recharge entry leads to the authorization screen.
        RechargeAuthorizationActivity auth = nextOnceStarted(driver, RechargeAuthorizationActivity.class);

        auth.findViewById(R.id.iv_authorization_button).performClick();
        BackendServer.idleUntil(auth::isFinishing);
        driver.next(RechargeSelectActivity.class);
        String account = SharedPreferencesUtil.getRechargeZhiHuiAccountNumber();
        assertTrue(account.startsWith("ZH"));

        wallet.findViewById(R.id.ll_online_recharge).performClick();
        // Once the account exists, the entry goes straight to the amount screen and the account
        // number stays the same.
        nextOnceStarted(driver, RechargeSelectActivity.class);
        assertEquals(account, SharedPreferencesUtil.getRechargeZhiHuiAccountNumber());
    }

    @Test
    public void rechargeNeedsTheConnectedBandAndItsCard() {
        // With no bound band there is no card, so the balance shows the placeholder.
        WalletActivity wallet = wallet();
        assertEquals("--", text(wallet, R.id.tv_wallet_balance));
        wallet.findViewById(R.id.ll_online_recharge).performClick();
        assertEquals("您还未连接手环，请连接后重试", ShadowToast.getTextOfLatestToast());
        // The recharge entry stops before any occupancy check is sent to the server.
        assertEquals(0, driver.server.requests("/device/checkIsOccupy"));

        wallet.findViewById(R.id.ll_wallet_recharge_order).performClick();
        // With no card number, the server's occupancy check answers 0, which means not a card of
        // this platform. The orders entry then shows this toast, never asks for the account and
        // starts no screen.
        BackendServer.idleUntil(() -> "此卡非本平台发售，不可操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, driver.server.requests("/bleUser/getInfo"));
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }
}
