/*
 * Drives the Mine tab of MainActivity and the recent-chats screen it opens. It seeds the server's
 * user record directly before launching, so the tab's first load shows known values. Each test
 * signs in, selects the tab through the bottom navigation and waits for the fragment by its tag.
 * It then taps and checks the started intents, the server record, or the toast. A role made
 * through CreateViewModel is also sent a message through MainChatActivityTest's helpers to show
 * that it answers in chat.
 */
package com.garnolio.fj.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.ChatRecordActivity;
import com.garnolio.fj.ui.activity.MainActivity;
import com.garnolio.fj.ui.activity.chat.MainChatActivity;
import com.garnolio.fj.ui.activity.chat.MainChatActivityTest;
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog;
import com.garnolio.fj.viewmodel.square.CreateViewModel;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** The Mine tab (profile, my roles and their chats, banner, coins, nickname) and the recent-chats list it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Server record of the signed-in account. Fields set on it before openMineTab are what the
     * tab's profile load returns.
     */
    private Store.User me;

    @Before
    public void signedIn() {
        SignedIn.start();
        me = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Selects the item through the navigation view rather than clicking its view. The fragment is
     * added under the nav id as a string tag, which the wait polls for.
     */
    private MineFragment openMineTab() {
        MainActivity main = AppHost.launch(MainActivity.class).get();
        main.getBinding().bottomNavigation.setSelectedItemId(R.id.navigation_mine);
        String tag = String.valueOf(R.id.navigation_mine);
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 20000));
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The next started activity of that class, skipping any other the screens started on the way. */
    private Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    @Test
    public void theTabShowsMyProfileCoinsAndRolesAndARoleOpensItsChat() {
        // the stand-in keeps one account per device, so every test of this JVM signs in as the same user
        me.balance = 88;
        me.giftCoin = 0;
        me.nickname = "星河旅人";
        me.features.add("CUSTOM_ROLE_CREATE");
        CreateViewModel create = new CreateViewModel();
        create.createCustomRole("", "阿离", 1, "冷静的剑客", "你来了");
        // The create result arrives through LiveData, so the test polls until it holds a value.
        assertTrue(AppHost.waitFor(() -> create.getCustomRoleCreateResult().getValue() != null, 20000));
        // Every non-digit is stripped from the returned id, so an id such as "role-7" becomes "7".
        // That is the form compared with the chat intent's extra.
        String roleId = create.getCustomRoleCreateResult().getValue().getId().replaceAll("\\D", "");

        MineFragment mine = openMineTab();
        // my roles are listed oldest first, so the new one is the last row
        assertTrue(AppHost.waitFor(() -> "星河旅人".equals(mine.getBinding().name.getText().toString())
                && "88".equals(mine.getBinding().currencyCoin.getText().toString())
                && mine.getBinding().recyclerView.getChildCount() >= 1, 20000));

        // Takes the last child, so the newly created role is clicked even when earlier roles are
        // listed before it.
        android.view.ViewGroup roles = mine.getBinding().recyclerView;
        roles.getChildAt(roles.getChildCount() - 1).performClick();
        assertEquals(roleId, started(MainChatActivity.class).getStringExtra("aiAdConfigId"));

        // the role I made answers in its chat as a seed role does
        MainChatActivity chat = MainChatActivityTest.open(context, roleId, "阿离");
        MainChatActivityTest.send(chat, "你好");
        assertTrue(AppHost.waitFor(() -> MainChatActivityTest.shown(chat).contains("你说“你好”，我都记下了。——阿离"), 20000));
    }

    @Test
    public void theBannerShowsAndOpensItsLink() {
        MineFragment mine = openMineTab();
        // Waits for the card to be shown before tapping the banner inside it.
        assertTrue(AppHost.waitFor(() -> mine.getBinding().bannerCard.isShown(), 20000));
        mine.getBinding().banner.performClick();
        Intent[] link = new Intent[1];
        assertTrue(AppHost.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) link[0] = i;
            }
            return link[0] != null;
        }, 20000));
        // Only the path ending is matched, so the host the link points at does not matter.
        assertTrue(link[0].getDataString(), link[0].getDataString().endsWith("/files/event.html"));
    }

    @Test
    public void aNewNicknameFromTheDialogIsSavedByTheServer() {
        MineFragment mine = openMineTab();
        // Waits for the profile request, so the dialog is opened after the tab has loaded the
        // user.
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("user/findUserInfo").isEmpty(), 20000));

        mine.getBinding().changeName.performClick();
        // Taken without waiting, which relies on the click showing the dialog synchronously.
        ChangeAppellationDialog dialog = (ChangeAppellationDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname)).setText("夜行的猫");
        dialog.findViewById(R.id.sure).performClick();

        assertTrue(AppHost.waitFor(() -> "夜行的猫".equals(me.nickname), 20000));
        // The toast uses a custom view, so its text is read from the text id inside that view.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null && "更改成功".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()), 20000));
        // After a successful save the dialog must be closed.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void myRecentChatsListEachRoleWithItsLastReply() {
        // Clearing first leaves exactly one record, so the list should show one row.
        me.messages.clear();
        JsonObject m = new JsonObject();
        m.addProperty("id", "rec-1");
        m.addProperty("aiId", 101);
        m.addProperty("aiName", "林晚");
        m.addProperty("chatScene", "");
        m.addProperty("userQuestion", "在吗");
        m.addProperty("aiAnswer", "我一直都在");
        m.addProperty("recordTime", "2026-01-02 10:00:00");
        me.messages.add(m);

        MineFragment mine = openMineTab();
        mine.getBinding().messageLayout.performClick();
        Intent intent = started(ChatRecordActivity.class);
        ChatRecordActivity records = AppHost.launch(ChatRecordActivity.class, intent).get();

        assertTrue(AppHost.waitFor(() -> records.getBinding().recyclerView.getChildCount() == 1, 20000));
        android.view.View row = records.getBinding().recyclerView.getChildAt(0);
        assertEquals("林晚", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("我一直都在", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // The time cell shows the record time's month-day and hour:minute, dropping the year and
        // the seconds.
        assertEquals("01-02 10:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row.performClick();
        // Tapping the row opens the chat with the record's aiId as a string extra.
        assertEquals("101", started(MainChatActivity.class).getStringExtra("aiAdConfigId"));
    }
}
