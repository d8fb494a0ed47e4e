/*
 * Tests the recharge-order list and an order's detail against orders seeded straight into the
 * server for PHONE and CARD. The list loads newest first in pages of ten and fetches the next page
 * when pulled up. The detail screen shows the order, opens a popup with its track, and starts the
 * load screen for a paid order.
 */
package com.norrerix.travel.ui.wallet.activity;

import static com.norrerix.travel.ui.wallet.activity.WalletJobsTest.nextOnceStarted;
import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge orders: the paged list of paid orders and an order's detail with its track. */
@RunWith(RobolectricTestRunner.class)
public class RechargeOrderJobsTest {
    private static final String CARD = "3104000000012345678";
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * payType 1 is the method the detail screen names 支付宝; the order is marked paid straight after
     * it is created.
     */
    private String paidOrder(String amount) {
        String orderNo = driver.server.addOrder(AppDriver.PHONE, CARD, amount, 1);
        driver.server.markPaid(orderNo);
        return orderNo;
    }

    private static String row(View list, int position, int id) {
        return ((TextView) AppDriver.row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items, which include rows not laid out on screen.
     */
    private static int rows(View list) {
        return ((RecyclerView) list.findViewById(R.id.pull_up_refresh_recycler_view)).getAdapter().getItemCount();
    }

    /** The user's finger moves up the list, as when pulling it up for more. */
    private static void pullUp(View list) {
        RecyclerView recycler = list.findViewById(R.id.pull_up_refresh_recycler_view);
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 1500, 0));
        for (int y = 1450; y >= 1200; y -= 50) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500 - y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 200, 1200, 0));
    }

    @Test
    public void paidOrdersAreListedTenAPage() {
        driver.startBand("PAPA-BS");
        driver.bindBand();
        // This unpaid "20" is never listed; the paid orders alone fill the list.
        driver.server.addOrder(AppDriver.PHONE, CARD, "20", 1);
        for (int i = 1; i <= 11; i++) {
            paidOrder(String.valueOf(i * 10));
        }
        WalletActivity wallet = (WalletActivity) driver.start(new Intent(driver.app, WalletActivity.class));
        wallet.findViewById(R.id.ll_wallet_recharge_order).performClick();
        RechargeOrderActivity orders = nextOnceStarted(driver, RechargeOrderActivity.class);
        View list = orders.findViewById(R.id.parrv_order_list);
        BackendServer.idleUntil(() -> rows(list) > 0);
        int firstPage = rows(list);
        // Newest first, the first page holds 110, 100, … , 20, which is ten rows. Row 9 is
        // therefore the paid 20, and only 10 remains for the next page.
        assertEquals("20", row(list, 9, R.id.tv_recharge_order_amount));
        assertEquals("110", row(list, 0, R.id.tv_recharge_order_amount));
        assertEquals("待充值", row(list, 0, R.id.tv_recharge_order_title));
        assertEquals("立即充值", row(list, 0, R.id.tv_recharge_order_do));
        assertEquals("充值卡号 " + CARD, row(list, 0, R.id.tv_recharge_order_card_number));

        pullUp(list);
        // The pull must add exactly one row, the paid 10; a doubled or repeated page would give a
        // different count.
        BackendServer.idleUntil(() -> rows(list) == firstPage + 1);
        assertEquals("10", row(list, 10, R.id.tv_recharge_order_amount));
    }

    @Test
    public void orderDetailShowsItsStatusAndTrack() {
        String orderNo = paidOrder("30");
        RechargeOrderActivity orders = (RechargeOrderActivity) driver.start(new Intent(driver.app, RechargeOrderActivity.class));
        View list = orders.findViewById(R.id.parrv_order_list);
        BackendServer.idleUntil(() -> rows(list) > 0);
        AppDriver.row(list, 0).performClick();
        RechargeOrderDetailActivity detail = driver.next(RechargeOrderDetailActivity.class);
        BackendServer.idleUntil(() -> "支付成功，等待充值".equals(text(detail, R.id.tv_order_detail_detail)));
        assertEquals("30", text(detail, R.id.tv_order_detail_amount));
        assertEquals("支付宝", text(detail, R.id.tv_order_detail_payment_method));
        assertEquals(CARD, text(detail, R.id.tv_order_detail_card_number));
        assertEquals(orderNo, text(detail, R.id.tv_order_detail_number));

        detail.findViewById(R.id.tv_order_detail_detail).performClick();
        PopupWindow track = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(track.isShowing());
        View steps = track.getContentView().findViewById(R.id.rv_order_detail);
        // The track lists steps newest first, and the top row hides its upper connecting line.
        assertEquals("支付成功", row(steps, 0, R.id.tv_order_detail_title));
        assertEquals("订单已提交", row(steps, 1, R.id.tv_order_detail_title));
        assertEquals(View.INVISIBLE, AppDriver.row(steps, 0).findViewById(R.id.iv_order_detail_top_line).getVisibility());
        track.getContentView().findViewById(R.id.tv_order_detail_close).performClick();
        assertFalse(track.isShowing());

        detail.findViewById(R.id.tv_order_detail_button).performClick();
        // The detail button passes the order number, the amount and orderStatus 0 to the load
        // screen.
        Intent load = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(RechargeResultActivity.class.getName(), load.getComponent().getClassName());
        assertEquals(orderNo, load.getStringExtra("orderNumber"));
        assertEquals("30", load.getStringExtra("amount"));
        assertEquals(0, load.getIntExtra("orderStatus", -1));
    }
}
