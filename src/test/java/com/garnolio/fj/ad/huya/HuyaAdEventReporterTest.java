/*
 * Checks that the ad event reporter turns a click into requests on the ad's tracking URLs, fills
 * known macros with the click's data, and counts each URL's outcome. Two click URLs point at the
 * test server: one with known macros and one with an unknown macro. The reporter is bound to a
 * view and given a click, and the test waits for the delivery callback. It then reads the single
 * click request the server logged.
 */
package com.garnolio.fj.ad.huya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import com.garnolio.fj.AppHost;
import com.google.gson.JsonObject;
import com.quaralix.sdk.huya.HuyaAdEventDeliveryResult;
import com.quaralix.sdk.huya.HuyaAdEventReporter;
import com.quaralix.sdk.huya.HuyaAdEventUrls;
import com.quaralix.sdk.huya.HuyaClickInput;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Huya reporter fills an ad's tracking URL macros and sends them to the tracking server. */
@RunWith(RobolectricTestRunner.class)
public class HuyaAdEventReporterTest {

    @Test
    public void clickUrlsReachTheServerWithTheirMacrosFilled() {
        String track = AppHost.server().baseUrl() + "track/";
        HuyaAdEventUrls urls = HuyaAdEventUrls.empty();
        urls.evilCode = "ev1";
        // Each macro sits in a query parameter that the server logs, so the filled values can be
        // read back below. The lower-case __up_x__ must arrive unchanged, which shows that
        // matching is case-sensitive.
        urls.clickUrls.add(track + "click?dx=__DOWN_X__&ux=__UP_X__&t=__ITT__&ev=__EVIL_CODE__&low=__up_x__");
        // Both URLs share the path track/click, yet the server logs one hit. So the URL with an
        // unknown macro is counted as the one failure and is never sent.
        urls.clickUrls.add(track + "click?bad=__NOT_A_MACRO__");
        HuyaAdEventReporter reporter = new HuyaAdEventReporter(urls);
        // The result may be set from a request thread, and the AtomicReference makes it visible to
        // the polling loop below.
        AtomicReference<HuyaAdEventDeliveryResult> result = new AtomicReference<>();
        reporter.setDeliveryCallback(result::set);
        reporter.bindAdView(new FrameLayout(RuntimeEnvironment.getApplication()));

        HuyaClickInput click = HuyaClickInput.empty();
        click.downX = 120;
        click.upX = 125;
        click.interactionType = 2;
        reporter.notifyClick(click);

        // waitFor runs the main looper in 20 ms slices for up to 10 s, so a result posted back to
        // the main thread can arrive.
        assertTrue(AppHost.waitFor(() -> result.get() != null, 10000));
        assertEquals(1, result.get().successCount);
        assertEquals(1, result.get().failedCount);
        List<JsonObject> hits = AppHost.server().events("track/click");
        assertEquals(1, hits.size());
        JsonObject hit = hits.get(0);
        assertEquals("120", hit.get("dx").getAsString());
        assertEquals("125", hit.get("ux").getAsString());
        assertEquals("2", hit.get("t").getAsString());
        assertEquals("ev1", hit.get("ev").getAsString());
        assertEquals("__up_x__", hit.get("low").getAsString());
    }
}
