/*
 * Drives one rewarded unlock from start to finish with the zx provider selected. The test signs in
 * and builds an AdConfig from the AdIdRegistry ids. It initialises AdProviderApi and waits until
 * the current provider is an ad.bridge.AdProvider, then shows a reward ad over a blank
 * WebActivity. The reward callback stores its boolean in an AtomicReference, which the test polls
 * through AppHost.waitFor. Afterwards it reads the records the test server got on AD/syncAdRecord.
 * It checks that a close report names the group and the provider's event id, and that every report
 * of the group shares the task's ad id. tearDown closes what the test launched.
 */
package com.garnolio.fj.ad.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.bridge.AdProvider;
import ad.splash.RewardAdTask;
import adevents.AdInitCallback;
import adprovider.AdProviderApi;
import adsdk.AdConfig;
import adsdk.AdInitParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import app.ads.AdIdRegistry;
import app.ads.AdManager;
import com.garnolio.fj.AdSdk;
import com.garnolio.fj.App;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.ad.AdTrigger;
import com.garnolio.fj.ui.activity.WebActivity;
import com.google.gson.JsonObject;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the zx SDK selected, a rewarded unlock runs through ad.bridge.AdProvider and is reported. */
@RunWith(RobolectricTestRunner.class)
public class ZxProviderTest {
    /**
     * Robolectric's application context, used both to initialise the ad SDK and to build the
     * launch intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void aRewardedUnlockRunsThroughTheZxProvider() {
        SignedIn.start();
        AdIdRegistry ids = AdIdRegistry.INSTANCE;
        // The AdConfig arguments are positional, so all eight ids must stay in the constructor's
        // order.
        AdConfig config = new AdConfig(ids.getAppId(), ids.getTakuKey(), ids.getRewardId(), ids.getInterstitialId(),
                ids.getFeedId(), ids.getBannerId(), ids.getSplashId(), ids.getCsjSplashId());
        // Both callback methods are empty, so a failed init shows up only as the timeout of the
        // wait that follows.
        AdProviderApi.Companion.init(context, AdSdk.Provider.ZX, new AdInitParams(AdSdk.Provider.ZX, config),
                new AdInitCallback() {
                    @Override public void onAdInitSuccess() { }
                    @Override public void onAdInitError(int code, String message) { }
                });
        // Initialisation may finish later, so the test polls for up to 5000 ms until the provider
        // instance is in place, before any ad is shown.
        assertTrue(AppHost.waitFor(() -> AdProviderApi.Companion.getCurrent() instanceof AdProvider, 5000));
        // lastRewardTime is a static field on AdManager, so it is zeroed here rather than keeping
        // whatever an earlier test in this JVM left in it.
        AdManager.lastRewardTime = 0L;
        Activity page = AppHost.launch(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", "about:blank")).get();
        // This stays null until the reward callback runs. The wait below accepts only TRUE, so a
        // false result and no result both fail after 20 s.
        AtomicReference<Boolean> unlocked = new AtomicReference<>();

        // The task carries the trigger value and the group id "group-zx" that the reports are
        // filtered by. Its callback returns kotlin.Unit because the lambda implements a Kotlin
        // function type.
        RewardAdTask task = new RewardAdTask(App.Companion.getAdsViewModel(),
                AdTrigger.AI_SELECT_FIRST_UNLOCK.getValue(), "group-zx", false, -1, null,
                ok -> { unlocked.set(ok); return kotlin.Unit.INSTANCE; });
        AdManager.INSTANCE.showRewardAd(page, task, true, false);

        assertTrue(AppHost.waitFor(() -> Boolean.TRUE.equals(unlocked.get()), 20000));
        // This is read after the unlock, so it is the event id of the provider that served this
        // ad.
        String zxRequestId = AdProviderApi.Companion.getCurrent().getEventId();
        // A matching record must hold all three strings somewhere in its JSON text: the group,
        // AD_CLOSE and the provider's event id.
        assertTrue(AppHost.server().events("AD/syncAdRecord").stream().map(JsonObject::toString)
                .anyMatch(e -> e.contains("group-zx") && e.contains("AD_CLOSE") && e.contains(zxRequestId)));
        // every report of the unlock, its request too, carries the task's own ad id
        assertEquals(Set.of(task.getAdUniqueId()), AppHost.server().events("AD/syncAdRecord").stream()
                .filter(e -> e.toString().contains("group-zx")).map(e -> e.get("adUniqueId").getAsString())
                .collect(Collectors.toSet()));
    }
}
