/*
 * Exercises the square tab of MainActivity. It covers the role grid filtered by tag, the
 * multi-person scene tab whose cards open a role dialog and then a two- or three-person chat, and
 * the story tab whose card opens story setup. It also covers paging by load-more and the heart
 * that joins a role to the harem after a task ad. Static helpers open the tab, lay lists out, pick
 * started intents and read logged request bodies; several are public. Tests note the server's
 * popularity count before opening the tab, so the waits count only the requests made afterwards.
 */
package com.garnolio.fj.ui.fragment.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.data.model.remote.square.MultiSceneData;
import com.garnolio.fj.ui.activity.MainActivity;
import com.garnolio.fj.ui.activity.chat.ThereChatActivity;
import com.garnolio.fj.ui.activity.chat.TwoChatActivity;
import com.garnolio.fj.ui.activity.square.CreatePlotChatActivity;
import com.garnolio.fj.ui.dialog.TipDialog2;
import com.garnolio.fj.viewmodel.square.SquareViewModel;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import server.Store;

/** The square tab's role grid by tag, a scene card's role dialog, a story card; the heart on a role card. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** Signs in at the splash, opens the main screen and its square tab. */
    public static SquareFragment openSquare(Context context) {
        SignedIn.start();
        MainActivity main = AppHost.launch(MainActivity.class).get();
        main.findViewById(R.id.navigation_square).performClick();
        SquareFragment[] square = new SquareFragment[1];
        assertTrue(AppHost.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SquareFragment && f.isVisible()) square[0] = (SquareFragment) f;
            }
            return square[0] != null;
        }, 20000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return square[0];
    }

    /** Taps the story tab once the role grid's first list is in; returns when the tab's own list has arrived. */
    public static void openStories(View root) {
        // Gets the view model through the fragment that owns root. The popularity list being set
        // shows the grid has loaded before the third tab, index 2, is tapped; the story list being
        // set marks that tab's answer.
        SquareViewModel model = SquareFragment.Companion.getSquareViewModel(FragmentManager.findFragment(root));
        assertTrue(AppHost.waitFor(() -> model.getPopularityList().getValue() != null, 20000));
        rows(root.findViewById(R.id.classTab)).get(2).performClick();
        assertTrue(AppHost.waitFor(() -> model.getStoryList().getValue() != null, 20000));
    }

    /**
     * Waits until each role-grid request sent since {@code sent} has put its answer in the grid's list. The first
     * showing asks twice, on resume with no tag and for the first tag once the tags arrive, and either answer may
     * land last.
     */
    private static void rolesAnswered(View root, int sent) {
        SquareViewModel model = SquareFragment.Companion.getSquareViewModel(FragmentManager.findFragment(root));
        assertTrue(AppHost.waitFor(() -> {
            int asked = AppHost.server().events("content/plaza/popularity").size() - sent;
            // mVersion is LiveData's private counter. It starts at -1 and rises on each setValue,
            // so 1 plus it is the number of answers posted. For example, two requests and a
            // version of 1 mean both have been answered.
            int answered = 1 + (Integer) ReflectionHelpers.getField(model.getPopularityList(), "mVersion");
            // Requiring at least two requests covers the pair the first showing sends. Equality
            // then waits until no request is still unanswered.
            return asked >= 2 && answered == asked;
        }, 20000));
    }

    /** Lays the list out and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        // An exact 4000 by 4000 layout makes the rows of these short lists into children. Rows
        // that fall beyond that area are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /**
     * Every row must have a TextView with id; a row without one throws NullPointerException.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Drains the queue on each poll and keeps the last match. If nothing matched after the wait,
     * the test fails with the class's simple name.
     */
    public static Intent nextStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        }, 20000);
        assertNotNull(cls.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** The last request body the server received on the path. */
    public static JsonObject last(String path) {
        List<JsonObject> e = AppHost.server().events(path);
        // Throws when nothing was logged on path.
        return e.get(e.size() - 1);
    }

    @Test
    public void rolesFollowTheTagAndCardsOpenSceneChatAndStorySetup() {
        // Counted before the tab opens, so rolesAnswered counts only the requests this test
        // caused.
        int sent = AppHost.server().events("content/plaza/popularity").size();
        View root = openSquare(context).requireView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        RecyclerView labels = root.findViewById(R.id.rightLabelRecyclerView);
        // the first tag (治愈, id 1) is chosen as the tags arrive
        rolesAnswered(root, sent);
        // tagIds is an array; its first entry being 1 shows the first tag was applied.
        assertEquals(1, last("content/plaza/popularity").getAsJsonArray("tagIds").get(0).getAsInt());
        assertEquals("林晚", texts(grid, R.id.name).get(0));

        rows(labels).get(3).performClick(); // 都市, id 4
        // The grid rebinds asynchronously, so the exact list of names is polled.
        assertTrue(AppHost.waitFor(() -> texts(grid, R.id.name).equals(List.of("顾行舟", "沈清秋")), 20000));
        assertEquals("4", last("content/tag/reportClick").get("tagId").getAsString());

        // multi-person scenes: a two-person scene card asks for its role, then opens the two-person chat
        rows(root.findViewById(R.id.classTab)).get(1).performClick();
        assertTrue(AppHost.waitFor(() -> texts(grid, R.id.title).contains("图书馆夜读"), 20000));
        // The card is found by its title's index rather than a fixed position, and the same is
        // done for the second card below.
        rows(grid).get(texts(grid, R.id.title).indexOf("图书馆夜读")).performClick();
        // Read right after the click, which relies on the role dialog showing synchronously.
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select.isShowing());
        select.findViewById(R.id.sure).performClick();
        Intent two = nextStarted(TwoChatActivity.class);
        // The chosen scene travels to the chat as a serializable extra under SceneData.
        assertEquals("图书馆夜读", ((MultiSceneData) two.getSerializableExtra("SceneData")).getSceneName());
        // a three-person scene shows both roles' cards and opens the three-person chat
        rows(grid).get(texts(grid, R.id.title).indexOf("周末派对")).performClick();
        Dialog three = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, three.findViewById(R.id.roleCard2).getVisibility());
        AdManager.lastRewardTime = 0L; // past the rewarded ad's 3-s debounce
        three.findViewById(R.id.sure).performClick();
        MultiSceneData party = (MultiSceneData) nextStarted(ThereChatActivity.class).getSerializableExtra("SceneData");
        assertEquals(2, party.getChats().size());

        // stories: 甜宠 shows the coffee-shop story, not yet entered, so its card opens the setup
        openStories(root);
        rows(labels).get(1).performClick();
        assertTrue(AppHost.waitFor(() -> texts(grid, R.id.title).equals(List.of("咖啡店的约定")), 20000));
        rows(grid).get(0).performClick();
        // The story id reaches the setup screen as the string extra storyId.
        assertEquals("1", nextStarted(CreatePlotChatActivity.class).getStringExtra("storyId"));
    }

    @Test
    public void aTabChangeAfterMoreRolesLoadedAsksForTheTabsFirstPage() {
        int sent = AppHost.server().events("content/plaza/popularity").size();
        View root = openSquare(context).requireView();
        rolesAnswered(root, sent);
        // The load-more listener is read from SmartRefreshLayout's private field and called
        // directly, so no pull-up gesture is needed. The next popularity request must then ask for
        // page 2.
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        ((OnLoadMoreListener) ReflectionHelpers.getField(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        assertTrue(AppHost.waitFor(() -> last("content/plaza/popularity").get("page").getAsInt() == 2, 20000));

        // The tab switch must ask for the scene list from page 1, not carry over the role grid's
        // page 2.
        int scenes = AppHost.server().events("content/multiScene/list").size();
        rows(root.findViewById(R.id.classTab)).get(1).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/multiScene/list").size() > scenes, 20000));
        assertEquals(1, last("content/multiScene/list").get("page").getAsInt());

        // loading more scenes keeps the first page's cards
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> texts(grid, R.id.title).contains("图书馆夜读"), 20000));
        SquareViewModel model = SquareFragment.Companion.getSquareViewModel(FragmentManager.findFragment(root));
        // Kept by reference: a different list object in the LiveData marks the page-2 answer. The
        // first page's card still showing afterwards proves the earlier cards are kept.
        Object firstPage = model.getMultiSceneList().getValue();
        ((OnLoadMoreListener) ReflectionHelpers.getField(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        assertTrue(AppHost.waitFor(() -> model.getMultiSceneList().getValue() != firstPage, 20000));
        assertEquals(2, last("content/multiScene/list").get("page").getAsInt());
        assertTrue(texts(grid, R.id.title).contains("图书馆夜读"));
    }

    @Test
    public void theHeartOnARoleCardJoinsItToTheHaremAfterTheTaskAd() {
        int sent = AppHost.server().events("content/plaza/popularity").size();
        View root = openSquare(context).requireView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        rolesAnswered(root, sent);
        assertEquals("林晚", texts(grid, R.id.name).get(0));
        // Read after the grid loads; the harem must not hold role 101 yet.
        Store.User me = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
        assertFalse(me.harem.contains(101));

        rows(grid).get(0).findViewById(R.id.addHarem).performClick();
        // Tapping the heart must first show the task dialog; confirming it is what leads to the
        // join.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog2, 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        assertTrue(AppHost.waitFor(() -> me.harem.contains(101), 20000));
        JsonObject join = last("content/harem/join");
        assertEquals(101, join.get("aiId").getAsInt());
        // The join body carries an ad group id. Some syncAdRecord body must contain that id
        // together with AD_CLOSE.
        String group = join.get("groupId").getAsString();
        assertTrue(AppHost.server().events("AD/syncAdRecord").stream()
                .anyMatch(e -> e.toString().contains(group) && e.toString().contains("AD_CLOSE")));
        // Once the join lands, the heart's drawable is checked by the resource it was created
        // from, ic_xin.
        assertTrue(AppHost.waitFor(() -> shadowOf(((ImageView) rows(grid).get(0).findViewById(R.id.addHarem))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_xin, 20000));
    }
}
