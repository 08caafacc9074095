/*
 * Checks that VistaAdManager requests ads from the test server and drives its listeners for a feed
 * ad and for a rewarded ad. The listeners are dynamic proxies that record each method name, and
 * the proxy also keeps any single RewardInfo argument. The feed test loads with a config naming
 * feed-unit and a container, waits for onResourceReady, shows the ad and inspects the view placed
 * in the container. The rewarded test shows the ad, waits for onRewardVerify, checks the reward,
 * then clicks the ad view's close button.
 */
package com.garnolio.fj.ad.vista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.feed.FeedListener;
import ad.feed.RewardListener;
import ad.feed.VistaAdManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.ui.activity.WebActivity;
import com.mirerex.ad.utils.AdAllConfig;
import com.zenvero.advista.mob.ad.listener.RewardInfo;
import com.zenvero.advista.mob.view.BaseRewardVideoAdView;
import com.zenvero.advista.mob.view.FeedsAdView;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VistaAdManager loads advista ads from the ad server: a feed ad shows in the app's container, a rewarded ad grants its reward. */
@RunWith(RobolectricTestRunner.class)
public class VistaAdManagerTest {
    /**
     * CopyOnWriteArrayList lets callbacks append from any thread while the test reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * volatile makes a reward stored by a listener on another thread visible to the assertions on
     * the test thread.
     */
    private volatile RewardInfo reward;

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void feedAdLoadsAndShowsItsTitleInTheContainer() {
        Activity page = page();
        FrameLayout container = new FrameLayout(page);
        // A fixed height of 600 gives the container a size, so the ad view inside it can pass the
        // isShown check below.
        page.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        AdAllConfig config = new AdAllConfig();
        config.setAdUnitId("feed-unit");
        // The config carries the container, and the ad view is expected as its first child once
        // showFeedAd runs.
        config.setViewGroup(container);
        VistaAdManager.getInstance().loadFeedAd(page, config, recorder(FeedListener.class));
        assertTrue(AppHost.waitFor(() -> events.contains("onResourceReady"), 5000));
        VistaAdManager.getInstance().showFeedAd(page, config);

        // This is checked straight after showFeedAd without a wait, and the list must be exactly
        // these three, so showing adds no callback before it returns.
        assertEquals(List.of("onRequest", "onAdLoaded", "onResourceReady"), events);
        // The first advista/ad request the server logged must carry this config's unit as spos_id.
        assertEquals("feed-unit", AppHost.server().events("advista/ad").get(0).get("spos_id").getAsString());
        View ad = container.getChildAt(0);
        assertTrue(ad instanceof FeedsAdView);
        assertEquals("Advista Ad", ((FeedsAdView) ad).titleView.getText().toString());
        // isShown also requires the container and the page above it to be visible and attached.
        assertTrue(ad.isShown());
    }

    @Test
    public void rewardedAdGrantsItsRewardThenCloses() {
        Activity page = page();
        AdAllConfig config = new AdAllConfig();
        config.setAdUnitId("reward-unit");
        VistaAdManager.getInstance().loadRewardAd(page, config, recorder(RewardListener.class));
        assertTrue(AppHost.waitFor(() -> events.contains("onResourceReady"), 5000));
        VistaAdManager.getInstance().showRewardAd(page, config);

        assertTrue(AppHost.waitFor(() -> events.contains("onRewardVerify"), 5000));
        // The cast fails if the loaded ad's view is not a BaseRewardVideoAdView.
        BaseRewardVideoAdView view = (BaseRewardVideoAdView) VistaAdManager.getInstance().peekRewardAd().adView;
        // reward was stored by the proxy from the RewardInfo it received. If no such argument
        // came, it is null and this line throws.
        assertEquals(1, reward.rewardAmount);
        assertEquals("unlock", reward.rewardName);
        assertTrue(reward.rewardValid);
        // performClick runs the close button's listener on this thread. The list is checked right
        // away, so onAdClosed must be recorded before the click returns.
        view.closeView.performClick();
        assertEquals(List.of("onRequest", "onAdLoaded", "onResourceReady", "onAdExposure", "onRewardVerify", "onAdClosed"), events);
    }

    private Activity page() {
        AppHost.startProcess();
        return AppHost.launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "about:blank")).get();
    }

    /** A listener that records the name of each method called on it, and the reward it is given. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName());
            // A call stores the reward only when it has exactly one argument and that argument is
            // a RewardInfo. For methods without parameters, Proxy passes null as args.
            if (args != null && args.length == 1 && args[0] instanceof RewardInfo) reward = (RewardInfo) args[0];
            return null;
        }));
    }
}
