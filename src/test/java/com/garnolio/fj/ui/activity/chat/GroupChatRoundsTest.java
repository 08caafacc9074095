/*
 * Exercises the group chat's daily round limit on a freshly created scene. Fifty messages are sent
 * and each one is answered. A 51st send raises UnlockDialog instead of a reply. Clicking the
 * dialog's ad image records a continue unlock for the room, after which a further message is
 * answered again.
 */
package com.garnolio.fj.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.activity.square.CreateSceneActivityTest;
import com.garnolio.fj.ui.dialog.home.UnlockDialog;
import com.garnolio.fj.ui.fragment.square.SquareFragmentTest;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The group chat's rounds: out of the day's rounds, the unlock dialog's rewarded ad lets it go on. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatRoundsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void whenTheDaysRoundsRunOutARewardedAdLetsTheChatGoOn() {
        GroupChatActivity chat = AppHost.launch(GroupChatActivity.class,
                CreateSceneActivityTest.createSceneFromTheSquare(context)).get();
        RecyclerView messages = chat.findViewById(R.id.messageList);
        EditText input = chat.findViewById(R.id.messageInput);
        assertTrue(AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 1, 20000));
        // Each round adds two items, my line and the reply, so fifty rounds take the list from 1
        // to 101 items.
        for (int i = 1; i <= 50; i++) { // the stand-in's free rounds a day
            // Captured inside the loop so the lambda, which needs an effectively final value,
            // compares against this round's starting count.
            int shown = messages.getAdapter().getItemCount();
            input.setText("第" + i + "句");
            chat.findViewById(R.id.send).performClick();
            assertTrue(AppHost.waitFor(() -> messages.getAdapter().getItemCount() == shown + 2, 20000));
        }
        input.setText("还在吗");
        chat.findViewById(R.id.send).performClick();
        // The 51st send is refused: the latest dialog must be an UnlockDialog that is still
        // showing.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // 101 = 1 opening item + 50 rounds × 2.
        assertEquals(101, messages.getAdapter().getItemCount()); // the unanswered line is taken off again

        Dialog unlockDialog = ShadowDialog.getLatestDialog();
        unlockDialog.findViewById(R.id.lookImage).performClick();
        // the dialog closes when the unlock has answered
        assertTrue(AppHost.waitFor(() -> !unlockDialog.isShowing(), 20000));
        JsonObject unlock = SquareFragmentTest.last("content/aiAdUnlockDetail/add");
        // The unlock is keyed by the room id from the launch intent, carried in the aiAdConfigId
        // field.
        assertEquals(chat.getIntent().getStringExtra("roomId"), unlock.get("aiAdConfigId").getAsString());
        assertEquals("continue", unlock.get("unlockType").getAsString());

        input.setText("还在吗");
        chat.findViewById(R.id.send).performClick();
        // 103 = 101 plus the resent line and its reply, which proves the round is allowed again
        // after the unlock.
        assertTrue(AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 103, 20000));
    }
}
