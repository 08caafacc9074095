/*
 * Drives the story chat screen under Robolectric. It reaches the room through the square's story
 * setup helper, sends a line, plays the reply's voice and asks for suggestions, then relaunches
 * the same intent to check the history. Each step waits on the UI or on the server's recorded
 * events for an endpoint path rather than on fixed delays. The tear-down calls AppHost.closeAll
 * after every test.
 */
package com.garnolio.fj.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.activity.square.CreatePlotChatActivityTest;
import com.garnolio.fj.ui.fragment.square.SquareFragmentTest;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A line in my story room, the clerk's reply read aloud, suggestions, and the history on return. */
@RunWith(RobolectricTestRunner.class)
public class PlotChatActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Reads the text of the TextView with the given id inside one list row. A missing id makes
     * getText throw NullPointerException, and a view of another type throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLineGetsTheStoryRolesReplyWhichIsVoicedAndKeptInTheHistory() {
        Intent intent = CreatePlotChatActivityTest.enterStoryFromTheSquare(context);
        PlotChatActivity chat = AppHost.launch(PlotChatActivity.class, intent).get();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // The room counts as loaded only once the title and a single message are both shown. That
        // one item is the story's opening line, checked next.
        assertTrue(AppHost.waitFor(() -> "咖啡店的约定".contentEquals(((TextView) chat.findViewById(R.id.title)).getText())
                && messages.getAdapter().getItemCount() == 1, 20000));
        assertEquals("雨夜的咖啡店只剩最后一盏灯。", text(SquareFragmentTest.rows(messages).get(0), R.id.tv_details));

        EditText input = chat.findViewById(R.id.message_input);
        input.setText("还有拿铁吗？");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Three items are expected: the opening line, my line and the role's reply, so index 2
        // below is the reply.
        assertTrue(AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 3, 20000));
        assertEquals("还有拿铁吗？", SquareFragmentTest.last("content/storyChat/send").get("content").getAsString());
        View reply = SquareFragmentTest.rows(messages).get(2);
        String said = text(reply, R.id.markdownText);
        // The reply only has to contain the sent text, and the displayed text is passed as the
        // failure message.
        assertTrue(said, said.contains("还有拿铁吗？"));

        // Robolectric's media player needs media info for a source before it can prepare. This
        // provider reports a 1000 ms clip with no preparation delay for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        reply.findViewById(R.id.playVoice).performClick();
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("ai/chat/tts").isEmpty(), 20000));
        // The text sent for speech must equal the reply exactly as displayed.
        assertEquals(said, SquareFragmentTest.last("ai/chat/tts").get("text").getAsString());

        chat.findViewById(R.id.inspiration).performClick();
        RecyclerView ideas = chat.findViewById(R.id.inspirationRecyclerView);
        assertTrue(AppHost.waitFor(() -> ideas.getVisibility() == View.VISIBLE && ideas.getAdapter().getItemCount() == 3, 20000));
        // Suggestions must be requested for the same room id that the intent opened.
        assertEquals(intent.getStringExtra("roomId"), SquareFragmentTest.last("content/storyChat/inspireReplies").get("roomId").getAsString());

        // coming back to the room shows my line and the reply again
        PlotChatActivity again = AppHost.launch(PlotChatActivity.class, intent).get();
        // Relaunching builds a new activity with its own adapter, so the three rows here are
        // loaded again rather than carried over from the first screen.
        RecyclerView history = again.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> history.getAdapter().getItemCount() == 3, 20000));
        // In the history, my line is read from tv_content and the reply from markdownText, so the
        // row layouts differ by sender.
        assertEquals("还有拿铁吗？", text(SquareFragmentTest.rows(history).get(1), R.id.tv_content));
        assertEquals(said, text(SquareFragmentTest.rows(history).get(2), R.id.markdownText));
    }
}
