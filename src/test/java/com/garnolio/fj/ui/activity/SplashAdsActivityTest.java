/*
 * Walks the front-ad gate, both as a first-run user reaches it from SplashActivity and on its
 * fallback path started directly. setUp records consent so that the splash goes on past the
 * agreement. next polls the application's started activities until one appears, and returns null
 * if none does before the timeout. The first test controls the gate's button through
 * AdManager.lastRewardTime: it sets the field to now so that one tap is dropped, and to 0 so that
 * each later tap goes through. It then checks the label, the next screen and the stored prefs.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import app.consent.PrivacyNotice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The front-ad gate, reached from the splash screen as a first-run user would. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startProcess();
        PrivacyNotice.recordConsent(context);
    }

    private Intent next(long timeout) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        // The one-element array keeps the intent the lambda takes off the queue; it stays null on
        // timeout.
        AppHost.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null, timeout);
        return next[0];
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void aDroppedAdRequestLeavesTheButtonUsableAndThreeAdsOpenTheApp() {
        AppHost.launch(SplashActivity.class);
        Intent gate = next(30000);
        assertEquals(SplashAdsActivity.class.getName(), gate.getComponent().getClassName());

        SplashAdsActivity ads = AppHost.launch(SplashAdsActivity.class, gate).get();
        TextView[] button = new TextView[1];
        assertTrue("the gate's button shows", AppHost.waitFor(() -> {
            // The button comes from the splash module's own R class and is looked up again on
            // every poll, because it may not exist yet when polling begins.
            button[0] = ads.findViewById(com.quatetia.splash.R.id.button);
            return button[0] != null && button[0].isShown() && button[0].isEnabled();
        }, 10000));

        // a tap within the last rewarded ad's 3 s debounce is dropped: a toast, and no answer to the page
        AdManager.lastRewardTime = System.currentTimeMillis();
        button[0].performClick();
        assertEquals("广告获取中，请稍后再试", SignedIn.toast());
        // Each pass waits for the button to be enabled, checks that the label reads i/3 for the ad
        // about to be watched, clears the debounce and taps, so i = 1..3 covers three ads.
        for (int i = 1; i <= 3; i++) {
            assertTrue("the button takes taps again", AppHost.waitFor(button[0]::isEnabled, 10000));
            assertEquals("观看视频后进入 (" + i + "/3)", button[0].getText().toString());
            AdManager.lastRewardTime = 0L; // the user waits out the debounce
            button[0].performClick();
        }

        // After the third ad the gate starts GuidanceActivity1, sets FIRST_LOOK_ADS to true and
        // stores a look count of 1.
        Intent after = next(20000);
        assertNotNull("the gate completes after the third ad", after);
        assertEquals(GuidanceActivity1.class.getName(), after.getComponent().getClassName());
        assertTrue(SharedPrefsUtils.INSTANCE.getBoolean2(context, "FIRST_LOOK_ADS", false));
        assertEquals(1, SharedPrefsUtils.INSTANCE.getInt2(context, "KEY_USER_LOOK_COUNT", 0));
    }

    @Test
    public void theFallbackGateBuiltWhileTheAppIsAwayShowsOnReturn() {
        // initAllConfigSuccess false starts the gate on its fallback path, without going through
        // the splash.
        Intent gate = new Intent(context, SplashAdsActivity.class).putExtra("initAllConfigSuccess", false);
        ActivityController<SplashAdsActivity> ads = AppHost.launch(SplashAdsActivity.class, gate);
        // State is saved and the screen stopped before the fallback timer fires, so the gate is
        // built while the activity is stopped.
        ads.pause().saveInstanceState(new Bundle()).stop();
        AppHost.settle(3000); // the 2.5 s fallback runs while the screen is stopped

        ads.start().resume();
        AppHost.settle(500);
        // A fragment in frame_layout after resuming shows that the fallback gate built in the
        // background was attached.
        assertNotNull(ads.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout));
    }
}
