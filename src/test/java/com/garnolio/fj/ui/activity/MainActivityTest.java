/*
 * Checks the main screen's shell: switching bottom tabs, the extras that pick a tab at launch or
 * on a new intent, and the first back press. It also covers the version check and the feedback
 * dialog. showing() is the shared check. The current fragment must be of the wanted tab class and
 * visible, and no other tab fragment may be unhidden. Tests that read server events count them
 * before acting, so events left by earlier tests in the same JVM cannot satisfy the waits.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.dialog.FeedbackDialog;
import com.garnolio.fj.ui.dialog.UpdataDialog;
import com.garnolio.fj.ui.fragment.harem.HaremFragment;
import com.garnolio.fj.ui.fragment.home.HomeFragment;
import com.garnolio.fj.ui.fragment.mine.MineFragment;
import com.garnolio.fj.ui.fragment.square.SquareFragment;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main shell's tabs and back hint, the version check, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        SignedIn.start();
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Returns false as soon as another tab page is not hidden, such as Home still showing after a
     * switch to Square. Fragments of other classes in the manager are ignored.
     */
    private static boolean showing(MainActivity main, Class<? extends Fragment> tab) {
        Fragment f = main.getCurrentFragment();
        for (Fragment other : main.getSupportFragmentManager().getFragments()) {
            boolean isTab = other instanceof HomeFragment || other instanceof SquareFragment
                    || other instanceof HaremFragment || other instanceof MineFragment;
            if (isTab && other != f && !other.isHidden()) return false; // only one tab page shows
        }
        // isInstance is false for null, so having no current fragment also fails the check.
        return tab.isInstance(f) && f.isVisible();
    }


    @Test
    public void tappingEachBottomTabShowsItsPage() {
        MainActivity main = AppHost.launch(MainActivity.class).get();
        // Home must be the page shown right after launch.
        assertTrue(AppHost.waitFor(() -> showing(main, HomeFragment.class), 20000));

        main.findViewById(R.id.navigation_square).performClick();
        assertTrue(AppHost.waitFor(() -> showing(main, SquareFragment.class), 20000));
        main.findViewById(R.id.navigation_harem).performClick();
        assertTrue(AppHost.waitFor(() -> showing(main, HaremFragment.class), 20000));
        main.findViewById(R.id.navigation_mine).performClick();
        assertTrue(AppHost.waitFor(() -> showing(main, MineFragment.class), 20000));
        main.findViewById(R.id.navigation_home).performClick();
        assertTrue(AppHost.waitFor(() -> showing(main, HomeFragment.class), 20000));
    }

    @Test
    public void theHaremAndSquareExtrasSelectTheirTabs() {
        Intent toHarem = new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_GO_TO_HAREM, true);
        // The controller is kept so the same activity can get a second intent below.
        ActivityController<MainActivity> controller = AppHost.launch(MainActivity.class, toHarem);
        MainActivity main = controller.get();
        assertTrue(AppHost.waitFor(() -> showing(main, HaremFragment.class), 20000));

        // newIntent hands the square extra to the running activity. Both the shown page and the
        // selected bottom-bar item must follow it.
        controller.newIntent(new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_GO_TO_SQUARE, true));
        assertTrue(AppHost.waitFor(() -> showing(main, SquareFragment.class), 20000));
        assertEquals(R.id.navigation_square,
                ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNavigation))
                        .getSelectedItemId());
    }

    @Test
    public void oneBackPressShowsTheExitHintAndStays() {
        MainActivity main = AppHost.launch(MainActivity.class).get();
        // Lets start-up work settle before closeApp events are counted.
        AppHost.settle(500);
        int closes = AppHost.server().events("system/closeApp").size();

        main.getOnBackPressedDispatcher().onBackPressed(); // only once: a second press ends the process
        // Waits a full second, so a toast or a finish caused by the press has time to happen.
        AppHost.settle(1000);

        assertEquals("再按一次退出应用", SignedIn.toast());
        assertFalse(main.isFinishing());
        // An unchanged closeApp count shows the single press did not report an app close.
        assertEquals(closes, AppHost.server().events("system/closeApp").size());
    }

    @Test
    public void withNoNewerVersionOnTheServerNoUpdateDialogShows() {
        int before = AppHost.server().events("system/versionUpdate").size();
        // Launching alone has to trigger the version check.
        AppHost.launch(MainActivity.class);

        assertTrue(AppHost.waitFor(() -> AppHost.server().events("system/versionUpdate").size() > before, 20000));
        List<JsonObject> asks = AppHost.server().events("system/versionUpdate");
        // The newest request must carry version code "431".
        assertEquals("431", asks.get(asks.size() - 1).get("versionCode").getAsString());
        // Gives an update dialog 1500 ms to appear. None of the shown dialogs may be an
        // UpdataDialog that is still showing.
        AppHost.settle(1500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("no update offered", d instanceof UpdataDialog && d.isShowing());
        }
    }

    @Test
    public void feedbackFromTheDialogReachesTheServer() {
        MainActivity main = AppHost.launch(MainActivity.class).get();
        // Calls the activity's handler directly instead of tapping a view.
        main.onFeedbackClick();
        AppHost.settle(200);
        FeedbackDialog dialog = null;
        // Keeps the last FeedbackDialog among the shown dialogs that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof FeedbackDialog && d.isShowing()) dialog = (FeedbackDialog) d;
        }
        assertNotNull("feedback dialog shown", dialog);
        ((TextView) dialog.findViewById(R.id.people)).setText("侦探");
        ((TextView) dialog.findViewById(R.id.scene)).setText("雨夜");
        ((TextView) dialog.findViewById(R.id.halloffame)).setText("李白");
        int before = AppHost.server().events("system/submitUserFeedback").size();
        dialog.findViewById(R.id.sure).performClick();

        assertTrue(AppHost.waitFor(() -> AppHost.server().events("system/submitUserFeedback").size() > before, 20000));
        List<JsonObject> sent = AppHost.server().events("system/submitUserFeedback");
        JsonObject body = sent.get(sent.size() - 1);
        // The people, scene and hall-of-fame fields must arrive as aiTask, interactiveScene and
        // chatCelebrity in the body of the newest request.
        assertEquals("侦探", body.get("aiTask").getAsString());
        assertEquals("雨夜", body.get("interactiveScene").getAsString());
        assertEquals("李白", body.get("chatCelebrity").getAsString());
        // Submitting closes the dialog, and the success toast follows.
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.waitFor(() -> "反馈成功".equals(SignedIn.toast()), 20000));
    }
}
