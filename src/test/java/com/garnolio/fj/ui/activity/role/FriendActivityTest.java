/*
 * Checks the moments page's ad gate. It starts behind an ad layer with a 0/1 counter. Watching one
 * ad hides the layer, moves the counter to 1/1 and sends an ad record that carries the page's
 * unlock key. A later launch then opens with the layer already gone.
 */
package com.garnolio.fj.ui.activity.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The moments page opened from the square stays behind its ad until MOMENTS' count is watched. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void theMomentsUnlockByAdAndStayUnlocked() {
        SignedIn.start();
        FriendActivity page = AppHost.launch(FriendActivity.class).get();
        View ads = page.findViewById(R.id.lookAdsLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("视频解锁(0/1)", ((TextView) page.findViewById(R.id.videoUnlockText)).getText().toString());
        // The count taken before the tap marks where this test's ad records start, so the check
        // below looks only at records sent after it.
        int synced = AppHost.server().events("AD/syncAdRecord").size();

        ads.performClick();
        assertTrue(AppHost.waitFor(() -> ads.getVisibility() == View.GONE, 30000));
        assertEquals("视频解锁(1/1)", ((TextView) page.findViewById(R.id.videoUnlockText)).getText().toString());
        // The key is matched anywhere in the event's JSON text, not in one particular field.
        assertTrue(AppHost.server().events("AD/syncAdRecord").subList(synced, AppHost.server().events("AD/syncAdRecord").size())
                .stream().anyMatch(e -> e.toString().contains(page.getMomentsUnlockKey())));

        page.finish();
        // A fresh instance shows the layer gone without any ad being watched, so the unlock
        // outlives the first page.
        FriendActivity again = AppHost.launch(FriendActivity.class).get();
        assertEquals(View.GONE, again.findViewById(R.id.lookAdsLayout).getVisibility());
    }
}
