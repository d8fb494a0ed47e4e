/*
 * Tests the transaction-detail screen, which reads the card's recent records from the simulated
 * band's chip. The screen opens from the wallet with a bound band, and the check waits for two
 * rows from the chip. A band that is unbound or refuses to answer must show the same reconnect
 * message instead.
 */
package com.norrerix.travel.ui.wallet.activity;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transaction details: the card's last records read from the band's chip. */
@RunWith(RobolectricTestRunner.class)
public class TranDetailJobsTest {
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

    private static String row(View list, int position, int id) {
        return ((TextView) AppDriver.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void transactionListShowsTheChipsRecords() {
        driver.bindBand();
        WalletActivity wallet = (WalletActivity) driver.start(new Intent(driver.app, WalletActivity.class));
        wallet.findViewById(R.id.ll_navigation_right).performClick();
        TranDetailActivity details = driver.next(TranDetailActivity.class);
        View list = details.findViewById(R.id.parrv_tran_detail);
        RecyclerView rows = list.findViewById(R.id.pull_up_refresh_recycler_view);
        // The list fills only after the chip has answered, so the test waits for exactly its two
        // records.
        BackendServer.idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        assertEquals("消费", row(list, 0, R.id.tv_tran_type));
        assertEquals("2024-03-01 08:30:12", row(list, 0, R.id.tv_tran_time));
        // A spending record shows a minus sign and a recharge record shows a plus sign, each with
        // two decimals.
        assertEquals("-3.00", row(list, 0, R.id.tv_tran_amount));
        assertEquals("充值", row(list, 1, R.id.tv_tran_type));
        assertEquals("+53.00", row(list, 1, R.id.tv_tran_amount));
        // The band's secure element must be powered off again once the records are read.
        assertFalse(driver.band.sePowered);
    }

    @Test
    public void aBandThatCannotBeReadIsReported() {
        TranDetailActivity details = (TranDetailActivity) driver.start(new Intent(driver.app, TranDetailActivity.class));
        // Without a bound band, the message is shown at once.
        assertEquals("您还未连接手环，请连接后重试", text(details, R.id.tv_error_tips));

        driver.bindBand();
        // Bound but refusing to answer, the band gives the same message as having no band at all.
        driver.band.refusing = true;
        TranDetailActivity again = (TranDetailActivity) driver.start(new Intent(driver.app, TranDetailActivity.class));
        assertEquals("您还未连接手环，请连接后重试", text(again, R.id.tv_error_tips));
    }
}
