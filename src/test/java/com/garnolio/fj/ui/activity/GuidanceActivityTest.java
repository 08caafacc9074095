/*
 * Exercises the two onboarding pages and checks what they submit to content/guide/submit and save
 * in shared preferences. Setup signs in through the app's own start path. It starts the process,
 * records privacy consent and launches SplashActivity, then waits for a token and for ads to be
 * enabled. The splash then starts the next activity by itself. Setup waits for that and clears the
 * queue, so nextStarted() only sees intents from the pages under test. Each test counts submit
 * events before acting, and nextGuideSubmit() returns the newest one once the count has grown.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.consent.PrivacyNotice;
import com.garnolio.fj.App;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.donkingliang.labels.LabelsView;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Onboarding — gender and interest tags on page 1, self-description on page 2, or a skip. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's record of started activities, which the helpers read and setup clears.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void signedIn() {
        AppHost.startProcess();
        // Consent is recorded before the splash launches. The wait below then needs both a saved
        // token and ads enabled.
        PrivacyNotice.recordConsent(context);
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.waitFor(() -> !SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", "").isEmpty()
                && App.Companion.isAdEnabled(), 20000));
        // the splash routes on by itself; let it, so the next started activity is ours
        assertTrue(AppHost.waitFor(() -> app.getNextStartedActivity() != null, 30000));
        app.clearNextStartedActivities();
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The lambda assigns through a one-slot array, since it cannot assign a local. Each poll
        // takes one intent off the queue.
        AppHost.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null, 20000);
        // Fails with this message if nothing was started within 20 s.
        assertNotNull("an activity is started", next[0]);
        return next[0];
    }

    /**
     * before is the count taken ahead of the action, so growth past it means this action
     * submitted.
     */
    private JsonObject nextGuideSubmit(int before) {
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/guide/submit").size() > before, 20000));
        List<JsonObject> all = AppHost.server().events("content/guide/submit");
        return all.get(all.size() - 1);
    }

    @Test
    public void aBoyWithTwoTagsFillsInPageTwoAndEntersTheMainScreen() {
        GuidanceActivity1 page1 = AppHost.launch(GuidanceActivity1.class).get();
        LabelsView labels = page1.findViewById(R.id.labelView);
        // The wait passes only when exactly six tags have been added to the LabelsView.
        assertTrue("tags from content/guide/hobbyTags", AppHost.waitFor(() -> labels.getChildCount() == 6, 20000));
        assertEquals("读书", ((TextView) labels.getChildAt(0)).getText().toString());
        // The next button stays disabled until at least one tag is chosen.
        assertFalse("next needs a tag", page1.findViewById(R.id.next_btn).isEnabled());

        page1.findViewById(R.id.boy).performClick();
        // The tags at positions 0 and 2 are picked, and the submit below reports them as ids 1 and
        // 3.
        labels.getChildAt(0).performClick();
        labels.getChildAt(2).performClick();
        assertTrue(page1.findViewById(R.id.next_btn).isEnabled());
        page1.findViewById(R.id.next_btn).performClick();

        Intent toPage2 = nextStarted();
        assertEquals(GuidanceActivity2.class.getName(), toPage2.getComponent().getClassName());
        // Page two is launched with the intent page one built, so it sees any extras page one
        // passed on.
        GuidanceActivity2 page2 = AppHost.launch(GuidanceActivity2.class, toPage2).get();
        ((TextView) page2.findViewById(R.id.character_text)).setText("开朗");
        ((TextView) page2.findViewById(R.id.hobby_text)).setText("长发");
        int before = AppHost.server().events("content/guide/submit").size();
        page2.findViewById(R.id.next_btn).performClick();

        JsonObject sent = nextGuideSubmit(before);
        // A full run through both pages submits status "3", while a skip submits "1".
        assertEquals("3", sent.get("status").getAsString());
        // Choosing boy sends gender 1 and also saves 1 under GENDER.
        assertEquals(1, sent.get("gender").getAsInt());
        assertEquals(2, sent.getAsJsonArray("hobbyTagIds").size());
        assertEquals(1, sent.getAsJsonArray("hobbyTagIds").get(0).getAsInt());
        assertEquals(3, sent.getAsJsonArray("hobbyTagIds").get(1).getAsInt());
        assertEquals("开朗", sent.get("personality").getAsString());
        assertEquals("长发", sent.get("appearancePref").getAsString());
        assertEquals(1, SharedPrefsUtils.INSTANCE.getInt2(context, "GENDER", -1));
        assertEquals(1, SharedPrefsUtils.INSTANCE.getInt2(context, "GUIDANCE", 0));
        // Finishing page two starts MainActivity and finishes page two.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page2.isFinishing());
    }

    @Test
    public void skippingOnPageOneMarksGuidanceDoneAndOpensTheMainScreen() {
        GuidanceActivity1 page1 = AppHost.launch(GuidanceActivity1.class).get();
        int before = AppHost.server().events("content/guide/submit").size();
        page1.findViewById(R.id.jump_btn).performClick();

        JsonObject sent = nextGuideSubmit(before);
        assertEquals("1", sent.get("status").getAsString());
        // A skip stores gender 0, not the -1 default, so GENDER is written even when no gender was
        // chosen.
        assertEquals(0, SharedPrefsUtils.INSTANCE.getInt2(context, "GENDER", -1));
        // GUIDANCE is set to 1 on both paths, the skip as well as the full run.
        assertEquals(1, SharedPrefsUtils.INSTANCE.getInt2(context, "GUIDANCE", 0));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page1.isFinishing());
    }
}
