/*
 * Drives three rewarded-ad managers through load, show and close, using recorder callbacks built
 * as dynamic proxies so each test sees which callback methods ran and in what order. Each test
 * opens a page activity on about:blank. loadThenShow then loads with a config for reward-unit,
 * waits for that manager's loaded event, shows the ad and waits for its close event. The first
 * test checks the whole sequence, and the other two check only the relative order of a few events.
 */
package com.garnolio.fj.ad.mirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.mediation.RewardCallback;
import ad.mediation.UnifiedAdController;
import ad.mixed.AdInfo;
import ad.mixed.MixedAdManager;
import android.app.Activity;
import android.content.Intent;
import app.ads.wangmai.RewardVideoAdCallback;
import app.ads.wangmai.WangmaiAdLoader;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.ui.activity.WebActivity;
import com.mirerex.ad.utils.AdAllConfig;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AdGain, Wangmai and YFAds ad managers load a rewarded ad, show it and report the reward, then the close. */
@RunWith(RobolectricTestRunner.class)
public class RewardedProvidersTest {
    /**
     * CopyOnWriteArrayList lets callbacks append from any thread while waitFor and the assertions
     * read the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void adGainRewardedAdRunsThroughUnifiedAdController() {
        Activity page = page();
        UnifiedAdController ads = UnifiedAdController.getInstance();
        // onRewardAdLoadSuccess is the event loadThenShow waits for before it calls show.
        // onRewardAdClosed ends the run.
        loadThenShow(config -> ads.loadRewardAd(page, config, recorder(RewardCallback.class)), "onRewardAdLoadSuccess",
                config -> ads.showRewardAd(page, config), "onRewardAdClosed");
        // The list must match exactly, so a missing, extra or duplicated callback fails this test,
        // unlike the two tests below that only compare positions.
        assertEquals(List.of("onRequest", "onRewardAdLoadSuccess", "onRewardAdLoadCached", "onRewardAdShow",
                "onRewardAdPlayStart", "onRewardAdPlayEnd", "onRewardVerify", "onRewardAdClosed"), events);
    }

    @Test
    public void wangmaiRewardedVideoRunsThroughWangmaiAdLoader() {
        Activity page = page();
        WangmaiAdLoader ads = WangmaiAdLoader.getInstance();
        loadThenShow(config -> ads.loadRewardVideo(page, config, recorder(RewardVideoAdCallback.class)), "onAdLoad",
                config -> ads.showRewardVideo(page, config), "onAdClose");
        // indexOf gives -1 for an absent name. So this check fails when onRewarded is missing, but
        // it still passes when only onExposure is missing.
        assertTrue(events.indexOf("onRewarded") > events.indexOf("onExposure"));
        assertTrue(events.indexOf("onAdClose") > events.indexOf("onRewarded"));
    }

    @Test
    public void yfAdsRewardedVideoRunsThroughMixedAdManager() {
        Activity page = page();
        MixedAdManager ads = MixedAdManager.getInstance();
        loadThenShow(config -> ads.loadReward(page, config, recorder(AdInfo.class)), "onVideoCached",
                config -> ads.showReward(page, config), "onAdClosed");
        assertTrue(events.indexOf("onReward") > events.indexOf("onVideoComplete"));
        assertTrue(events.indexOf("onAdClosed") > events.indexOf("onReward"));
    }

    /** Loads with a config naming an ad unit, waits for the loaded event, shows, waits for the close. */
    private void loadThenShow(Consumer<AdAllConfig> load, String loaded, Consumer<AdAllConfig> show, String closed) {
        AdAllConfig config = new AdAllConfig();
        // The same config object goes to both load and show, so both calls name the same unit.
        config.setAdUnitId("reward-unit");
        load.accept(config);
        // Each step has up to 5 s, and assertTrue fails the test if the named event never arrives.
        assertTrue(AppHost.waitFor(() -> events.contains(loaded), 5000));
        show.accept(config);
        assertTrue(AppHost.waitFor(() -> events.contains(closed), 5000));
    }

    private Activity page() {
        AppHost.startProcess();
        // WebActivity on about:blank gives a resumed activity to host the ad with no page to
        // fetch.
        return AppHost.launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "about:blank")).get();
    }

    /** A callback that records the name of each method called on it. */
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every call, so only methods returning void or an object
        // type work: one with a primitive return type would throw. Calls to toString, equals or
        // hashCode also land here and are recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        }));
    }
}
