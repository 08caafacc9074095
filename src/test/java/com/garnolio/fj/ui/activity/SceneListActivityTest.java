/*
 * Drives the scene list screen after a signed-in start, waiting in setUp until the list adapter
 * has rows and the activity's aiList field is filled before any tap. The helpers build on each
 * other. first waits until row 0 shows a given scene name. next drains the application's
 * started-activity queue until a two- or three-person chat intent turns up. open clicks a scene,
 * launches the chat with the intent that click produced, and waits for the room count and history.
 * send types a message and waits until the reply has finished. Requests the app made are read back
 * per path from AppHost.server().events, oldest first.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.data.model.remote.scene.SceneData;
import com.garnolio.fj.ui.activity.chat.ThereChatActivity;
import com.garnolio.fj.ui.activity.chat.TwoChatActivity;
import com.garnolio.fj.ui.dialog.scene.AddAIPeopleDialog;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scene list's tabs, the cast picker and the rule that opens a scene's chat; the two- and
 * three-person scene chats it opens with its SceneData extra.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListActivityTest {
    /**
     * The activity under test, created anew in setUp before every test; all helpers read their
     * views from it.
     */
    private SceneListActivity scenes;

    @Before
    public void signedInOnTheSceneList() {
        SignedIn.start();
        // launch returns a controller, and get() yields the created activity, so findViewById
        // works on its inflated layout.
        scenes = AppHost.launch(SceneListActivity.class).get();
        // The RecyclerView is fetched once so the polling lambda checks the same list each time;
        // the wait fails the test after 20 s.
        RecyclerView list = scenes.findViewById(R.id.rvScenes);
        // the first list is shown before a type asks for another, and the roles to add have arrived
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && !((List<?>) ReflectionHelpers.getField(scenes, "aiList")).isEmpty(), 20000));
    }

    @After
    public void tearDown() {
        // Closes what AppHost launched, after every test, so one test's screens are not around
        // when the next one launches.
        AppHost.closeAll();
    }

    /** The first row once the list shows sceneName there. */
    private View first(String sceneName) {
        RecyclerView list = scenes.findViewById(R.id.rvScenes);
        // Polls for up to 20 s because the list may still be showing another tab's rows; only a
        // row 0 whose name view matches sceneName ends the wait.
        assertTrue(AppHost.waitFor(() -> {
            View row = SignedIn.row(list, 0);
            return row != null && sceneName.contentEquals(((TextView) row.findViewById(R.id.name)).getText());
        }, 20000));
        // Row 0 is looked up again after the wait, because the lambda cannot hand its row out to
        // this method.
        return SignedIn.row(list, 0);
    }

    /** The next scene chat started, skipping other screens (e.g. an ad's). */
    private static Intent next() {
        Intent i;
        // getNextStartedActivity removes each intent it returns, so skipped screens are consumed
        // and a later call sees only newer starts; null means the queue is empty.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String cls = i.getComponent().getClassName();
            // Only the two chat classes end the loop; every other start, such as an ad screen, is
            // dropped.
            if (cls.equals(TwoChatActivity.class.getName()) || cls.equals(ThereChatActivity.class.getName())) return i;
        }
        // Returns null when no chat was started, which is what
        // aSceneWithTheWrongNumberOfRolesDoesNotOpen asserts.
        return null;
    }

    /** Clicks the first scene and launches the chat it starts, once its room, history and count are in. */
    private <T extends Activity> T open(String sceneName, Class<T> screen) {
        first(sceneName).performClick();
        Intent intent = next();
        // Checks that the click chose the expected chat class before launching with that same
        // intent, so extras such as SceneData reach the chat.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T chat = AppHost.launch(screen, intent).get();
        // the room's count shows, and the history has put its system message first
        assertTrue(AppHost.waitFor(() -> ((TextView) chat.findViewById(R.id.progress_tv)).length() > 0
                && !((List<?>) ReflectionHelpers.getField(chat, "messages")).isEmpty(), 20000));
        return chat;
    }

    /**
     * Returns the newest recorded request body for path; the caller must know such a request has
     * happened, since an empty list has no last element.
     */
    private static JsonObject last(String path) {
        List<JsonObject> e = AppHost.server().events(path);
        return e.get(e.size() - 1);
    }

    /** Sends text and waits for the reply; answers the text shown in the last row. */
    private static String send(Activity chat, String text) {
        // Counts the completions requests first, so the wait below is satisfied only by a request
        // sent for this message and not an earlier one.
        int asked = AppHost.server().events("ai/chat/completions").size();
        ((EditText) chat.findViewById(R.id.send_et)).setText(text);
        chat.findViewById(R.id.send).performClick();
        // Waits for two things: a completions request newer than the count taken above, and the
        // send button enabled again, which this helper takes as the end of the reply.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("ai/chat/completions").size() > asked
                && chat.findViewById(R.id.send).isEnabled(), 20000));
        // A further 300 ms lets the list bind its final row before that row is read.
        AppHost.settle(300);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The last adapter position holds the newest row; its markdownText view holds the reply
        // text returned.
        View row = SignedIn.row(list, list.getAdapter().getItemCount() - 1);
        return ((TextView) row.findViewById(R.id.markdownText)).getText().toString();
    }

    @Test
    public void aRolePickedByAdCompletesAThreePersonSceneAndOpensIt() {
        // Both tabs are containers whose child at index 1 is a marker that is VISIBLE only on the
        // selected tab.
        ViewGroup crush = scenes.findViewById(R.id.btnHeartthrobLabel), love = scenes.findViewById(R.id.btnLove);
        assertEquals(View.VISIBLE, crush.getChildAt(1).getVisibility()); // the page opens on 心动
        love.performClick();
        // the tab tapped is the one marked
        assertEquals(View.VISIBLE, love.getChildAt(1).getVisibility());
        assertEquals(View.GONE, crush.getChildAt(1).getVisibility());
        // add2 on the love tab's first row opens the role picker instead of the chat.
        first("湖边野餐").findViewById(R.id.add2).performClick();
        // The list request sent after the tab switch carries sceneType love, showing that the
        // switch reloaded the list from the server.
        assertEquals("love", last("content/aiScene/list").get("sceneType").getAsString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddAIPeopleDialog);
        // Row 0 of the picker shows a lookAds button; tapping it is how this test picks that role.
        View pick = SignedIn.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.lookAds).getVisibility());
        pick.findViewById(R.id.lookAds).performClick();

        // A one-element array lets the polling lambda keep the intent it takes off the queue.
        Intent[] three = new Intent[1];
        // Up to 30 s are allowed for the ad flow to finish; next skips any ad screen started in
        // between.
        assertTrue(AppHost.waitFor(() -> (three[0] = next()) != null, 30000));
        assertEquals(ThereChatActivity.class.getName(), three[0].getComponent().getClassName());
        SceneData picked = (SceneData) three[0].getSerializableExtra("SceneData");
        // The completed scene is id 4 with two chat roles, and the second role's aiId must also be
        // stored as JSON under the preference key scene_chats_4.
        assertEquals("4", picked.getId());
        assertEquals(2, picked.getChats().size());
        assertTrue(SharedPrefsUtils.INSTANCE.getString2(RuntimeEnvironment.getApplication(), "scene_chats_4", "")
                .contains("\"aiId\":" + picked.getChats().get(1).getAiId()));
    }

    @Test
    public void aSceneWithTheWrongNumberOfRolesDoesNotOpen() {
        // Clicks 湖边野餐 itself, without first adding a role as the previous test does; after 300 ms
        // no chat screen may be in the start queue.
        scenes.findViewById(R.id.btnLove).performClick();
        first("湖边野餐").performClick();
        AppHost.settle(300);
        assertNull(next());
    }

    @Test
    public void aTwoPersonSceneOpensItsRoomAndStreamsTheReply() {
        // The default tab's first scene, 雨夜书店, opens a two-person chat.
        TwoChatActivity chat = open("雨夜书店", TwoChatActivity.class);
        // The room-creation request names scene 1 and role 101.
        JsonObject room = last("content/aiChat/add");
        assertEquals("1", room.get("sceneId").getAsString());
        assertEquals("101", room.get("aiId").getAsString());
        // The counter reads used over limit: 0/30 before any message and 1/30 after one exchange.
        assertEquals("0/30", ((TextView) chat.findViewById(R.id.progress_tv)).getText().toString());

        String reply = send(chat, "书店要打烊了吗");
        JsonObject asked = last("ai/chat/completions");
        // The completions request carries the scene key crush_2 and passes the role id 101 as
        // aiAdConfigId.
        assertEquals("crush_2", asked.get("chatScene").getAsString());
        assertEquals("101", asked.get("aiAdConfigId").getAsString());
        assertTrue(reply, !reply.isEmpty());
        // The counter can update after the reply lands, so it is polled rather than read once.
        assertTrue(AppHost.waitFor(() -> "1/30".contentEquals(((TextView) chat.findViewById(R.id.progress_tv)).getText()), 20000));

        // a second round: each message and reply shows once, in order
        String second = send(chat, "那明天见");
        // Comparing the whole transcript catches rows that are duplicated or out of order across
        // the two rounds.
        assertEquals(List.of("书店要打烊了吗", reply, "那明天见", second), shownTexts(chat.findViewById(R.id.recycler_view)));
    }

    /** The texts the list's rows show, top to bottom. */
    private static List<String> shownTexts(RecyclerView list) {
        // The user's text is shown in tv_content and a reply in markdownText; only views that are
        // shown and non-empty are collected, so a row adds whichever of the two it displays.
        List<String> out = new java.util.ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = SignedIn.row(list, p);
            for (int id : new int[] {R.id.tv_content, R.id.markdownText}) {
                TextView t = row.findViewById(id);
                if (t.isShown() && t.getText().length() > 0) out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void aThreePersonSceneAnswersFromTheRoleAddressed() {
        // Switches to the btnAmbiguous tab and waits 500 ms for its list to load before looking
        // for 三人晚餐.
        scenes.findViewById(R.id.btnAmbiguous).performClick();
        AppHost.settle(500);
        ThereChatActivity chat = open("三人晚餐", ThereChatActivity.class);
        assertEquals("林晚", ((TextView) chat.findViewById(R.id.name_tv1)).getText().toString());
        assertEquals("顾行舟", ((TextView) chat.findViewById(R.id.name_tv2)).getText().toString());
        // A three-person room sends both role ids, joined by a comma, in a single aiId field.
        assertEquals("101,201", last("content/aiChat/add").get("aiId").getAsString());

        // Tapping the second avatar addresses 顾行舟, so the answer recorded for this message must
        // come from that role.
        chat.findViewById(R.id.headImg2).performClick();
        String reply = send(chat, "你画的图纸呢");
        assertEquals("flirt_3", last("ai/chat/completions").get("chatScene").getAsString());
        // SignedIn.me().messages is the server's record; its newest aiAnswer keeps the 【name】
        // speaker prefix, while the reply shown in the list must have no such bracket.
        List<JsonObject> said = SignedIn.me().messages;
        String answered = said.get(said.size() - 1).get("aiAnswer").getAsString();
        assertTrue(answered, answered.startsWith("【顾行舟】"));
        assertTrue(reply, !reply.isEmpty() && !reply.contains("【"));
        assertEquals(List.of("你画的图纸呢", reply), shownTexts(chat.findViewById(R.id.recycler_view)));
    }
}
