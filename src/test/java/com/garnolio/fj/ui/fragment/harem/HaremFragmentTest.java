/*
 * Drives the harem tab of MainActivity under Robolectric against an in-process server reached
 * through AppHost, checking both the views and the request bodies the server logs per path. Setup
 * signs in and empties the shared user's harem. Each test may then seed slots, opens the tab, and
 * waits for a fresh overview load before tapping. The flow is: pick a role in the picker dialog,
 * confirm the task dialog, then poll the server's user record or event log until the effect shows.
 * Teardown closes every launched screen.
 */
package com.garnolio.fj.ui.fragment.harem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.MainActivity;
import com.garnolio.fj.ui.activity.role.SleepActivity;
import com.garnolio.fj.ui.dialog.TipDialog2;
import com.garnolio.fj.ui.dialog.harem.AddRoleToHaremDialog;
import com.garnolio.fj.ui.dialog.harem.SleepDialog;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.Store;

/** The harem tab (join, expand) and the bedtime screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class HaremFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Server-side record of the signed-in account, found by the token that sign-in saved in prefs.
     * Tests set up state by editing its harem list and check results by reading it.
     */
    private Store.User user;

    @Before
    public void signInAndOpenTheHaremTab() {
        SignedIn.start();
        user = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
        user.harem.clear(); // the device keeps its account between tests: start from an empty harem
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Launches MainActivity, taps the harem item and waits for two things: the overview count must
     * rise above the count taken before the tap, and the harem must hold expectedSlots entries.
     * Counting before the tap stops a load from an earlier launch from ending the wait.
     */
    private void openHaremTab(int expectedSlots) {
        main = AppHost.launch(MainActivity.class).get();
        int loads = AppHost.server().events("content/harem/overview").size();
        main.findViewById(R.id.navigation_harem).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/harem/overview").size() > loads
                && user.harem.size() == expectedSlots, 20000));
        AppHost.settle(500);
    }

    /**
     * Polls for up to 20 s until the latest dialog Robolectric recorded is a showing instance of
     * type. The one-element array carries the dialog out of the lambda, and a failed wait reports
     * the type's simple name.
     */
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        Dialog[] d = new Dialog[1];
        assertTrue(type.getSimpleName(), AppHost.waitFor(() -> {
            d[0] = ShadowDialog.getLatestDialog();
            return type.isInstance(d[0]) && d[0].isShowing();
        }, 20000));
        return type.cast(d[0]);
    }

    /** "点击完成" on the task dialog; the stand-in ad plays to its reward and closes. */
    private static void watchTheAd() {
        waitForDialog(TipDialog2.class).findViewById(R.id.sure).performClick();
    }

    /**
     * Returns the newest body logged on path. It throws IndexOutOfBoundsException when nothing was
     * sent there, so call it only after a request is known to have arrived.
     */
    private static JsonObject last(String path) {
        List<JsonObject> e = AppHost.server().events(path);
        return e.get(e.size() - 1);
    }

    /**
     * Scrolls to position, then forces an exact 1080 by 20000 measure and layout so the
     * RecyclerView binds rows without a real window. findViewByPosition can still return null,
     * which the polling caller checks for.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** 入宫 → the role picker → the row of aiId. */
    private void pickRoleToJoin(String aiName) {
        main.findViewById(R.id.add_role).performClick();
        RecyclerView roles = waitForDialog(AddRoleToHaremDialog.class).findViewById(R.id.recyclerView);
        // The picker's adapter fills in asynchronously, so the scan waits for at least one item.
        assertTrue(AppHost.waitFor(() -> roles.getAdapter() != null && roles.getAdapter().getItemCount() > 0, 20000));
        // Lays out each row in turn and reads its name. It clicks the first row whose name equals
        // aiName; running off the end fails the test.
        for (int i = 0; i < roles.getAdapter().getItemCount(); i++) {
            View r = row(roles, i);
            if (aiName.equals(((TextView) r.findViewById(R.id.name)).getText().toString())) {
                r.performClick();
                return;
            }
        }
        throw new AssertionError(aiName + " not offered");
    }

    @Test
    public void enterThePalacePicksARoleWatchesAnAdAndJoins() {
        openHaremTab(3);
        // Join count taken before the tap, so the size check below proves exactly one new join
        // request.
        int joins = AppHost.server().events("content/harem/join").size();

        pickRoleToJoin("林晚");
        watchTheAd();

        // Id 101 is the role the picked name maps to in the seed data, as the join body's aiId
        // confirms below.
        assertTrue(AppHost.waitFor(() -> user.harem.contains(101), 20000));
        List<JsonObject> sent = AppHost.server().events("content/harem/join");
        assertEquals(joins + 1, sent.size());
        assertEquals(101, sent.get(sent.size() - 1).get("aiId").getAsInt());
        // the overview is reloaded and the first palace shows its new owner
        RecyclerView pages = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> {
            View first = row(pages, 0);
            return first != null && "林晚".equals(((TextView) first.findViewById(R.id.name)).getText().toString());
        }, 20000));
    }

    @Test
    public void aFullPalaceRefusesTheJoinUntilItIsExpanded() {
        user.harem.addAll(Arrays.asList(101, 102, 201)); // every one of the 3 first palaces taken
        openHaremTab(3);
        int joins = AppHost.server().events("content/harem/join").size();
        int expands = AppHost.server().events("content/harem/expand").size();

        pickRoleToJoin("陆野");
        watchTheAd();
        // This waits only for a join request to go out. The unchanged harem on the next line shows
        // that the server refused it while no slot was free.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/harem/join").size() > joins, 20000));
        assertEquals(Arrays.asList(101, 102, 201), user.harem);

        AppHost.settle(3100); // the rewarded-ad button ignores taps within 3 s of the last ad
        main.findViewById(R.id.add_palace).performClick();
        watchTheAd();

        // Expanding takes the harem from 3 slots to 6. The expand count rising by exactly one
        // shows that a single request did it.
        assertTrue(AppHost.waitFor(() -> user.harem.size() == 6, 20000));
        assertEquals(expands + 1, AppHost.server().events("content/harem/expand").size());
    }

    @Test
    public void bedtimeUnlocksWithAnAdShowsTheMessageAndReadsItAloud() {
        // One taken slot and two empty ones, so the bedtime list should show exactly one role.
        user.harem.addAll(Arrays.asList(101, null, null));
        openHaremTab(3);
        main.findViewById(R.id.sleep).performClick();
        // Started activities queue up on the application shadow, and Robolectric does not start
        // them itself. The loop pops intents until the SleepActivity one, which is then launched
        // explicitly.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !SleepActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        SleepActivity sleep = AppHost.launch(SleepActivity.class, next).get();

        RecyclerView list = sleep.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1, 20000));
        row(list, 0).findViewById(R.id.sleep).performClick();
        watchTheAd();

        SleepDialog dialog = waitForDialog(SleepDialog.class);
        // The unlock request body names the role that the ad paid for.
        JsonObject unlock = last("content/harem/sleepUnlock");
        assertEquals(101, unlock.get("aiId").getAsInt());
        String text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        // Only the ending is compared; the full text is kept for the TTS body check below.
        assertTrue(text, text.endsWith("今天辛苦了，晚安，好梦。"));
        assertEquals("林晚", ((TextView) dialog.findViewById(R.id.name)).getText().toString());

        // TTS count taken before the play tap, so the wait needs a new request. Its body must
        // carry the role id as a string, the exact dialog text, and ttsType 2.
        int ttsCalls = AppHost.server().events("ai/chat/tts").size();
        dialog.findViewById(R.id.play).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("ai/chat/tts").size() > ttsCalls, 20000));
        JsonObject tts = last("ai/chat/tts");
        assertEquals("101", tts.get("aiAdConfigId").getAsString());
        assertEquals(text, tts.get("text").getAsString());
        assertEquals("2", tts.get("ttsType").getAsString());
    }
}
