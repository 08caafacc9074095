/*
 * Covers the square's custom scene flow: switching to the scene tab, two rewarded ads, picking two
 * roles, describing the scene and opening its group chat. createSceneFromTheSquare is public and
 * static and returns the chat's intent, so other tests can reuse the whole path. The test then
 * checks the create request, and checks that the chat opens on the new room id rather than on the
 * scene id.
 */
package com.garnolio.fj.ui.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.activity.chat.GroupChatActivity;
import com.garnolio.fj.ui.fragment.square.SquareFragment;
import com.garnolio.fj.ui.fragment.square.SquareFragmentTest;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square's "create a scene" after its unlock ads, two roles and a description, then the group chat. */
@RunWith(RobolectricTestRunner.class)
public class CreateSceneActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** From the square's scene tab to my new scene of 林晚 and 苏棠; returns the group chat's intent. */
    public static Intent createSceneFromTheSquare(Context context) {
        View square = SquareFragmentTest.openSquare(context).requireView();
        // The second class tab is the scene tab.
        SquareFragmentTest.rows(square.findViewById(R.id.classTab)).get(1).performClick();
        TextView tip = square.findViewById(R.id.sceneTip);
        assertTrue(AppHost.waitFor(() -> tip.getVisibility() == View.VISIBLE, 20000));
        // MULTI_SCENE_CREATE asks for two rewarded ads, one a tap
        square.findViewById(R.id.createCustomScene).performClick();
        assertTrue(AppHost.waitFor(() -> tip.getText().toString().startsWith("1/2"), 20000));
        AdManager.lastRewardTime = 0L; // the user taps again later than the 3 s debounce
        square.findViewById(R.id.createCustomScene).performClick();
        Intent next = SquareFragmentTest.nextStarted(CreateSceneActivity.class);
        // At least one unlockCreate request must have been sent by the end of the two ads.
        assertTrue(!AppHost.server().events("content/multiScene/unlockCreate").isEmpty());

        CreateSceneActivity page = AppHost.launch(CreateSceneActivity.class, next).get();
        RecyclerView roles = page.findViewById(R.id.roleRecyclerView);
        // More than one role must be listed before picking.
        assertTrue(AppHost.waitFor(() -> roles.getAdapter().getItemCount() > 1, 20000));
        List<View> rows = SquareFragmentTest.rows(roles);
        // The positions start at -1, so a name missing from the list makes the get below throw
        // IndexOutOfBoundsException.
        int lin = -1;
        int su = -1;
        for (int i = 0; i < rows.size(); i++) {
            String name = ((TextView) rows.get(i).findViewById(R.id.name)).getText().toString();
            if (name.equals("林晚")) lin = i;
            if (name.equals("苏棠")) su = i;
        }
        rows.get(lin).performClick();
        SquareFragmentTest.rows(roles).get(su).performClick();
        // The selection list must then hold exactly the two picks.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.selectRecyclerView)).getAdapter().getItemCount());
        ((EditText) page.findViewById(R.id.sceneDesc)).setText("放学后的社团活动室");
        page.findViewById(R.id.button).performClick();
        Intent chat = SquareFragmentTest.nextStarted(GroupChatActivity.class);
        assertTrue(page.isFinishing());
        return chat;
    }

    @Test
    public void twoRolesAndADescriptionMakeMySceneAndOpenItsGroupChat() {
        Intent chat = createSceneFromTheSquare(context);
        JsonObject sent = SquareFragmentTest.last("content/multiScene/create");
        assertEquals("放学后的社团活动室", sent.get("sceneDesc").getAsString());
        // aiIds holds the two picked ids as strings in this order.
        assertEquals("[\"101\",\"102\"]", sent.get("aiIds").toString());
        // the chat opens on the new scene's room (not on the scene's id)
        assertEquals(String.valueOf(SquareFragment.Companion.getRoomIdStatic()), chat.getStringExtra("roomId"));
        // The room and scene ids must differ; otherwise the equality above could pass with the
        // scene's id.
        assertTrue(SquareFragment.Companion.getRoomIdStatic() != SquareFragment.Companion.getSceneIdStatic());
    }
}
