/*
 * Tests the features around the one-to-one chat with role 201: chat modes, outfits, gifts,
 * intimacy, the love record, the harem and the shortcut buttons. Setup signs in and opens the chat
 * through MainChatActivityTest's helpers, then waits for the fields the dialogs read. Private
 * helpers wait for a dialog type to show, click through TipDialog2 ad prompts until they close,
 * lay out a dialog's list to reach a row, and drain started intents for the one that matches.
 */
package com.garnolio.fj.ui.activity.chat;

import static com.garnolio.fj.ui.activity.chat.MainChatActivityTest.last;
import static com.garnolio.fj.ui.activity.chat.MainChatActivityTest.latestToast;
import static com.garnolio.fj.ui.activity.chat.MainChatActivityTest.open;
import static com.garnolio.fj.ui.activity.chat.MainChatActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.MainActivity;
import com.garnolio.fj.ui.activity.RankingActivity;
import com.garnolio.fj.ui.activity.WebActivity;
import com.garnolio.fj.ui.activity.role.RoleCenterActivity;
import com.garnolio.fj.ui.dialog.GiftPlayDialog;
import com.garnolio.fj.ui.dialog.TipDialog2;
import com.garnolio.fj.ui.dialog.chat.ChangeClothesDialog;
import com.garnolio.fj.ui.dialog.chat.ChangeModelDialog;
import com.garnolio.fj.ui.dialog.chat.ChatGiftDialog;
import com.garnolio.fj.ui.dialog.chat.IntimacyExplanationDialog;
import com.garnolio.fj.ui.dialog.chat.LoveRecordDialog;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The chat screen's modes, outfits, gifts, intimacy, love record, harem and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MainChatExtrasTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field because one test reopens the chat on another role.
     */
    private MainChatActivity chat;

    @Before
    public void signInAndOpenTheChat() {
        MainChatActivityTest.signIn(context);
        chat = open(context, "201", "顾行舟");
        // the mode dialog's lock rule and the gift dialog read what the chat loads after its history
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(chat, "chatModeUnlockData") != null
                && ReflectionHelpers.getField(chat, "giftConfig") != null, 20000));
        // Clears the intents started while opening, so started() only sees launches caused by each
        // test's clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T showing(Class<T> type) {
        assertTrue(type.getSimpleName(), AppHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Watches the rewarded ads a TipDialog2 asks for, until it reports them done. */
    private static void watchAds(TipDialog2 tip) {
        // Loops until the dialog closes, so any number of ads is handled.
        while (tip.isShowing()) {
            // Progress is judged by the button text. Each click must close the dialog or change
            // that text within 30 s, or the test fails.
            String before = tip.getSure().getText().toString();
            AdManager.lastRewardTime = 0L; // the user waits out the 3 s debounce between ads
            tip.getSure().performClick();
            assertTrue(AppHost.waitFor(() -> !tip.isShowing() || !before.contentEquals(tip.getSure().getText()), 30000));
        }
    }

    private static View row(RecyclerView list, int index) {
        // a dialog's list arrives from the server after the dialog shows
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > index, 20000));
        // Laying out a 1080 × 4000 area binds the row at the index so getChildAt can return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    private static Intent started(Predicate<Intent> which) {
        // A one-element array lets the lambda store its match.
        Intent[] found = new Intent[1];
        assertTrue(AppHost.waitFor(() -> {
            Intent next;
            // Each poll drains every queued intent and keeps the last match. Non-matching intents
            // are dropped, so a later call cannot see them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (which.test(next)) found[0] = next;
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    @Test
    public void aLockedModeIsUnlockedByAdThenSaved() {
        chat.findViewById(R.id.change_model2).performClick();
        ChangeModelDialog modes = showing(ChangeModelDialog.class);
        // Choosing the locked love mode asks for ads through TipDialog2.
        modes.findViewById(R.id.love_model).performClick();
        watchAds(showing(TipDialog2.class));
        // Once unlocked, the lock overlay turns INVISIBLE and the unlock request names mode 2.
        assertTrue(AppHost.waitFor(() -> modes.findViewById(R.id.love_model_lock_layout).getVisibility() == View.INVISIBLE, 20000));
        assertEquals(2, last("content/chatMode/unlock").get("chatMode").getAsInt());

        modes.findViewById(R.id.love_model).performClick();
        // Selecting and confirming saves mode 2 for role 201. A role with no saved mode counts as
        // 1.
        modes.findViewById(R.id.button).performClick();
        assertTrue(AppHost.waitFor(() -> user(context).chatMode.getOrDefault(201, 1) == 2, 20000));
        assertTrue(AppHost.waitFor(() -> "模式更換成功".equals(latestToast()), 20000));
    }

    @Test
    public void anOutfitIsUnlockedByAdChosenAndSaved() {
        chat.findViewById(R.id.changeClothesBottom).performClick();
        // The outfit dialog opens only after the ad prompt is done.
        watchAds(showing(TipDialog2.class));
        ChangeClothesDialog clothes = showing(ChangeClothesDialog.class);
        assertEquals(201, last("content/dressChange/unlock").get("aiId").getAsInt());
        // Counting dressChange/get requests first lets the wait demand a reload caused by the
        // choice.
        int reloads = AppHost.server().events("content/dressChange/get").size();
        row(clothes.findViewById(R.id.recyclerView), 0).findViewById(R.id.img).performClick();
        // Choosing an outfit closes the dialog at once, before the reload.
        assertFalse(clothes.isShowing());
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/dressChange/get").size() > reloads, 20000));
        assertTrue(user(context).dress.containsKey(201));
    }

    @Test
    public void aLockedGiftIsUnlockedByAdRememberedAndPlayed() {
        chat.findViewById(R.id.iv_gift).performClick();
        ChatGiftDialog gifts = showing(ChatGiftDialog.class);
        // Clicking row 1 runs its ad, closes the gift dialog and plays the effect.
        row(gifts.findViewById(R.id.recyclerView), 1).performClick();
        GiftPlayDialog effect = showing(GiftPlayDialog.class);
        assertFalse(gifts.isShowing());
        // the gift's effect shows, plays out and closes its dialog
        ImageView frame = (ImageView) ((ViewGroup) ((ViewGroup) effect.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(AppHost.waitFor(() -> frame.getDrawable() != null, 20000));
        assertTrue(AppHost.waitFor(() -> !effect.isShowing(), 20000));
        // The unlock is remembered in preferences under a key built from role 201 and gift 2.
        assertTrue(SharedPrefsUtils.INSTANCE.getBoolean(context, "gift_unlock_201_2", false));
        // At least one ad close was synced.
        assertTrue(AppHost.server().events("AD/syncAdRecord").stream().anyMatch(e -> e.toString().contains("AD_CLOSE")));
    }

    @Test
    public void intimacyIsBoostedByAdAndTheBarCrossesIntoTheNextStage() {
        // Starts at 49. The ad boost adds 50, giving 99, which crosses into the next stage label.
        user(context).intimacy.put(201, 49);
        chat.findViewById(R.id.intimacy_layout).performClick();
        showing(IntimacyExplanationDialog.class).findViewById(R.id.lookAds).performClick();
        TextView stage = chat.findViewById(R.id.intimacyTv);
        assertTrue(AppHost.waitFor(() -> "熟悉".contentEquals(stage.getText()), 30000));
        assertEquals(201, last("content/intimacy/boostByAd").get("aiId").getAsInt());
        assertEquals(99, (int) user(context).intimacy.get(201));
        ProgressBar bar = chat.findViewById(R.id.intimacyProgressBar);
        // The bar's max is 100, so 99 shows as 99 of 100.
        assertEquals(100, bar.getMax());
        assertEquals(99, bar.getProgress());
    }

    @Test
    public void theLoveRecordOpensAfterItsAdAndIsSharedAndSaved() {
        chat.findViewById(R.id.loveRecord).performClick();
        LoveRecordDialog record = showing(LoveRecordDialog.class);
        // The mask covers the record until its ad is watched.
        assertEquals(View.VISIBLE, record.findViewById(R.id.maskLayer).getVisibility());
        record.findViewById(R.id.sure).performClick();
        assertTrue(AppHost.waitFor(() -> record.findViewById(R.id.maskLayer).getVisibility() != View.VISIBLE, 30000));

        record.findViewById(R.id.share).performClick();
        // Sharing starts a chooser that wraps a text intent whose text begins with an invitation
        // naming the role.
        Intent share = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("快来和 顾行舟 聊天吧！"));

        View card = record.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080 × 1920 gives the card a size before the
        // download.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 1080, 1920);
        record.findViewById(R.id.download).performClick();
        // The download reports success by toast.
        assertEquals("图片已保存到相册", latestToast());
    }

    @Test
    public void theRoleJoinsTheHaremByAdAndAFullPalaceIsExpandedFirst() {
        chat.findViewById(R.id.addHarem).performClick();
        watchAds(showing(TipDialog2.class));
        // Role 201 joins the harem after the ads.
        assertTrue(AppHost.waitFor(() -> user(context).harem.contains(201), 20000));
        assertEquals(201, last("content/harem/join").get("aiId").getAsInt());

        // Fills every empty harem slot with role 101, so the palace is full.
        for (int i = 0; i < user(context).harem.size(); i++) if (user(context).harem.get(i) == null) user(context).harem.set(i, 101);
        AppHost.closeAll();
        chat = open(context, "202", "陆野");
        chat.findViewById(R.id.addHarem).performClick();
        watchAds(showing(TipDialog2.class));
        // The first ad round expands the harem to six slots, and a second round then adds role
        // 202.
        assertTrue(AppHost.waitFor(() -> user(context).harem.size() == 6, 20000));
        watchAds(showing(TipDialog2.class));
        assertTrue(AppHost.waitFor(() -> user(context).harem.contains(202), 20000));
    }

    @Test
    public void theShortcutsOpenTheirScreens() {
        chat.findViewById(R.id.album).performClick();
        // The album shortcut opens RoleCenterActivity on tab 2 with the role id. The friend
        // shortcut below opens the same screen on tab 3.
        Intent album = started(i -> RoleCenterActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals("201", album.getStringExtra("aiAdConfigId"));
        assertEquals(2, album.getIntExtra("extra_tab_position", -1));
        chat.findViewById(R.id.friendBottom).performClick();
        assertEquals(3, started(i -> i.getComponent() != null && RoleCenterActivity.class.getName()
                .equals(i.getComponent().getClassName())).getIntExtra("extra_tab_position", -1));
        chat.findViewById(R.id.ranking).performClick();
        assertEquals("201", started(i -> i.getComponent() != null && RankingActivity.class.getName()
                .equals(i.getComponent().getClassName())).getStringExtra("aiAdConfigId"));
        chat.findViewById(R.id.groupPhoto).performClick();
        started(i -> i.getComponent() != null && GroupPhotoActivity.class.getName().equals(i.getComponent().getClassName()));
        chat.findViewById(R.id.intimacyScene).performClick();
        // The intimacy-scene shortcut returns to MainActivity with the flag to go to the square.
        assertTrue(started(i -> i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()))
                .getBooleanExtra("extra_go_to_square", false));
        chat.findViewById(R.id.shareBottom).performClick();
        Intent share = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("顾行舟"));
        chat.findViewById(R.id.reportBottom).performClick();
        // The report shortcut opens WebActivity on the customer service page.
        Intent service = started(i -> i.getComponent() != null && WebActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals("在线客服", service.getStringExtra("title"));
        assertTrue(service.getStringExtra("url").endsWith("/files/service.html"));
    }

    @Test
    public void lockedModesAndOutfitsStayLockedWithoutTheAd() {
        chat.findViewById(R.id.change_model2).performClick();
        ChangeModelDialog modes = showing(ChangeModelDialog.class);
        modes.findViewById(R.id.immerse_model).performClick();
        // Clicking root_rl dismisses the prompt without watching the ad.
        showing(TipDialog2.class).findViewById(R.id.root_rl).performClick();
        modes.findViewById(R.id.button).performClick();
        // A one-second settle gives any unlock request time to go out before the check that none
        // did.
        AppHost.settle(1000);
        assertTrue(AppHost.server().events("content/chatMode/unlock").isEmpty());
        // The mode stays at 1.
        assertEquals(1, (int) user(context).chatMode.getOrDefault(201, 1));

        chat.findViewById(R.id.changeClothesBottom).performClick();
        showing(TipDialog2.class).findViewById(R.id.root_rl).performClick();
        AppHost.settle(1000);
        assertTrue(AppHost.server().events("content/dressChange/unlock").isEmpty());
        // Without the ad, the outfit dialog never opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChangeClothesDialog);
    }
}
