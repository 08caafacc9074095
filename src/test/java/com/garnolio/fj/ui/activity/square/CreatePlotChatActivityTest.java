/*
 * Covers the story setup page reached from a square story card: casting the player's part, the
 * unlock ad, saving the cast and opening the story chat. enterStoryFromTheSquare is public and
 * static so that other tests, such as the story chat test, can reuse the whole path and start from
 * the intent it returns. castThePlayer drives the picker dialog for the player's part. One test
 * casts the user and checks the saved cast and its ad record. The other casts an AI role and
 * expects a refusal with no cast sent.
 */
package com.garnolio.fj.ui.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.ui.activity.chat.PlotChatActivity;
import com.garnolio.fj.ui.dialog.square.AddRoleToSceneDialog;
import com.garnolio.fj.ui.fragment.square.SquareFragmentTest;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A story's setup from its square card: the cast, me in the player's part (and not an AI role), the unlock ad, then the story chat. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlotChatActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** From the square's story card of 咖啡店的约定, with me as 熟客; returns the story chat's intent. */
    public static Intent enterStoryFromTheSquare(Context context) {
        // requireView throws if the square fragment has no view, so the helper fails early on a
        // broken square.
        View square = SquareFragmentTest.openSquare(context).requireView();
        RecyclerView grid = square.findViewById(R.id.recyclerView);
        SquareFragmentTest.openStories(square);
        SquareFragmentTest.rows(square.findViewById(R.id.rightLabelRecyclerView)).get(1).performClick(); // 甜宠
        // After the label filter the grid must hold just this one story card.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 1, 20000));
        SquareFragmentTest.rows(grid).get(0).performClick();
        // The card's click only records a start, so the recorded intent is launched to build the
        // page.
        CreatePlotChatActivity page = AppHost.launch(CreatePlotChatActivity.class,
                SquareFragmentTest.nextStarted(CreatePlotChatActivity.class)).get();
        castThePlayer(page, 0); // me, first in the list

        // The cast is saved behind the unlock ad before the chat starts; the test below checks
        // both.
        page.findViewById(R.id.intoPlotImage).performClick();
        Intent chat = SquareFragmentTest.nextStarted(PlotChatActivity.class);
        // The setup page must finish itself once the chat is started.
        assertTrue(page.isFinishing());
        return chat;
    }

    /** On the setup page of 咖啡店的约定, casts the picker's row at pick as 熟客, the player's part. */
    private static void castThePlayer(CreatePlotChatActivity page, int pick) {
        RecyclerView parts = page.findViewById(R.id.roleRecyclerView);
        // The story has two parts. Row 1 must be the player's part, checked by its name before
        // casting.
        assertTrue(AppHost.waitFor(() -> parts.getAdapter().getItemCount() == 2, 20000));
        assertEquals("咖啡店的约定", ((TextView) page.findViewById(R.id.title)).getText().toString());
        View customer = SquareFragmentTest.rows(parts).get(1);
        assertEquals("熟客", ((TextView) customer.findViewById(R.id.role_name)).getText().toString());
        customer.findViewById(R.id.add).performClick();
        // The picker appears later, so the wait checks both that the latest dialog is the role
        // picker and that it is showing.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddRoleToSceneDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView roles = picker.findViewById(R.id.recyclerView);
        // RecyclerView only creates views for rows on screen, so the row at pick must be scrolled
        // into view before SignedIn.row can find it.
        roles.scrollToPosition(pick); // a row is as tall as the list
        SignedIn.row(roles, pick).performClick();
        // The dialog's button confirms the pick.
        picker.findViewById(R.id.button).performClick();
    }

    @Test
    public void myCastIsSavedAfterTheUnlockAdAndTheStoryChatOpens() {
        Intent chat = enterStoryFromTheSquare(context);
        // selectRoles carries the story id, the two part ids in order and one binding per part.
        JsonObject sent = SquareFragmentTest.last("content/story/selectRoles");
        assertEquals("1", sent.get("storyId").getAsString());
        assertEquals("[\"1\",\"2\"]", sent.get("selectedRoleIds").toString());
        // Binding 0 is played by AI role 102. Binding 1 is the player's part, bound to the user.
        JsonObject clerk = sent.getAsJsonArray("bindings").get(0).getAsJsonObject();
        JsonObject customer = sent.getAsJsonArray("bindings").get(1).getAsJsonObject();
        assertEquals("AI", clerk.get("actorType").getAsString());
        assertEquals("102", clerk.get("actorAiId").getAsString());
        assertEquals("USER", customer.get("actorType").getAsString());
        // the cast is sent with the rewarded ad's group id, which unlocks the story
        String group = sent.get("groupId").getAsString();
        assertTrue(AppHost.server().events("AD/syncAdRecord").stream()
                .anyMatch(e -> e.toString().contains(group) && e.toString().contains("AD_CLOSE")));
        assertEquals("1", SquareFragmentTest.last("content/story/enter").get("storyId").getAsString());
        // The room id arrives as a string extra and must parse to a positive number.
        assertTrue(Integer.parseInt(chat.getStringExtra("roomId")) > 0);
    }

    @Test
    public void aCastOfAiRolesOnlyIsRefusedForWantOfMe() {
        SignedIn.start();
        // Starting the page directly with storyId 1 skips the square and its card.
        CreatePlotChatActivity page = AppHost.launch(CreatePlotChatActivity.class,
                new Intent(context, CreatePlotChatActivity.class).putExtra("storyId", "1")).get();
        castThePlayer(page, 1); // an AI role, after me
        // Counting selectRoles requests before the tap lets the test show that the refusal sent
        // none.
        int saved = AppHost.server().events("content/story/selectRoles").size();
        page.findViewById(R.id.intoPlotImage).performClick();
        assertEquals("未选择用户自己", SignedIn.toast());
        // A 500 ms settle gives any late request time to appear before the count is compared.
        AppHost.settle(500);
        assertEquals(saved, AppHost.server().events("content/story/selectRoles").size());
        assertFalse(page.isFinishing());
    }
}
