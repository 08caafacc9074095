/*
 * Checks that a feed placement whose settings name an adapter class is rendered through that
 * adapter and reported to the server. A system property keyed by the default feed placement id
 * gives the adapter class and its slot id. SignedIn.start then brings the app to a signed-in state
 * with ads enabled, and a page activity gets a container for showNativeAd with a delegate for one
 * trigger and group. The test polls until the ad's title is visible and an AD_SHOW record for the
 * group has been synced.
 */
package com.garnolio.fj.ad.taku;

import static org.junit.Assert.assertTrue;

import ad.splash.NativeAdDelegate;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.ads.AdIdRegistry;
import app.ads.AdManager;
import com.garnolio.fj.App;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.ad.AdTrigger;
import com.garnolio.fj.ui.activity.WebActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A feed placement that Taku's settings give to the QuaraLix adapter shows the YoMore ad through it. */
@RunWith(RobolectricTestRunner.class)
public class QuaraLixAdapterTest {
    /** Taku starts before the configuration arrives, so its feed placement is the app's default id. */
    private static final String FEED_NETWORK =
            "standin.taku." + AdIdRegistry.INSTANCE.getDefaults().getFeedPlacementID();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so clearing this one keeps it out of later
        // tests.
        System.clearProperty(FEED_NETWORK);
        AppHost.closeAll();
    }

    @Test
    public void aFeedAdOfTheQuaraLixPlacementIsShownAndReported() {
        // The property is set before SignedIn.start, so it is in place while startup reads the
        // placement settings.
        System.setProperty(FEED_NETWORK, "com.quaralix.adapter.taku.ad.YoFeedNativeAd|slot_id=yo-feed-1");
        SignedIn.start();
        Activity page = AppHost.launch(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", "about:blank")).get();
        FrameLayout container = new FrameLayout(page);
        page.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));

        AdManager.INSTANCE.showNativeAd(page, container, new NativeAdDelegate(App.Companion.getAdsViewModel(),
                AdTrigger.AI_TIP_DIALOG_BOTTOM.getValue(), "group-yo", false, -1), false);

        // Both conditions must hold within 10 s: the title text is visible, and a sync record for
        // group-yo names AD_SHOW.
        assertTrue(AppHost.waitFor(() -> shows(container, "YoMore Ad") && reported("group-yo", "AD_SHOW"), 10000));
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares as text, so a styled title still matches. A match counts only if
        // isShown is true, meaning the view and every ancestor are visible and attached.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean reported(String groupId, String behavior) {
        for (JsonObject e : AppHost.server().events("AD/syncAdRecord")) {
            // The match is on each record's whole JSON text, so the group id and behavior may
            // appear in any field.
            if (e.toString().contains(groupId) && e.toString().contains(behavior)) return true;
        }
        return false;
    }
}
