/*
 * Drives the main page's startup dialogs against the test server: a forced version update, the
 * one-time new-user gift, the home dialog chain and the first-unlock dialog. Each test starts
 * signed in with the gift marked as already shown and closes everything afterwards through
 * AppHost. The static helpers read back what happened: showing finds a visible dialog of a given
 * type, nextStarted finds the next explicitly targeted activity, and behaviours counts reported
 * behaviour events for one trigger. NewTaskTest reuses showing.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.dialog.NewUserGiftDialog;
import com.garnolio.fj.ui.dialog.UpdataDialog;
import com.garnolio.fj.ui.dialog.home.FirstUnlockDialog;
import com.garnolio.fj.ui.dialog.home.HomeFlickerDialog;
import com.garnolio.fj.ui.dialog.home.HomeMaskLayerDialog;
import com.garnolio.fj.ui.dialog.home.HomeSceneIntoDialog;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A newer version, the new-user gift, and the home dialog chain and first unlock. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        SignedIn.start();
        // the first-start gift stays away, but for its own test (its manager keeps one "showing" flag per process)
        SharedPrefsUtils.INSTANCE.putBoolean2(context, "key_new_user_gift_shown", true);
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The loop does not stop at the first match, so the last matching dialog in shown
            // order wins. If none is of the type and still showing, the result is null.
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents with no component, such as a view intent for a link, are skipped. The result is
        // the class name of the first explicit intent, or null once the started-activity queue is
        // empty.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    private static long behaviours(String trigger) {
        // The trigger is matched with its quotes around it, so counting
        // AI_HOME_FLICKER_DIALOG_SHOW does not also count an event whose quoted name only begins
        // with those characters.
        return AppHost.server().events("behavior/add").stream()
                .filter(e -> e.toString().contains("\"" + trigger + "\"")).count();
    }

    @Test
    public void aNewerVersionOffersItsDownloadAndAForcedOneClosesTheMainPage() {
        JsonObject newer = new JsonObject();
        newer.addProperty("versionCode", "500");
        newer.addProperty("apkPath", "https://download.example/fj-5.0.0.apk");
        newer.addProperty("isForceUpdate", true);
        newer.addProperty("updateMsg", "修复已知问题");
        newer.addProperty("tksyVersionUpdateSubChannelId", 7);
        // Every versionUpdate request now returns this forced update with version code 500. The
        // finally block puts the route back so later tests in the same process see no update.
        AppHost.server().route("system/versionUpdate", c -> newer);
        try {
            MainActivity main = AppHost.launch(MainActivity.class).get();
            assertTrue(AppHost.waitFor(() -> showing(UpdataDialog.class) != null, 20000));
            UpdataDialog dialog = showing(UpdataDialog.class);
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

            // A forced update opens the download link in a view intent, and the dialog has to stay
            // up. Only the cancel button, which finishes the main page, gets the user past it.
            dialog.findViewById(R.id.sure).performClick();
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://download.example/fj-5.0.0.apk", browser.getDataString());
            assertTrue("a forced update stays on screen", dialog.isShowing());

            dialog.findViewById(R.id.cancel).performClick();
            assertTrue(main.isFinishing());
        } finally {
            AppHost.server().route("system/versionUpdate", c -> null); // the seed's own version: nothing newer
        }
    }

    @Test
    public void theNewUserGiftShowsOnceAndBuyOpensItsCheckout() {
        // This overrides the @Before flag so the gift dialog can appear. The assertion after the
        // dialog shows checks that showing it sets the flag back to true.
        SharedPrefsUtils.INSTANCE.putBoolean2(context, "key_new_user_gift_shown", false);
        AppHost.launch(MainActivity.class);
        assertTrue(AppHost.waitFor(() -> showing(NewUserGiftDialog.class) != null, 20000));
        assertTrue(SharedPrefsUtils.INSTANCE.getBoolean2(context, "key_new_user_gift_shown", false));

        showing(NewUserGiftDialog.class).findViewById(R.id.button).performClick();
        // This is a one-element array because the lambda cannot assign a local variable. Each poll
        // drains every started activity and keeps the VipPayActivity intent if one has been
        // started.
        Intent[] pay = new Intent[1];
        assertTrue(AppHost.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (VipPayActivity.class.getName().equals(next.getComponent().getClassName())) pay[0] = next;
            }
            return pay[0] != null;
        }, 20000));
        assertEquals("giftNewUser", pay[0].getStringExtra("purchaseSource"));
        assertEquals("4", pay[0].getStringExtra("priceId"));
        assertEquals("新人礼包", pay[0].getStringExtra("title"));
        assertTrue(AppHost.waitFor(() -> behaviours("AI_GIFT_BUY_CLICK") == 1, 20000));

        // the first-start gift is shown once: a second main page asks nothing
        int asks = AppHost.server().events("content/member/gift-new-user/purchase-status").size();
        AppHost.launch(MainActivity.class);
        AppHost.settle(1500);
        assertEquals(asks, AppHost.server().events("content/member/gift-new-user/purchase-status").size());
    }

    /** The home page's dialogs as it starts, once the day's task popup has been seen (no gift either). */
    private static HomeFlickerDialog homePageDialog() {
        // Storing the current time as the task popup's last showing keeps the day's new-task popup
        // from opening, which leaves the flicker dialog as the first one.
        SharedPrefsUtils.INSTANCE.putLong(RuntimeEnvironment.getApplication(), "key_new_task_dialog_show_time", System.currentTimeMillis());
        AppHost.launch(MainActivity.class);
        assertTrue(AppHost.waitFor(() -> showing(HomeFlickerDialog.class) != null, 20000));
        // Clearing what the launch started means nextStarted only sees activities started by taps
        // in the dialogs.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return showing(HomeFlickerDialog.class);
    }

    @Test
    public void theHomePageLeadsThroughItsDialogsToTheHallOfFameOrTheSceneList() {
        homePageDialog().findViewById(R.id.back).performClick();
        HomeSceneIntoDialog scene = showing(HomeSceneIntoDialog.class);
        assertNotNull("closing the flicker dialog leads on", scene);
        scene.findViewById(R.id.back).performClick();
        HomeMaskLayerDialog mask = showing(HomeMaskLayerDialog.class);
        assertNotNull("closing the scene dialog leads on", mask);
        mask.findViewById(R.id.sure).performClick();
        assertEquals(HallOfFameActivity.class.getName(), nextStarted());
        // Each of the three behaviours is expected exactly once for one pass through the chain.
        assertTrue(AppHost.waitFor(() -> behaviours("AI_HOME_MASK_LAYER_CLICK") == 1
                && behaviours("AI_HOME_FLICKER_DIALOG_SHOW") == 1 && behaviours("AI_HOME_FLICKER_DIALOG_CLOSE") == 1, 20000));

        // picking an item ends the chain
        homePageDialog().findViewById(R.id.scene).performClick();
        assertEquals(SceneListActivity.class.getName(), nextStarted());
        assertEquals(null, showing(HomeSceneIntoDialog.class));
    }

    @Test
    public void theFirstUnlockDialogCompletesAfterThreeRewardedAds() {
        MainActivity main = AppHost.launch(MainActivity.class).get();
        // The page gets 500 ms to settle before the dialog is opened directly, bypassing whatever
        // would normally trigger it.
        AppHost.settle(500);
        main.showFirstUnlockDialog();
        FirstUnlockDialog dialog = showing(FirstUnlockDialog.class);
        for (int i = 1; i <= 3; i++) {
            // A fresh baseline before each tap, so each pass waits for its own progress report
            // rather than one left over from an earlier ad.
            long before = behaviours("AI_ADS_PROGRESS_UPDATE");
            // The last-reward time is reset to zero before every tap, so each of the three taps
            // starts from the same state.
            AdManager.lastRewardTime = 0L;
            dialog.findViewById(R.id.button).performClick();
            assertTrue("rewarded ad " + i, AppHost.waitFor(() -> behaviours("AI_ADS_PROGRESS_UPDATE") > before, 20000));
        }
        assertFalse(dialog.isShowing());
        assertTrue(SharedPrefsUtils.INSTANCE.getBoolean2(context, "FIRST_LOOK_ADS", false));
        assertTrue(AppHost.waitFor(() -> behaviours("AI_ADS_COMPLETE") == 1, 20000));
        List<JsonObject> records = AppHost.server().events("AD/syncAdRecord");
        // At least three ad records must mention the first-rewarded placement, one for each ad
        // watched.
        assertTrue(records.stream().filter(e -> e.toString().contains("AI_FIRST_REWARDED")).count() >= 3);
    }
}
