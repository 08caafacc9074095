/*
 * Walks the hall of fame carousel: the page counter, the locked-role toast, two reward ads per
 * role to unlock it, and the unlock reports on content/aiAdUnlockDetail/add. It also covers
 * unlocks kept across a relaunch and the feedback dialog. The helpers read the screen. centre()
 * asks a new PagerSnapHelper which laid-out card sits in the middle, and card() finds a laid-out
 * card by its name text. nextChat() pops started intents until one targets ChatActivity, dropping
 * any others it passes.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hall of fame carousel, two roles unlocked by ads in one visit (the first into ChatActivity), and feedback. */
@RunWith(RobolectricTestRunner.class)
public class HallOfFameActivityTest {
    /**
     * Replaced when the test finishes the hall and launches it again.
     */
    private HallOfFameActivity hall;

    @Before
    public void signedInInTheHall() {
        SignedIn.start();
        hall = AppHost.launch(HallOfFameActivity.class).get();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    private CharSequence text(int id) {
        return ((TextView) hall.findViewById(id)).getText();
    }

    /** The carousel item in the middle of the screen. */
    private View centre() {
        RecyclerView carousel = hall.findViewById(R.id.carousel_recycler_view);
        // Even a helper not attached to the carousel can work out which child of the layout
        // manager sits closest to the centre.
        return new PagerSnapHelper().findSnapView(carousel.getLayoutManager());
    }

    /** The laid-out carousel card of this role, or null. */
    private View card(String name) {
        RecyclerView carousel = hall.findViewById(R.id.carousel_recycler_view);
        // Only cards that are laid out now are searched, so a role off the screen gives null.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View c = carousel.getChildAt(i);
            if (name.contentEquals(((TextView) c.findViewById(R.id.name)).getText())) return c;
        }
        return null;
    }

    private Intent nextChat() {
        Intent next;
        // Pops intents one at a time and returns null once the queue is empty with no ChatActivity
        // among them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (ChatActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void aCelebrityUnlocksByTwoAdsAndOpensTheChat() {
        // The counter reads the centred position out of the page's count, and the first page
        // request asks for page 1.
        assertTrue(AppHost.waitFor(() -> "1/3".contentEquals(text(R.id.tv_count)), 20000));
        assertEquals("温柔的图书管理员，喜欢在雨天读诗。", text(R.id.content).toString());
        JsonObject page = AppHost.server().events("content/aiAdConfig/celebrityHall").get(0);
        assertEquals(1, page.get("current").getAsInt());

        // The main button on a locked role shows only a toast.
        hall.findViewById(R.id.button).performClick();
        AppHost.settle(200);
        assertEquals("需要解锁才能互动哦", SignedIn.toast());

        View card = centre();
        assertEquals("林晚", ((TextView) card.findViewById(R.id.name)).getText().toString());
        // The card shows the ads watched out of the two needed.
        assertEquals("0/2", ((TextView) card.findViewById(R.id.lookAds_tv)).getText().toString());
        assertEquals("#治愈", ((TextView) card.findViewById(R.id.label)).getText().toString());
        card.findViewById(R.id.lookAds).performClick();
        // After one ad the counter reads 1/2, and the second ad then unlocks the role and opens
        // its chat.
        assertTrue(AppHost.waitFor(() -> "1/2".contentEquals(((TextView) centre().findViewById(R.id.lookAds_tv)).getText()), 30000));
        AdManager.lastRewardTime = 0L;
        centre().findViewById(R.id.lookAds).performClick();
        Intent[] chat = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (chat[0] = nextChat()) != null, 30000));
        // The chat opens for config id 101, the id ChatActivityTest launches with.
        assertEquals("101", chat[0].getStringExtra("aiAdConfigId"));
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("content/aiAdUnlockDetail/add").isEmpty(), 20000));
        JsonObject unlock = AppHost.server().events("content/aiAdUnlockDetail/add").get(0);
        assertEquals("unlockCelebrity", unlock.get("unlockType").getAsString());
        // The server itself must now hold the unlock, not only the report of it.
        assertTrue(AppHost.server().isUnlocked(SignedIn.me().id, "101", "unlockCelebrity"));

        // a second role in the same visit, paid with two more ads under the page's one group id
        card("沈清秋").performClick();
        // Tapping a card beside the centre, while its role is still locked, brings it to the
        // middle and moves the counter to 2/3.
        assertTrue(AppHost.waitFor(() -> "2/3".contentEquals(text(R.id.tv_count)), 20000));
        AdManager.lastRewardTime = 0L;
        centre().findViewById(R.id.lookAds).performClick();
        assertTrue(AppHost.waitFor(() -> "1/2".contentEquals(((TextView) centre().findViewById(R.id.lookAds_tv)).getText()), 30000));
        AdManager.lastRewardTime = 0L;
        centre().findViewById(R.id.lookAds).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/aiAdUnlockDetail/add").size() == 2, 30000));
        // Comparing the JsonElements compares their values, so both reports need equal group ids.
        assertEquals(unlock.get("groupId"), AppHost.server().events("content/aiAdUnlockDetail/add").get(1).get("groupId"));
        // an unlock with no watched ad under its group id is refused
        hall.getViewModel().unlockAiAdDetail("201", "unlockCelebrity", "no-ad-watched", "Celebrity");
        // The refused request is still recorded as a third event, but role 201 stays locked on the
        // server.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/aiAdUnlockDetail/add").size() == 3, 20000));
        assertFalse(AppHost.server().isUnlocked(SignedIn.me().id, "201", "unlockCelebrity"));
        // both stay unlocked on a later visit
        hall.finish();
        // A new activity instance reloads the carousel from the server after the old one is
        // finished.
        hall = AppHost.launch(HallOfFameActivity.class).get();
        assertTrue(AppHost.waitFor(() -> card("沈清秋") != null && "1/3".contentEquals(text(R.id.tv_count)), 20000));
        // The unlock overlay is hidden on both roles' cards.
        assertEquals(View.GONE, card("林晚").findViewById(R.id.unlock_rl).getVisibility());
        assertEquals(View.GONE, card("沈清秋").findViewById(R.id.unlock_rl).getVisibility());
        // a tap on an unlocked card beside the centre opens that role's chat
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card("沈清秋").performClick();
        // The queue was just cleared, so the first ChatActivity intent is the one this tap
        // started, here for config id 103.
        assertEquals("103", nextChat().getStringExtra("aiAdConfigId"));

        hall.findViewById(R.id.btn_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.people)).setText("想要更多古风角色");
        ((EditText) feedback.findViewById(R.id.scene)).setText("雨夜书店");
        ((EditText) feedback.findViewById(R.id.halloffame)).setText("李白");
        feedback.findViewById(R.id.sure).performClick();
        // Only the last submission is inspected, and only for the text of one field.
        assertTrue(AppHost.waitFor(() -> "反馈成功".equals(SignedIn.toast()), 20000));
        List<JsonObject> sent = AppHost.server().events("system/submitUserFeedback");
        assertTrue(sent.get(sent.size() - 1).toString().contains("李白"));
    }
}
