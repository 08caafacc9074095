/*
 * Robolectric tests of App's handling of the process coming back to the foreground. After a real
 * splash sign-in, calling App.onStop and then onStart on the process lifecycle owner must record a
 * new AI_GROUND_RETURN_SHOW_INTERS event on AD/syncAdRecord. Once the user info carries a future
 * expireTime, the same steps must record none.
 */
package com.garnolio.fj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import app.consent.PrivacyNotice;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.data.model.remote.user.UserInfoData;
import com.garnolio.fj.ui.activity.SplashActivity;
import com.garnolio.fj.ui.activity.WebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App.onStart: an interstitial when the app comes back to the foreground, none for a VIP user. */
@RunWith(RobolectricTestRunner.class)
public class AppForegroundTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<WebActivity> page;

    @Before
    public void signedIn() {
        AppHost.startProcess();
        PrivacyNotice.recordConsent(context);
        // The user info from before launch is kept so the wait can tell, by reference, that
        // sign-in replaced it with the server's answer.
        UserInfoData before = App.Companion.getUserInfo();
        AppHost.launch(SplashActivity.class);
        // signed in, and the server's user info has been kept
        assertTrue(AppHost.waitFor(() -> !SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", "").isEmpty()
                && App.Companion.isAdEnabled() && App.Companion.getUserInfo() != before, 20000));
    }

    /**
     * Counts by substring over all recorded ad events, so each test compares against a count taken
     * just before its own trigger.
     */
    private int returnInterstitials() {
        int n = 0;
        for (JsonObject e : AppHost.server().events("AD/syncAdRecord")) {
            if (e.toString().contains("AI_GROUND_RETURN_SHOW_INTERS")) n++;
        }
        return n;
    }

    /** The host's process lifecycle: background, then foreground, with the page on top. */
    private void leaveAndComeBack() {
        // The page is launched before the stop and start, so an activity is in front when the
        // foreground callback runs.
        page = AppHost.launch(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", "about:blank"));
        App app = App.Companion.getInstance();
        app.onStop(androidx.lifecycle.ProcessLifecycleOwner.get());
        app.onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
    }

    @Test
    public void comingBackShowsAnInterstitial() {
        int before = returnInterstitials();
        leaveAndComeBack();
        assertTrue(AppHost.waitFor(() -> returnInterstitials() > before, 10000));
    }

    @Test
    public void aVipUserComesBackWithoutOne() {
        App.Companion.getInstance().setUserInfo(
                new Gson().fromJson("{\"expireTime\":\"2099-01-01 00:00:00\"}", UserInfoData.class));
        int before = returnInterstitials();
        leaveAndComeBack();
        // An absence can't be waited for, so the test lets three seconds of work run before
        // checking that the count is unchanged.
        AppHost.settle(3000);
        assertEquals(before, returnInterstitials());
    }
}
