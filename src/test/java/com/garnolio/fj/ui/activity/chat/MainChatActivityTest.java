/*
 * Tests the one-to-one chat screen and holds static helpers that MainChatExtrasTest imports. open
 * launches MainChatActivity with a role id and blocks until the name, a new history request and
 * list rows all appear. send types text and fires the keyboard's send action, and shown lays the
 * list out and reads back the visible texts. Assertions compare that UI with the request log and
 * the per-user state kept by AppHost's server, which is reached through the token stored at
 * sign-in.
 */
package com.garnolio.fj.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.VipActivity;
import com.garnolio.fj.ui.dialog.ChatUnlockDialog;
import com.garnolio.fj.ui.dialog.InsufficientAmountDialog;
import com.garnolio.fj.ui.dialog.PurchaseCurrencyDialog;
import com.garnolio.fj.ui.dialog.home.UnlockDialog;
import com.garnolio.fj.ui.dialog.VipTipDialog;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** The one-to-one chat opened from a role card, and the business codes of a send. */
@RunWith(RobolectricTestRunner.class)
public class MainChatActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field because some tests reopen the chat, and lambdas that read the field then see
     * the current activity.
     */
    private MainChatActivity chat;

    @Before
    public void signIn() {
        signIn(context);
    }

    /** Consent, splash sign-in and the ad layer, as at the app's start. */
    static void signIn(Context context) {
        // Also called from MainChatExtrasTest's setup.
        SignedIn.start();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** Opens the chat as a role card does and waits for the role and its history. */
    public static MainChatActivity open(Context context, String aiId, String aiName) {
        // Counting history requests before the launch lets the wait demand a new one, so a request
        // from an earlier launch cannot satisfy it.
        int loads = AppHost.server().events("aiChatConsumptionRecord/getAiHistoryInfo").size();
        MainChatActivity chat = AppHost.launch(MainChatActivity.class,
                new Intent(context, MainChatActivity.class).putExtra("aiAdConfigId", aiId)).get();
        TextView name = chat.findViewById(R.id.name);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // the history has arrived once the list holds the profile entry
        assertTrue(AppHost.waitFor(() -> aiName.contentEquals(name.getText())
                && AppHost.server().events("aiChatConsumptionRecord/getAiHistoryInfo").size() > loads
                && list.getAdapter().getItemCount() > 0, 20000));
        return chat;
    }

    static Store.User user(Context context) {
        // Finds the server's user record through the TOKEN saved in shared preferences, so tests
        // can read and alter that user's state directly.
        return AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
    }

    static JsonObject last(String path) {
        List<JsonObject> e = AppHost.server().events(path);
        // Returns the most recent body sent to the path, or null when nothing was sent there.
        return e.isEmpty() ? null : e.get(e.size() - 1);
    }

    public static void send(MainChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.message_input);
        input.setText(text);
        // Sends through the editor action, as the keyboard's send key would, rather than through a
        // button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The texts the chat list shows, oldest first: my messages and the role's replies. */
    public static List<String> shown(MainChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The 40000-pixel height makes the RecyclerView bind enough rows for the histories these
        // tests build, so getChildCount covers them all and not just one screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as mine when its mine view is visible and as the role's when you_layout
            // is. Rows showing neither, such as the profile entry, are skipped.
            if (row.findViewById(R.id.mine).getVisibility() == View.VISIBLE) {
                out.add(((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            } else if (row.findViewById(R.id.you_layout).getVisibility() == View.VISIBLE) {
                // Reply text is trimmed before it is compared.
                out.add(((TextView) row.findViewById(R.id.markdownText)).getText().toString().trim());
            }
        }
        return out;
    }

    static String latestToast() {
        // Reads the text view inside the latest toast's custom view. It needs a toast whose view
        // contains R.id.text, and it throws if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void aSentMessageGetsTheStreamedReplyAndCountsForIntimacy() {
        chat = open(context, "202", "陆野");
        // asked for beside the history
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("content/character/detail").isEmpty()
                && !AppHost.server().events("giftConfig/list").isEmpty()
                && !AppHost.server().events("content/chatMode/get").isEmpty(), 20000));

        // the stand-in streams the reply in 7-byte pieces, so lines and characters arrive split across reads
        send(chat, "今天下雨了");

        // The expected reply quotes my message back, so matching the whole text shows that the
        // streamed pieces were reassembled in order.
        String reply = "你说“今天下雨了”，我都记下了。——陆野";
        // Both conditions sit in one wait: the reply is shown and intimacy is recorded for role
        // 202.
        assertTrue(AppHost.waitFor(() -> shown(chat).equals(List.of("今天下雨了", reply))
                && user(context).intimacy.containsKey(202), 20000));
        // A successful send clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.message_input)).getText().toString());
        JsonObject sent = last("ai/chat/completions");
        assertEquals("202", sent.get("aiAdConfigId").getAsString());
        // The last element of the messages array carries the new message.
        assertEquals("今天下雨了", sent.getAsJsonArray("messages").get(sent.getAsJsonArray("messages").size() - 1)
                .getAsJsonObject().get("content").getAsString());
        assertEquals("send_message", last("content/aiIntimacy/add").get("intimacyType").getAsString());
        // One message gives role 202 an intimacy of 5.
        assertEquals(5, (int) user(context).intimacy.get(202));
        // The server stored the reassembled answer as aiAnswer on the latest message.
        assertEquals(reply, user(context).messages.get(user(context).messages.size() - 1).get("aiAnswer").getAsString());

        // a reopened chat shows the exchange from the history
        AppHost.closeAll();
        chat = open(context, "202", "陆野");
        assertTrue(AppHost.waitFor(() -> shown(chat).equals(List.of("今天下雨了", reply)), 20000));
    }

    @Test
    public void blankInputIsNotSentAndASensitiveWordIsRefused() {
        chat = open(context, "201", "顾行舟");
        int sent = AppHost.server().events("ai/chat/completions").size();
        // Whitespace-only input: after half a second the completions count is unchanged, so
        // nothing was sent.
        send(chat, "   ");
        AppHost.settle(500);
        assertEquals(sent, AppHost.server().events("ai/chat/completions").size());

        send(chat, "我们去赌博吧");
        // The sensitive message does reach the completions endpoint. The refusal comes back from
        // it and is shown as a toast.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("ai/chat/completions").size() > sent
                && ShadowToast.getLatestToast() != null, 20000));
        assertEquals("消息包含敏感词“赌博”，换个说法吧", latestToast());
        // The refused message is neither shown nor saved in the user's history.
        assertFalse(shown(chat).contains("我们去赌博吧"));
        assertTrue(user(context).messages.stream().noneMatch(m -> m.toString().contains("赌博")));
    }

    @Test
    public void aMembersOnlyRoleOffersVipAndALockedRoleOffersTheUnlock() {
        // Role 103 is members-only: a send raises VipTipDialog and the list stays empty, without
        // even my own line.
        chat = open(context, "103", "沈清秋");
        send(chat, "你好");
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipTipDialog, 20000));
        assertEquals(List.of(), shown(chat));
        // Confirming the tip starts VipActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());

        AppHost.closeAll();
        // Role 102 is locked instead and raises ChatUnlockDialog. That dialog's first button also
        // leads to VipActivity.
        chat = open(context, "102", "苏棠");
        send(chat, "你好");
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatUnlockDialog, 20000));
        assertEquals(List.of(), shown(chat));
        Dialog unlock = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.button1).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Sends one message and waits for its reply in the list. */
    static void exchange(MainChatActivity chat, String text) {
        // A new intimacy request marks the reply as done. The wait also needs my text in the list.
        int replies = AppHost.server().events("content/aiIntimacy/add").size();
        send(chat, text);
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/aiIntimacy/add").size() > replies
                && shown(chat).contains(text), 20000));
    }

    @Test
    public void aSuggestionIsSentAndAReplyIsVoiced() {
        // Every media source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare and start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        chat = open(context, "201", "顾行舟");
        chat.findViewById(R.id.inspiration).performClick();
        RecyclerView suggestions = chat.findViewById(R.id.inspirationRecyclerView);
        // Three suggestions are expected, requested for role 201.
        assertTrue(AppHost.waitFor(() -> suggestions.getAdapter().getItemCount() == 3, 20000));
        assertEquals("201", last("ai/chat/inspireReplies").get("aiAdConfigId").getAsString());
        // Layout binds the suggestion rows so that getChildAt(0) exists.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 1080, 4000);
        String first = ((TextView) suggestions.getChildAt(0).findViewById(R.id.tv_suggestion)).getText().toString();
        assertEquals("我觉得你很沉稳，是真的吗？", first);
        suggestions.getChildAt(0).performClick();
        // Two shown texts: the suggestion sent as my message, and the reply.
        assertTrue(AppHost.waitFor(() -> shown(chat).size() == 2, 20000));
        // Index 1 of the sent messages array holds the suggestion text.
        assertEquals(first, last("ai/chat/completions").getAsJsonArray("messages").get(1).getAsJsonObject().get("content").getAsString());
        // Picking a suggestion hides the suggestion panel.
        assertEquals(View.GONE, chat.findViewById(R.id.inspiration_layout).getVisibility());

        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The last row is the reply, and its voice button requests TTS.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.playVoice).performClick();
        // The player is read through the companion accessor and stays null until playback is set
        // up.
        assertTrue(AppHost.waitFor(() -> MainChatActivity.Companion.getMediaPlayer(chat) != null, 20000));
        JsonObject tts = last("ai/chat/tts");
        assertEquals(shown(chat).get(1), tts.get("text").getAsString());
        // The TTS request names the server id of the latest stored message.
        assertEquals(user(context).messages.get(user(context).messages.size() - 1).get("id").getAsString(),
                tts.get("aiMsgId").getAsString());
        ShadowMediaPlayer player = shadowOf(MainChatActivity.Companion.getMediaPlayer(chat));
        // With no preparation delay, the player reaches STARTED within 5 s.
        assertTrue(AppHost.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED, 5000));
    }

    @Test
    public void anUsedUpQuotaIsRenewedByARewardedAdAndTheChatGoesOn() {
        chat = open(context, "101", "林晚");
        // The key is role id and today's date. Recording 50 used rounds makes the next send hit
        // the daily limit.
        user(context).chatRounds.put("101|" + LocalDate.now(), 50);
        send(chat, "还在吗");
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockDialog, 20000));
        // The refused line is not kept in the list.
        assertFalse(shown(chat).contains("还在吗"));
        Dialog renew = ShadowDialog.getLatestDialog();
        assertEquals("今天的免费聊天次数用完啦，看个视频就能继续和我聊",
                ((TextView) renew.findViewById(R.id.tipText)).getText().toString());
        renew.findViewById(R.id.lookImage).performClick();

        // Allows 30 s because the ad has to finish before the dialog closes.
        assertTrue(AppHost.waitFor(() -> !renew.isShowing(), 30000));
        JsonObject unlock = last("content/aiAdUnlockDetail/add");
        assertEquals("101", unlock.get("aiAdConfigId").getAsString());
        assertEquals("continue", unlock.get("unlockType").getAsString());
        assertEquals("continue_chat", unlock.get("unlockScene").getAsString());
        assertEquals("已成功解锁对话次数~", latestToast());
        // The renewed quota lets the same line be exchanged again, and the last shown text is its
        // reply.
        exchange(chat, "还在吗");
        assertEquals("你说“还在吗”，这个问题我认真想了想：我想先听听你的想法。——林晚", shown(chat).get(shown(chat).size() - 1));
    }

    @Test
    public void voicesPastTheFreeOnesNeedCoinsAndOfferThePurchase() {
        chat = open(context, "201", "顾行舟");
        exchange(chat, "晚安");
        // Records three voices as already played today for role 201, so the next play needs coins.
        user(context).voicesPlayed.put("201|" + LocalDate.now(), 3);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.playVoice).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InsufficientAmountDialog, 20000));
        // No player is created while coins are short.
        assertEquals(null, MainChatActivity.Companion.getMediaPlayer(chat));
        // The dialog's button leads on to the purchase dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseCurrencyDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
    }
}
