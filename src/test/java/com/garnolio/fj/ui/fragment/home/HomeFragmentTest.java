/*
 * Exercises the home tab of MainActivity: the featured card list, the gender toggle, the paged
 * all-roles child fragment, and the start button's rewarded-ad unlock. The toggle saves the choice
 * both on the device and on the server. Setup signs in and launches the main screen before each
 * test, and teardown closes everything. Checks read back the request bodies the in-process server
 * logged per path, the saved preferences, and the chat intent the app queues.
 */
package com.garnolio.fj.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.garnolio.fj.ui.activity.chat.MainChatActivity;
import com.garnolio.fj.ui.adapter.home.HomeCardAdapter;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's featured / all lists, the gender switch, and "start" on a card. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void signInAndOpenMain() {
        SignedIn.start();
        main = AppHost.launch(MainActivity.class).get();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Returns the newest body logged on path, or null when none was sent. Callers that dereference
     * the result assume a request has already arrived.
     */
    private static JsonObject last(String path) {
        List<JsonObject> e = AppHost.server().events(path);
        return e.isEmpty() ? null : e.get(e.size() - 1);
    }

    /** The texts of nameId in the rows the (vertical) list shows. */
    private static List<String> names(RecyclerView list, int nameId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(nameId);
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The MainChatActivity intent the app starts next (waits for it). */
    private static Intent startedChat() {
        // Drains the whole started-activity queue on every poll and keeps the last
        // MainChatActivity intent. Intents for other screens queued before it are dropped, so they
        // can't block the match.
        Intent[] chat = new Intent[1];
        assertTrue(AppHost.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (MainChatActivity.class.getName().equals(next.getComponent().getClassName())) chat[0] = next;
            }
            return chat[0] != null;
        }, 20000));
        return chat[0];
    }

    private RecyclerView cards() {
        return main.findViewById(R.id.card_recycler_view);
    }

    @Test
    public void featuredFollowsTheSavedGenderAndTheSwitchSavesAndReloads() {
        // nothing saved yet: stored 0 goes out as gender 0 and every featured role comes back
        assertTrue(AppHost.waitFor(() -> cards().getAdapter().getItemCount() == 4, 20000));
        // Read only after four cards arrived, so at least one featured request has been logged.
        assertEquals(0, last("content/recommend/featured").get("gender").getAsInt());
        TextView genderText = main.findViewById(R.id.gender_text);
        assertEquals("女生", genderText.getText().toString());

        // One tap flips the gender. The wait needs both a new featured request and the shorter
        // two-card list, so an answer from before the switch can't end it.
        int featuredLoads = AppHost.server().events("content/recommend/featured").size();
        main.findViewById(R.id.gender_layout).performClick();

        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/recommend/featured").size() > featuredLoads
                && cards().getAdapter().getItemCount() == 2, 20000));
        // The switch is recorded in three places: the updateGender body, the server's user record
        // as the string "1", and the GENDER int in prefs. The -1 default there shows up only if
        // the key is missing.
        assertEquals(1, last("content/my/updateGender").get("gender").getAsInt());
        assertEquals("1", SignedIn.me().gender);
        assertEquals(1, SharedPrefsUtils.INSTANCE.getInt2(context, "GENDER", -1));
        assertEquals("男生", genderText.getText().toString());
        assertEquals(1, last("content/recommend/featured").get("gender").getAsInt());
        HomeCardAdapter adapter = (HomeCardAdapter) cards().getAdapter();
        assertEquals("顾行舟", adapter.getItem(0).getAiName());
        assertEquals("陆野", adapter.getItem(1).getAiName());

        // "全部" pages content/recommend/all with the saved gender
        main.findViewById(R.id.all_btn).performClick();
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("content/recommend/all").isEmpty(), 20000));
        JsonObject all = last("content/recommend/all");
        assertEquals(1, all.get("current").getAsInt());
        assertEquals(1, all.get("gender").getAsInt());
        // The home fragment is found by the nav item id used as its tag, and the all page by its
        // constant tag in the child manager. A missing page fails the not-null check.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.navigation_home));
        AllFragment allPage = (AllFragment) home.getChildFragmentManager().findFragmentByTag(HomeFragment.ALL_FRAGMENT_TAG);
        assertNotNull(allPage);
        RecyclerView allList = allPage.getView().findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> allList.getAdapter().getItemCount() == 2, 20000));
        // The all list holds the same two roles in the same order as the featured list, which
        // shows the saved gender was applied.
        assertEquals(List.of("顾行舟", "陆野"), names(allList, R.id.name));
    }

    @Test
    public void startOnALockedCardUnlocksWithARewardedAdAndOpensChat() {
        assertTrue(AppHost.waitFor(() -> cards().getAdapter().getItemCount() > 0, 20000));
        // The role starts locked for this user, so the first tap must go through the ad path.
        assertFalse(AppHost.server().isUnlocked(SignedIn.me().id, "101", "unlock"));

        // Start acts on the featured card whose id, as the intent below shows, is 101.
        main.findViewById(R.id.button).performClick();

        Intent chat = startedChat();
        assertEquals("101", chat.getStringExtra("aiAdConfigId"));

        // The click stat and the unlock record both carry the featured scene, and isUnlocked is
        // asked with the same id.
        JsonObject click = last("content/aiAdClickStat/add");
        assertEquals("101", click.get("aiAdConfigId").getAsString());
        assertEquals("featured", click.get("type").getAsString());
        assertEquals("101", last("content/aiAdUnlockDetail/isUnlocked").get("id").getAsString());
        JsonObject unlock = last("content/aiAdUnlockDetail/add");
        assertEquals("101", unlock.get("aiAdConfigId").getAsString());
        assertEquals("unlock", unlock.get("unlockType").getAsString());
        assertEquals("featured", unlock.get("unlockScene").getAsString());
        // the unlock is paid with the rewarded ad the app reported closed under the same group id
        String group = unlock.get("groupId").getAsString();
        // Ties the unlock to an ad record. Some syncAdRecord body must contain both the group id
        // and AD_CLOSE, matched as raw JSON text.
        assertTrue(AppHost.server().events("AD/syncAdRecord").stream()
                .anyMatch(e -> e.toString().contains(group) && e.toString().contains("AD_CLOSE")));
        assertTrue(AppHost.server().isUnlocked(SignedIn.me().id, "101", "unlock"));

        // unlocked now: "start" opens the chat at once, with no second ad or unlock record
        int unlocks = AppHost.server().events("content/aiAdUnlockDetail/add").size();
        int asks = AppHost.server().events("content/aiAdUnlockDetail/isUnlocked").size();
        main.findViewById(R.id.button).performClick();
        chat = startedChat();
        assertEquals("101", chat.getStringExtra("aiAdConfigId"));
        assertEquals(asks + 1, AppHost.server().events("content/aiAdUnlockDetail/isUnlocked").size());
        assertEquals(unlocks, AppHost.server().events("content/aiAdUnlockDetail/add").size());
    }
}
