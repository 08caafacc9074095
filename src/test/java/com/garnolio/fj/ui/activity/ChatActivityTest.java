/*
 * Exercises the companion chat opened with aiAdConfigId "101" and checks what it sends to the test
 * server's Store user and what it shows back. Each test starts signed in and launches
 * ChatActivity. It waits for a new getAiHistoryInfo request, so the chat has asked for its history
 * before any tap. The field me then points at the server-side user whose messages, intimacy, call
 * names and membership the assertions read. Taps go through performClick, or through tapCentreOf
 * where the touch has to be routed through the window. Dialogs are reached through ShadowDialog.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog;
import com.garnolio.fj.ui.dialog.chat.OpenVipDialog;
import com.garnolio.fj.ui.dialog.chat.RetainDialog;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.Store;

/** The legacy companion chat of role 101, opened as the hall of fame opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ChatActivity chat;
    /**
     * The server-side record of the signed-in user, so what the app saved is read straight from
     * it.
     */
    private Store.User me;

    @Before
    public void signedInInTheChat() {
        SignedIn.start();
        // Counts the history requests made before the launch, so the wait below only passes on one
        // made by this chat.
        int histories = AppHost.server().events("aiChatConsumptionRecord/getAiHistoryInfo").size();
        chat = AppHost.launch(ChatActivity.class,
                new Intent(context, ChatActivity.class).putExtra("aiAdConfigId", "101")).get();
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("aiChatConsumptionRecord/getAiHistoryInfo").size() > histories, 20000));
        // Gives the screen another 500 ms to apply what it loaded before the tests start.
        AppHost.settle(500);
        me = SignedIn.me();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void aMessageStreamsBackTheSceneButtonOpensScenesAndBackAsksToStay() {
        ((EditText) chat.findViewById(R.id.send_et)).setText("今晚一起看书吗");
        chat.findViewById(R.id.send).performClick();
        // Waits until the send button is enabled again and the server has stored at least one
        // message for this user.
        assertTrue(AppHost.waitFor(() -> chat.findViewById(R.id.send).isEnabled() && !me.messages.isEmpty(), 20000));
        // The newest stored record must echo the text just sent.
        JsonObject record = me.messages.get(me.messages.size() - 1);
        assertEquals("今晚一起看书吗", record.get("userQuestion").getAsString());
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Position itemCount - 1 is the newest row of the list.
        View last = SignedIn.row(list, list.getAdapter().getItemCount() - 1);
        String shown = ((TextView) last.findViewById(R.id.markdownText)).getText().toString();
        // Only the first four characters of the answer have to appear in the markdown view, which
        // needs an answer of at least four characters. The shown text is passed as the failure
        // message.
        assertTrue(shown, shown.contains(record.get("aiAnswer").getAsString().substring(0, 4)));
        // Sending a message also has to report an intimacy event of type send_message.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/aiIntimacy/add").stream()
                .anyMatch(e -> "send_message".equals(e.get("intimacyType").getAsString())), 20000));

        // Empties the started-activity queue, so the next intent read is the one the scene button
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        chat.findViewById(R.id.scene_btn).performClick();
        assertEquals(SceneListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Back does not leave at once. It shows a RetainDialog, and only the dialog's leave button
        // finishes the chat.
        chat.findViewById(R.id.back).performClick();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof RetainDialog && retain.isShowing());
        retain.findViewById(R.id.leave).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aFingerOnTheFoldedPanelsToggleOpensItAndReachesTheCallName() {
        View panel = chat.findViewById(R.id.intimacy_root);
        View fold = chat.findViewById(R.id.fold);
        // The panel counts as folded when it is exactly 16 px wider than its fold toggle. Widths
        // stay 0 until layout, so the wait also covers the first layout pass.
        assertTrue(AppHost.waitFor(() -> fold.getWidth() > 0 && panel.getWidth() == fold.getWidth() + 16, 5000));
        // A real touch on the panel's centre, rather than performClick on the toggle, checks that
        // a finger there reaches the toggle.
        tapCentreOf(panel);
        // A rotation of 180 degrees on the fold view marks the panel as open.
        assertTrue(AppHost.waitFor(() -> fold.getRotation() == 180f, 5000));
        // Once the panel is open, the call name is reachable, and at the intimacy of a fresh user
        // it answers with a toast.
        tapCentreOf(chat.findViewById(R.id.call_name));
        assertEquals("需要达到熟悉才能解锁专属昵称", SignedIn.toast());
    }

    /** A finger's down and up where the view shows on the screen, through the window as Android routes it. */
    private void tapCentreOf(View view) {
        // getLocationInWindow fills the array with the view's left and top in window coordinates,
        // the same space the decor view's dispatchTouchEvent uses.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Adds half the size to each: a view at (100, 400) that is 200 by 80 is tapped at (200,
        // 440).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // MotionEvent times use the uptimeMillis base, so down and up are stamped from it.
        long now = SystemClock.uptimeMillis();
        View window = chat.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well inside a tap rather than a
        // long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click and anything it starts run for 200 ms before the caller checks.
        AppHost.settle(200);
    }

    @Test
    public void theRetainAdRaisesIntimacyEnoughToSaveAnExclusiveCallName() {
        // Back opens the RetainDialog again, but this time the sure button is taken instead of
        // leave.
        chat.findViewById(R.id.back).performClick();
        Dialog retain = ShadowDialog.getLatestDialog();
        retain.findViewById(R.id.sure).performClick();
        // The dialog must have closed and the server-side intimacy of role 101 must be at least
        // 50. getOrDefault counts a role with no entry as 0.
        assertTrue(AppHost.waitFor(() -> !retain.isShowing() && me.intimacy.getOrDefault(101, 0) >= 50, 30000));
        // Taking the offer keeps the chat open, unlike the leave button.
        assertFalse(chat.isFinishing());
        // the call name opens once the chat shows the raised intimacy
        assertTrue(AppHost.waitFor(() -> ((TextView) chat.findViewById(R.id.intimacy_value_tv)).getText().toString()
                .startsWith(me.intimacy.get(101) + "/"), 20000));

        chat.findViewById(R.id.call_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // With the raised intimacy, the call name opens a ChangeAppellationDialog instead of the
        // toast seen in the folded-panel test.
        assertTrue(name instanceof ChangeAppellationDialog && name.isShowing());
        ((EditText) name.findViewById(R.id.nickname)).setText("小书虫");
        name.findViewById(R.id.sure).performClick();
        // The new name is checked on the user's stored call names and in the body of the first
        // save request.
        assertTrue(AppHost.waitFor(() -> "小书虫".equals(me.callNames.get(101)), 20000));
        assertEquals("小书虫", AppHost.server().events("content/aiRanking/exclusiveCallName/save").get(0)
                .get("exclusiveCallName").getAsString());
    }

    @Test
    public void threeAdsEarnADayOfMembershipInTheVipDialog() {
        // The explain dialog's openVip button leads to the OpenVipDialog. That dialog may appear
        // later, so it is polled for.
        chat.findViewById(R.id.explain_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openVip).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenVipDialog, 20000));
        Dialog vip = ShadowDialog.getLatestDialog();
        RecyclerView grades = vip.findViewById(R.id.recyclerView);
        // Picks the first grade. Without a pick, sure only shows a toast, as the last test checks.
        SignedIn.row(grades, 0).performClick();
        // Each pass zeroes lastRewardTime and taps sure once. Then both the grade label and the
        // server's addMemberCount total must match the pass. On the second pass, for example, the
        // label reads 2/3 and exactly two count events exist.
        for (int watched = 1; watched <= 3; watched++) {
            AdManager.lastRewardTime = 0L;
            vip.findViewById(R.id.sure).performClick();
            String progress = "看" + watched + "/3个视频获得1小时会员";
            // A final copy of the loop counter, since the lambda cannot capture the changing
            // watched.
            int counted = watched;
            assertTrue(AppHost.waitFor(() -> progress.contentEquals(((TextView) SignedIn.row(grades, 0).findViewById(R.id.name)).getText())
                    && AppHost.server().events("content/aiVip/addMemberCount").size() == counted, 30000));
        }
        // After the third ad, the same button switches to the claim step.
        assertEquals("完成下载，领取会员", ((TextView) vip.findViewById(R.id.sure)).getText().toString());

        // Claiming must make the user a member on the server and send memberType DAY in the first
        // add request.
        vip.findViewById(R.id.sure).performClick();
        assertTrue(AppHost.waitFor(me::isMember, 20000));
        assertEquals("DAY", AppHost.server().events("content/aiVip/add").get(0).get("memberType").getAsString());
    }

    @Test
    public void confirmingTheVipDialogBeforePickingAGradeAsksForOne() {
        chat.findViewById(R.id.explain_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openVip).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenVipDialog, 20000));
        Dialog vip = ShadowDialog.getLatestDialog();
        // Confirming with no grade picked only shows a toast, and the dialog stays open.
        vip.findViewById(R.id.sure).performClick();
        assertEquals("还未选择开通的会员类型", SignedIn.toast());
        assertTrue(vip.isShowing());
    }
}
