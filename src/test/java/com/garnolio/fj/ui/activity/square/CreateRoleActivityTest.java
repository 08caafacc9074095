/*
 * Tests the create-role form reached from the square. The @Before method unlocks creation with two
 * rewarded ads and checks that both close records carry the unlock's group id. It then launches
 * the form and uploads a picked image, so each test starts with an image URL in place. One test
 * fills the form and checks the create request's fields. The other submits a blank name and checks
 * that no request is sent.
 */
package com.garnolio.fj.ui.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.fragment.square.SquareFragmentTest;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The square's "create a role" after its two unlock ads, the picked image, the form. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoleActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private View square;
    private CreateRoleActivity page;

    @Before
    public void unlockCreatingFromTheSquare() {
        square = SquareFragmentTest.openSquare(context).requireView();
        TextView tip = square.findViewById(R.id.create_role_tip);
        // The tip must be visible before the taps, because its text carries the ad progress
        // checked next.
        assertTrue(AppHost.waitFor(() -> tip.getVisibility() == View.VISIBLE, 20000));
        square.findViewById(R.id.tab_create).performClick();
        // CUSTOM_ROLE_CREATE asks for two rewarded ads, one a tap
        square.findViewById(R.id.topCreate).performClick();
        // After the first ad the tip must start with 1/2.
        assertTrue(AppHost.waitFor(() -> tip.getText().toString().startsWith("1/2"), 20000));
        AdManager.lastRewardTime = 0L; // the user taps again later than the 3 s debounce
        square.findViewById(R.id.topCreate).performClick();
        // The second ad completes the unlock, so the form's start is recorded.
        Intent next = SquareFragmentTest.nextStarted(CreateRoleActivity.class);
        JsonObject unlock = SquareFragmentTest.last("content/customRole/unlock");
        String group = unlock.get("groupId").getAsString();
        // At least two close records must share the unlock's group id, one for each ad.
        assertTrue(AppHost.server().events("AD/syncAdRecord").stream()
                .filter(e -> e.toString().contains(group) && e.toString().contains("AD_CLOSE")).count() >= 2);
        page = AppHost.launch(CreateRoleActivity.class, next).get();
        pickImage();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    private static String latestToast() {
        // Returns an empty string when no toast has been shown. These toasts use a custom view, so
        // the text is read from its R.id.text child.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text)).getText().toString();
    }

    private void pickImage() {
        // The permission is granted before the tap, and the next started-for-result intent must be
        // a get-content pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        page.findViewById(R.id.addImgLayout).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        try {
            File png = new File(context.getCacheDir(), "picked.png");
            // Writes a small file into the cache and hands it back as the picker's result.
            Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        } catch (java.io.IOException e) {
            // An IO failure is rethrown as an AssertionError, so it fails the test instead of
            // needing a checked exception.
            throw new AssertionError(e);
        }
        // the page keeps the image's URL once the upload answers
        assertTrue(AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(page, "imageUrl")), 20000));
    }

    /**
     * Sets the name, the setting and the opening line. The gender is chosen separately by clicking
     * its view.
     */
    private void fill(String name, String setting, String opening) {
        ((EditText) page.findViewById(R.id.nameInput)).setText(name);
        ((EditText) page.findViewById(R.id.characterInput)).setText(setting);
        ((EditText) page.findViewById(R.id.welcomeInput)).setText(opening);
    }

    @Test
    public void theFilledFormCreatesTheRoleWithTheUploadedImage() {
        // Choosing this view makes the request carry gender 1.
        page.findViewById(R.id.girl).performClick();
        fill("白露", "爱读诗的邻家女孩", "今晚月色真好。");
        page.findViewById(R.id.buttonText).performClick();

        // The page finishes after a successful create, and the toast confirms it.
        assertTrue(AppHost.waitFor(page::isFinishing, 20000));
        assertEquals("创建成功", latestToast());
        JsonObject sent = SquareFragmentTest.last("content/customRole/create");
        assertEquals("白露", sent.get("roleName").getAsString());
        assertEquals(1, sent.get("gender").getAsInt());
        assertEquals("爱读诗的邻家女孩", sent.get("roleSetting").getAsString());
        assertEquals("今晚月色真好。", sent.get("openingLine").getAsString());
        // The background URL must be the one returned by the upload in setup.
        assertTrue(sent.get("bgImgUrl").getAsString().contains("/files/upload-"));
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() {
        // Counting create requests first lets the test show that none was sent.
        int creates = AppHost.server().events("content/customRole/create").size();
        // A name of only spaces must be refused like an empty one.
        fill("  ", "爱读诗的邻家女孩", "今晚月色真好。");
        page.findViewById(R.id.buttonText).performClick();
        AppHost.settle(500);
        assertEquals("请输入角色名称", latestToast());
        assertEquals(creates, AppHost.server().events("content/customRole/create").size());
        assertTrue(!page.isFinishing());
    }
}
