/*
 * Checks the coin timer and the balance rules. A payout deadline is stored as ADD_COINS_TIME in
 * the default preferences; it is paid once when overdue, moved one period ahead and counted down
 * in the status panel. CoinManager refuses spends below zero and reports each change to its static
 * listener.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evroto.spineexercises.content.CoinTimer;
import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.data.CoinManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The coin timer and the balance rules. */
public class CoinsTest extends AppHarness {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void paysAnOverduePayoutAtStartAndCountsDownEachSecond() throws Exception {
        // A deadline 1 ms after the epoch is long overdue, so starting the app pays out.
        prefs().edit().putLong("ADD_COINS_TIME", 1).apply();
        startApp();
        waitUntil("the status panel", () -> panel().getVisibility() == View.VISIBLE);
        assertEquals("14", panel().balanceText.getText().toString());
        long deadline = prefs().getLong("ADD_COINS_TIME", -1);
        // The new deadline is two hours on, within 2 s, so the panel counts down from 01:59:5x.
        assertEquals(System.currentTimeMillis() + 2 * HOUR, deadline, 2000);
        String shown = panel().label.getText().toString();
        assertTrue(shown, shown.matches("01:59:5\\d"));
        // A real 1.1 s sleep plus a second of looper time lets the countdown tick, so the label
        // changes.
        Thread.sleep(1100);
        idle(1000);
        assertNotEquals(shown, panel().label.getText().toString());

        // After a restart the deadline is not yet due, so neither the balance of 14 nor the stored
        // deadline may change.
        controller.pause().stop().destroy();
        startApp();
        waitUntil("the status panel", () -> panel().getVisibility() == View.VISIBLE);
        assertEquals("14", panel().balanceText.getText().toString());
        assertEquals(deadline, prefs().getLong("ADD_COINS_TIME", -1));
    }

    @Test
    public void timerPaysAnOverdueDeadlineOnceAndStoresTheNextOnePeriodAhead() {
        // A period of 1 and 2 coins per payout. A first run with no stored deadline pays nothing
        // and stores now plus one hour.
        AppConfig.addCoinsPeriod = 1;
        AppConfig.addCoinsPeriodCount = 2;
        AppConfig.startBalance = 5;
        CoinManager coins = new CoinManager(RuntimeEnvironment.getApplication());
        new CoinTimer(RuntimeEnvironment.getApplication(), coins);
        assertEquals(5, coins.getBalance());
        assertEquals(System.currentTimeMillis() + HOUR, prefs().getLong("ADD_COINS_TIME", -1), 1000);

        // A deadline three hours past pays 2 coins only once, not three times, giving 5 + 2 = 7.
        // The next deadline is now plus one hour, not the old deadline plus one.
        prefs().edit().putLong("ADD_COINS_TIME", System.currentTimeMillis() - 3 * HOUR).apply();
        new CoinTimer(RuntimeEnvironment.getApplication(), coins);
        assertEquals(7, coins.getBalance());
        assertEquals(System.currentTimeMillis() + HOUR, prefs().getLong("ADD_COINS_TIME", -1), 1000);
    }

    @Test
    public void refusesASpendBelowZeroAndTellsTheListenerOfEachChange() {
        AppConfig.startBalance = 5;
        CoinManager coins = new CoinManager(RuntimeEnvironment.getApplication());
        final int[] heard = {-1};
        CoinManager.setListener((change, balance) -> heard[0] = balance);
        // Spending 6 from 5 is refused, keeps the balance and does not call the listener. Spending
        // exactly 5 down to 0 is allowed and heard.
        assertFalse(coins.changeBalance(-6));
        assertEquals(5, coins.getBalance());
        assertEquals(-1, heard[0]);
        assertTrue(coins.changeBalance(-5));
        assertEquals(0, heard[0]);
        assertTrue(coins.changeBalance(3));
        assertEquals(3, coins.getBalance());
        assertEquals(3, heard[0]);
    }
}
