/*
 * Checks where SplashActivity sends a consented user next. Each test starts a new process, records
 * consent, optionally preloads prefs or cuts the network, launches the splash, and waits up to 30
 * s for the next started activity. Which prefs are preloaded decides the route.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import app.consent.PrivacyNotice;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The splash ad for a no-risk user, then the routing of jumpToNext. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startProcess();
        PrivacyNotice.recordConsent(context);
    }

    private Intent waitForNextActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        // Returns null if nothing is started within 30 s; the lambda keeps the intent it takes off
        // the queue.
        AppHost.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    private boolean splashAdReported() {
        for (JsonObject e : AppHost.server().events("AD/syncAdRecord")) {
            // Matches the tag anywhere in each event's JSON text, not in one named field.
            if (e.toString().contains("AI_LOAD_SPLASH")) return true;
        }
        return false;
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void aNoRiskUserSeesTheSplashAdAndIsSentToTheFrontAdGate() {
        SplashActivity splash = AppHost.launch(SplashActivity.class).get();

        Intent next = waitForNextActivity();
        assertEquals(SplashAdsActivity.class.getName(), next.getComponent().getClassName());
        // The gate is started with initAllConfigSuccess true, unlike the direct fallback start in
        // SplashAdsActivityTest.
        assertTrue(next.getBooleanExtra("initAllConfigSuccess", false));
        assertTrue("splash ad events reach AD/syncAdRecord", splashAdReported());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheFrontAdsUsedUpAFirstRunGoesToGuidance() {
        // Preloads an open time of now, one look and FIRST_LOOK_ADS true, the values the gate
        // leaves after its third ad; with these the splash must skip the gate.
        SharedPrefsUtils.INSTANCE.putLong2(context, "KEY_USER_OPEN_TIME", System.currentTimeMillis());
        SharedPrefsUtils.INSTANCE.putInt2(context, "KEY_USER_LOOK_COUNT", 1);
        SharedPrefsUtils.INSTANCE.putBoolean2(context, "FIRST_LOOK_ADS", true);
        AppHost.launch(SplashActivity.class);

        Intent next = waitForNextActivity();
        assertEquals(GuidanceActivity1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOfflineStartGoesOnOnceTheNetworkIsBack() {
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Keeps the current network info to restore later, then reports no active network, so the
        // splash must show its offline toast.
        shadowOf(network).setActiveNetworkInfo(null);
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.waitFor(() -> "网络未连接".equals(SignedIn.toast()), 20000));

        // Restoring connectivity, with no tap, must be enough for the splash to start its next
        // activity.
        shadowOf(network).setActiveNetworkInfo(online);
        assertNotNull("the splash goes on by itself", waitForNextActivity());
    }
}
