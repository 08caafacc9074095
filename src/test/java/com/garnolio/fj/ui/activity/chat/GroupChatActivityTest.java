/*
 * Drives the group chat screen end to end. It builds a scene through the square's creation flow
 * and launches GroupChatActivity with the result. It waits for the title and the single opening
 * entry, then mentions a role with "@", sends a message and asks for suggestions. Each outgoing
 * request is checked through the JSON object SquareFragmentTest.last returns for its path.
 */
package com.garnolio.fj.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.activity.square.CreateSceneActivityTest;
import com.garnolio.fj.ui.fragment.square.SquareFragmentTest;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My new scene's group chat: its roles, "@" to pick one, a message and that role's reply, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test so that activities launched through AppHost do not carry over into
        // the next test.
        AppHost.closeAll();
    }

    @Test
    public void aMessageToTheMentionedRoleGetsThatRolesReply() {
        // createSceneFromTheSquare supplies what the chat is launched with, so the chat opens on a
        // freshly created scene.
        GroupChatActivity chat = AppHost.launch(GroupChatActivity.class,
                CreateSceneActivityTest.createSceneFromTheSquare(context)).get();
        TextView title = chat.findViewById(R.id.titleView);
        RecyclerView messages = chat.findViewById(R.id.messageList);
        // Title and item count are checked in one wait of up to 20 s. Requiring exactly one item,
        // the scene's opening entry, gives the later count of 3 a known base.
        assertTrue(AppHost.waitFor(() -> "放学后的社团活动".contentEquals(title.getText())
                && messages.getAdapter().getItemCount() == 1, 20000));
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.roleList)).getAdapter().getItemCount());
        // Row 0 of the message list is the scene description, and its details text carries the
        // setting.
        assertEquals("放学后的社团活动室", ((TextView) SquareFragmentTest.rows(messages).get(0)
                .findViewById(R.id.tv_details)).getText().toString());

        EditText input = chat.findViewById(R.id.messageInput);
        // A lone "@" opens the mention picker. The list is checked with no wait, so the picker has
        // to react synchronously to the text change.
        input.setText("@");
        RecyclerView mention = chat.findViewById(R.id.mentionList);
        assertEquals(View.VISIBLE, mention.getVisibility());
        List<View> mentionRows = SquareFragmentTest.rows(mention);
        // Row 1 is the role picked here, and the sent request below must name that same role as
        // its target.
        assertEquals("苏棠", ((TextView) mentionRows.get(1).findViewById(R.id.name)).getText().toString());
        mentionRows.get(1).performClick();
        // append rather than setText keeps the mention the click inserted. The sent content is
        // expected to be the mention, a space, then this text.
        input.append("周末一起去看展吧");
        chat.findViewById(R.id.send).performClick();

        // Three items: the opening entry, my message and the role's reply.
        assertTrue(AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 3, 20000));
        JsonObject sent = SquareFragmentTest.last("content/multiChat/send");
        assertEquals("@苏棠 周末一起去看展吧", sent.get("content").getAsString());
        assertEquals("苏棠", sent.get("targetRoleName").getAsString());
        String reply = ((TextView) SquareFragmentTest.rows(messages).get(2).findViewById(R.id.markdownText))
                .getText().toString();
        // The reply is passed as the assertion message, so a failure shows what actually arrived.
        assertTrue(reply, reply.contains("周末一起去看展吧"));

        chat.findViewById(R.id.inspirationView).performClick();
        RecyclerView ideas = chat.findViewById(R.id.inspirationList);
        // Suggestions load asynchronously, so the wait needs both a visible list and three items.
        assertTrue(AppHost.waitFor(() -> ideas.getVisibility() == View.VISIBLE && ideas.getAdapter().getItemCount() == 3, 20000));
        // The suggestion request targets the id of the role mentioned earlier.
        assertEquals("102", SquareFragmentTest.last("content/multiChat/inspireReplies").get("targetAiId").getAsString());
    }
}
