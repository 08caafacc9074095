/*
 * Checks the group photo screen after sign-in. The third template starts locked, becomes free
 * after a click and logs exactly one behaviour event. Choosing my own photo starts a gallery
 * intent once the image permission is granted. The compose button counts two rewarded ads in its
 * label; the click after them tries to compose, shows the failure toast and leaves two ad-close
 * records for the button's placement.
 */
package com.garnolio.fj.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.config.AppDataManager;
import com.garnolio.fj.ui.adapter.chat.GroupPhotoAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group photo templates (a locked one by ad), my photo from the gallery, and "合拍" after its ads. */
@RunWith(RobolectricTestRunner.class)
public class GroupPhotoActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        SignedIn.start();
        // The screen's lock rules read the PHOTO_TOGETHER unlock config, so nothing is launched
        // until AppDataManager holds it.
        assertTrue(AppHost.waitFor(() -> AppDataManager.INSTANCE.getUnlockConfigByCode("PHOTO_TOGETHER") != null, 20000));
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Counts behavior/add requests whose JSON text contains the detail wrapped in quotes. The
     * quotes stop a detail ending in -2 from also matching one ending in -21.
     */
    private static long behaviours(String detail) {
        return AppHost.server().events("behavior/add").stream()
                .filter(e -> e.toString().contains("\"" + detail + "\"")).count();
    }


    @Test
    public void aLockedTemplateOpensByAdAndTheGroupPhotoAsksForItsAdsFirst() {
        GroupPhotoActivity page = AppHost.launch(GroupPhotoActivity.class).get();
        TextView button = page.findViewById(R.id.button);
        assertEquals("合拍（0/2）", button.getText().toString());
        RecyclerView templates = page.findViewById(R.id.recyclerView);
        // Measuring and laying out a 1080 × 20000 area makes the RecyclerView bind rows, so
        // getChildAt can reach the third template.
        templates.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        templates.layout(0, 0, 1080, 20000);
        GroupPhotoAdapter adapter = (GroupPhotoAdapter) templates.getAdapter();
        // Index 2 must start locked for the click below to prove an unlock.
        assertFalse(adapter.getPhotos().get(2).isFree());

        templates.getChildAt(2).performClick();
        assertTrue(AppHost.waitFor(() -> adapter.getPhotos().get(2).isFree(), 20000));
        // Exactly one event, so the unlock is reported once.
        assertTrue(AppHost.waitFor(() -> behaviours("模版解锁成功-2") == 1, 20000));

        // my photo comes from the gallery once the permission is granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        page.findViewById(R.id.photo_image2).performClick();
        // Robolectric records the started intent instead of opening a picker, which lets the
        // action and MIME type be checked.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        for (int i = 1; i <= 2; i++) {
            // Clears the time of the last reward so this click is not held back after the previous
            // ad.
            AdManager.lastRewardTime = 0L;
            button.performClick();
            // After ad i the label reads i/2, e.g. 1/2 and then 2/2.
            String expected = "合拍（" + i + "/2）";
            assertTrue(expected, AppHost.waitFor(() -> expected.equals(button.getText().toString()), 20000));
        }
        // With both ads watched, this third click attempts composition, which fails here and shows
        // the failure toast synchronously.
        button.performClick();
        assertEquals("照片合成失败，请稍后再试！", SignedIn.toast());
        // Exactly two AD_CLOSE records for this button's placement, one per ad.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("AD/syncAdRecord").stream()
                .filter(e -> e.toString().contains("AI_GROUP_PHOTO_CLICK_BTN") && e.toString().contains("AD_CLOSE")).count() == 2, 20000));
    }
}
