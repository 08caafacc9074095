/*
 * Robolectric tests of RewardAdTask against the AppHost test server. A completed rewarded ad shown
 * through AdManager must report one AD_CLOSE and call back true. An ad closed before its reward
 * must report one AD_SKIP and no AD_CLOSE, show the not-watched toast and never call back true.
 * Each test starts signed in and closes all hosted activities afterwards.
 */
package ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import adinfo.AdEcpmInfo;
import app.ads.AdManager;
import com.garnolio.fj.App;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.ad.AdTrigger;
import com.garnolio.fj.ui.activity.WebActivity;
import com.google.gson.JsonObject;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rewarded-ad unlock that every later unlock uses: reward, close, AD/syncAdRecord, callback. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<Boolean> unlocked = new AtomicReference<>();

    @Before
    public void signedInWithAdsStarted() {
        SignedIn.start();
    }

    private RewardAdTask task(String groupId) {
        // The callback stores the unlock result in unlocked; null there means it has not run yet,
        // which the waits depend on.
        return new RewardAdTask(App.Companion.getAdsViewModel(), AdTrigger.AI_SELECT_FIRST_UNLOCK.getValue(), groupId,
                false, -1, null, ok -> { unlocked.set(ok); return kotlin.Unit.INSTANCE; });
    }

    /**
     * Counts recorded events whose JSON text contains both the group id and the behavior. Each
     * test uses its own group id, so one test's events never land in the other's count.
     */
    private int closes(String groupId, String behavior) {
        int n = 0;
        for (JsonObject e : AppHost.server().events("AD/syncAdRecord")) {
            String s = e.toString();
            if (s.contains(groupId) && s.contains(behavior)) n++;
        }
        return n;
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void aWatchedAdIsReportedAndTheServersAnswerUnlocks() {
        WebActivity page = AppHost.launch(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", "about:blank")).get();
        AdManager.INSTANCE.showRewardAd(page, task("group-watched"), true, false);

        assertTrue(AppHost.waitFor(() -> unlocked.get() != null, 20000));
        assertTrue(unlocked.get());
        assertEquals(1, closes("group-watched", "AD_CLOSE"));
    }

    @Test
    public void anAdClosedBeforeItsRewardGivesTheNotWatchedPath() {
        RewardAdTask task = task("group-skipped");
        // The task is driven directly, with no ad shown, so onAdClose arrives before any reward
        // and the skip path runs.
        task.requestRewardAd();
        task.onAdClose(new AdEcpmInfo(), null);

        assertTrue(AppHost.waitFor(() -> closes("group-skipped", "AD_SKIP") == 1, 10000));
        assertEquals(0, closes("group-skipped", "AD_CLOSE"));
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.garnolio.fj.R.id.text);
        assertEquals("广告未看完，暂时无法获取福利，请完整观看广告", toast.getText().toString());
        // Null and false both pass, so the skip may call back false or not call back at all.
        assertFalse(Boolean.TRUE.equals(unlocked.get()));
    }
}
