/*
 * Checks the intimacy ranking screen for role 101, opened with an aiAdConfigId extra: saving a
 * nickname, raising intimacy through the reward dialog and switching to another role, plus
 * refusing an empty nickname. Setup signs in, launches the screen and waits until the role's name
 * and its rank (as text or as a medal icon) are shown. The helper dialog waits for the newest
 * dialog to be a showing instance of a given type.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.dialog.chat.AginUnlockDialog;
import com.garnolio.fj.ui.dialog.chat.ChangeAppellationDialog;
import com.garnolio.fj.ui.dialog.rank.RankSelectAIDialog;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Role 101's intimacy ranking, opened as MainChatActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RankingActivity ranking;

    @Before
    public void signedInOnTheRanking() {
        SignedIn.start();
        ranking = AppHost.launch(RankingActivity.class,
                new Intent(context, RankingActivity.class).putExtra("aiAdConfigId", "101")).get();
        // Both conditions must hold together: the role name is present, and the rank answer has
        // arrived either as rank text or as a visible medal icon.
        assertTrue(AppHost.waitFor(() -> "林晚".contentEquals(text(R.id.aiName))
                // the ranking's answer has been shown: a rank word or a medal
                && (text(R.id.tv_ranking_number).length() > 0
                        || ranking.findViewById(R.id.iv_ranking_icon).getVisibility() == View.VISIBLE), 20000));
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    private CharSequence text(int id) {
        return ((TextView) ranking.findViewById(id)).getText();
    }

    private static Dialog dialog(Class<?> type) {
        // Only the most recently created dialog is checked, so the helper expects the dialog asked
        // for to be the last one opened.
        assertTrue(AppHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theRankingSavesMyNicknameRaisesIntimacyAndSwitchesRole() {
        assertEquals("未上榜", text(R.id.tv_ranking_number).toString());
        // my id comes with the user info, asked for beside the ranking
        assertTrue(AppHost.waitFor(() -> ("用户ID：" + SignedIn.me().id).contentEquals(text(R.id.userId)), 20000));

        ranking.findViewById(R.id.change_nickname).performClick();
        Dialog name = dialog(ChangeAppellationDialog.class);
        ((EditText) name.findViewById(R.id.nickname)).setText("星河");
        name.findViewById(R.id.sure).performClick();
        assertTrue(AppHost.waitFor(() -> "更改成功，请等待审核".equals(SignedIn.toast()), 20000));
        List<JsonObject> updates = AppHost.server().events("userInfo/update");
        // The last update request must carry the new nickname, and the signed-in user's nickname
        // must change to match.
        assertEquals("星河", updates.get(updates.size() - 1).get("userNickname").getAsString());
        assertEquals("星河", SignedIn.me().nickname);

        ranking.findViewById(R.id.intimacyUp).performClick();
        Dialog again = dialog(AginUnlockDialog.class);
        // The first intimacy-add request names role 101 and the reward-video type. The value it
        // grants then appears both on the screen and at the start of the dialog's text.
        JsonObject add = AppHost.server().events("content/aiIntimacy/add").get(0);
        assertEquals("101", add.get("aiId").getAsString());
        assertEquals("reward_video", add.get("intimacyType").getAsString());
        int value = SignedIn.me().intimacy.get(101);
        assertTrue(value > 0);
        assertEquals(String.valueOf(value), text(R.id.intimacyValue).toString());
        assertTrue(((TextView) again.findViewById(R.id.content)).getText().toString().startsWith("获得" + value));
        again.findViewById(R.id.back).performClick();

        ranking.findViewById(R.id.select_ai).performClick();
        RecyclerView roles = dialog(RankSelectAIDialog.class).findViewById(R.id.recyclerView);
        // The role list loads after the dialog opens, so the test waits for more than one row
        // before picking row 1.
        assertTrue(AppHost.waitFor(() -> roles.getAdapter().getItemCount() > 1, 20000));
        TextView other = SignedIn.row(roles, 1).findViewById(R.id.name);
        String otherName = other.getText().toString();
        assertNotEquals("林晚", otherName);
        SignedIn.row(roles, 1).findViewById(R.id.sure).performClick();
        // Choosing another role replaces the header's name with that row's name.
        assertTrue(AppHost.waitFor(() -> otherName.contentEquals(text(R.id.aiName)), 20000));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        // A baseline count, so the final check proves the empty nickname produced no update
        // request.
        int updates = AppHost.server().events("userInfo/update").size();
        ranking.findViewById(R.id.change_nickname).performClick();
        Dialog name = dialog(ChangeAppellationDialog.class);
        name.findViewById(R.id.sure).performClick();
        AppHost.settle(500);
        assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open, so the user can still enter a nickname.
        assertTrue(name.isShowing());
        assertEquals(updates, AppHost.server().events("userInfo/update").size());
    }
}
