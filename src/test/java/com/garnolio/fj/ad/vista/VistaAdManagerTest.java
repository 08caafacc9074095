package com.garnolio.fj.ad.vista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.feed.FeedListener;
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
import com.zenvero.advista.mob.view.FeedsAdView;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VistaAdManager loads an advista feed ad from the ad server and shows its view in the app's container. */
@RunWith(RobolectricTestRunner.class)
public class VistaAdManagerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void feedAdLoadsAndShowsItsTitleInTheContainer() {
        AppHost.startProcess();
        Activity page = AppHost.launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "about:blank")).get();
        FrameLayout container = new FrameLayout(page);
        page.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        AdAllConfig config = new AdAllConfig();
        config.setAdUnitId("feed-unit");
        config.setViewGroup(container);
        FeedListener listener = (FeedListener) Proxy.newProxyInstance(FeedListener.class.getClassLoader(),
                new Class<?>[] {FeedListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });

        VistaAdManager.getInstance().loadFeedAd(page, config, listener);
        assertTrue(AppHost.waitFor(() -> events.contains("onResourceReady"), 5000));
        VistaAdManager.getInstance().showFeedAd(page, config);

        assertEquals(List.of("onRequest", "onAdLoaded", "onResourceReady"), events);
        assertEquals("feed-unit", AppHost.server().events("advista/ad").get(0).get("spos_id").getAsString());
        View ad = container.getChildAt(0);
        assertTrue(ad instanceof FeedsAdView);
        assertEquals("Advista Ad", ((FeedsAdView) ad).titleView.getText().toString());
        assertTrue(ad.isShown());
    }
}
