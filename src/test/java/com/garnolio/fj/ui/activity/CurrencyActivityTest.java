/*
 * Checks the coin shop and its coin history against the test server's record of the signed-in
 * user. The user is looked up by the TOKEN saved in shared preferences. Each test seeds that
 * record's balance, gift coins or coin flow before launching a screen. Robolectric only records
 * the activities the app starts. started() pulls the wanted intent from that record, and a test
 * launches it itself when it needs the next screen.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;

/** The coin shop (balance, coin packages → checkout) and the coin history. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Store.User me;

    @Before
    public void signedIn() {
        SignedIn.start();
        // Finding the user by the saved token means edits to me change what the server returns to
        // this device.
        me = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Drains the queue of started intents on each poll and keeps the last one that targets cls.
     * Other intents taken off the queue are dropped. Returns null if none shows up within 20 s.
     */
    private Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped, since there is no class name to
                // compare.
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theShopShowsMyBalanceAndACoinPackageGoesToCheckout() {
        // A balance of 150 plus 20 gift coins should show as the total 170.
        me.balance = 150;
        me.giftCoin = 20;
        CurrencyActivity shop = AppHost.launch(CurrencyActivity.class).get();

        // The total and the one package row are awaited together, as either may fill in later.
        assertTrue(AppHost.waitFor(() -> "170".equals(shop.getBinding().currencyCoinText.getText().toString())
                && shop.getBinding().recycler.getChildCount() == 1, 20000));
        View row = shop.getBinding().recycler.getChildAt(0);
        assertEquals("100心动币", text(row, R.id.tv_coin));

        row.findViewById(R.id.tv_price).performClick();
        // Tapping the price has to start VipPayActivity with the package's price id, purchase
        // source and title as extras.
        Intent pay = started(VipPayActivity.class);
        assertEquals("3", pay.getStringExtra("priceId"));
        assertEquals("coinPackage", pay.getStringExtra("purchaseSource"));
        assertEquals("100心动币", pay.getStringExtra("title"));
    }

    @Test
    public void theHistoryListsMyCoinLedger() {
        me.coinFlow.clear(); // one account per device: other tests of this JVM may have bought coins
        // Seeds one ledger entry: a task reward of +30 that leaves a balance of 30.
        JsonObject f = new JsonObject();
        f.addProperty("flowId", 1);
        f.addProperty("userId", Long.parseLong(me.id));
        f.addProperty("coinType", 2);
        f.addProperty("changeAmount", 30);
        f.addProperty("afterBalance", 30);
        f.addProperty("bizType", "TASK_REWARD");
        f.addProperty("bizTypeDesc", "任务奖励");
        f.addProperty("scene", "WATCH_AD");
        f.addProperty("sceneDesc", "任务奖励");
        f.addProperty("createTime", "2026-01-02 10:00:00");
        me.coinFlow.add(f);

        CurrencyActivity shop = AppHost.launch(CurrencyActivity.class).get();
        shop.getBinding().currencyDetailsText.performClick();
        // The history screen is launched with the very intent the shop started, so it sees the
        // shop's extras.
        CurrencyDetailsActivity history = AppHost.launch(CurrencyDetailsActivity.class,
                started(CurrencyDetailsActivity.class)).get();

        assertTrue(AppHost.waitFor(() -> history.getBinding().recycler.getChildCount() == 1, 20000));
        View row = history.getBinding().recycler.getChildAt(0);
        // The title is the entry's description with a suffix the screen adds.
        assertEquals("任务奖励（赠送）", text(row, R.id.tv_title));
        // The amount gains a plus sign, and the time drops its seconds from the seeded createTime.
        assertEquals("+30", text(row, R.id.tv_amount));
        assertEquals("2026-01-02 10:00", text(row, R.id.tv_time));
    }
}
