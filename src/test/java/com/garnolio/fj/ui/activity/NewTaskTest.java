/*
 * Exercises the referral tasks in the main page's new-task popup against the test server: the
 * watch-ad task and its single claim, the follow task with a screenshot upload, review and note
 * submissions including a rejected resubmission, and the upload size limit. Setup signs in, marks
 * the gift as shown, grants image-reading permission, launches the main page and waits until both
 * the daily popup and the referral config have arrived. Fake PNG files are built in the cache
 * directory, then fed in through pick, which taps a grid's last cell and answers the activity
 * result the picker opens. Server-side effects are checked through recorded events and the store
 * user found by the saved token.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.garnolio.fj.ui.activity.MainDialogsTest.showing;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.config.AppDataManager;
import com.garnolio.fj.ui.dialog.NewTaskAttentionDialog;
import com.garnolio.fj.ui.dialog.NewTaskDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import server.Store;

/** The referral tasks of the main page's new-task popup, and the uploader's size limit. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Reassigned whenever a test closes and reopens the popup, because the reopened popup is a new
     * dialog instance.
     */
    private NewTaskDialog tasks;

    @Before
    public void signedInWithTheDailyPopup() {
        SignedIn.start();
        SharedPrefsUtils.INSTANCE.putBoolean2(context, "key_new_user_gift_shown", true);
        // Granted before the main page launches, so image picking in the tests runs with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        main = AppHost.launch(MainActivity.class).get();
        // the first main page of the day opens the task popup by itself
        assertTrue(AppHost.waitFor(() -> showing(NewTaskDialog.class) != null, 20000));
        tasks = showing(NewTaskDialog.class);
        // the tasks' links come with the referral config, asked for beside the popup
        assertTrue(AppHost.waitFor(() -> AppDataManager.INSTANCE.getReferralAppConfigData() != null, 20000));
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Store.User user() {
        // The user is looked up by the TOKEN the app saved in preferences. If the token is
        // missing, the empty default is used instead.
        return AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
    }

    private static JsonObject last(String path) {
        List<JsonObject> events = AppHost.server().events(path);
        // Returns the most recent event for the path. With no events at all, get(-1) throws, so
        // callers only use it after the request must have been made.
        return events.get(events.size() - 1);
    }

    /** A picked screenshot: a file under the app's cache dir, PNG by its header. */
    private File screenshot(String name, int size) throws IOException {
        // The size has to be at least 8, or the arraycopy of the eight-byte PNG signature throws.
        byte[] bytes = new byte[size];
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        System.arraycopy(png, 0, bytes, 0, png.length);
        // The bytes after the signature come from the index and the name's hash, truncated to a
        // byte, so files with different names get different contents. For example, review1.png at
        // 1000 bytes has 992 such bytes.
        for (int i = png.length; i < size; i++) bytes[i] = (byte) (i * 31 + name.hashCode());
        // An earlier file with the same name in the cache directory is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** A list laid out at phone width, so that its rows exist to be tapped. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Without a measure and layout pass, no rows are bound and
        // findViewHolderForAdapterPosition returns null. The width is exactly 1080 and the height
        // at most 2000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Taps the image grid's "add" cell and answers the picker that opens with the files. */
    private void pick(Activity host, RecyclerView grid, File... files) {
        // The last adapter position is the add cell. After one pick the grid holds that image plus
        // the add cell, which is the count of 2 asserted in the follow test.
        laidOut(grid).findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        // The first file starts the ClipData with an empty label, and each further file is added
        // as another item. This lets a single result carry several images.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent result = new Intent();
        result.setClipData(clip);
        // The result is matched to the picker by its own intent, with RESULT_OK. The 200 ms settle
        // afterwards gives the grid time to show the new images.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, result);
        AppHost.settle(200);
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void threeRewardedAdsCompleteTheWatchTaskAndItsClaimPaysOnce() {
        // Exactly one popup-open report must exist so far, the one from the page's own automatic
        // showing.
        assertEquals(1, AppHost.server().events("content/referral/popup/open").size());
        // 30 is the displayed reward, and it is exactly what the claim later adds to the user's
        // gift coins.
        assertEquals("30", text(tasks, R.id.taskCoinNum));
        // closed, the floating button brings it back
        tasks.findViewById(R.id.close).performClick();
        main.findViewById(R.id.newTask).performClick();
        assertTrue(AppHost.waitFor(() -> showing(NewTaskDialog.class) != null, 20000));
        tasks = showing(NewTaskDialog.class);
        assertEquals("去完成", text(tasks, R.id.taskButton1));

        for (int i = 1; i <= 3; i++) {
            // This copy of the loop counter can be captured by the lambdas because it is
            // effectively final.
            int done = i;
            AdManager.lastRewardTime = 0L;
            tasks.findViewById(R.id.taskButton1).performClick();
            // Each pass waits for the server to record exactly i completions, and then for the
            // dialog's own count to reach i, so no tap gets ahead of the state.
            assertTrue("rewarded ad " + i, AppHost.waitFor(
                    () -> AppHost.server().events("content/referral/task/ad-completion").size() == done, 20000));
            // the server's answer shows before the next tap, as the count does to a user
            assertTrue(AppHost.waitFor(() -> tasks.getReferralTaskStateData().getTasks().get(0).getCompletedAdCount() == done, 20000));
        }
        // the server's answer to the third ad makes the row claimable
        assertTrue(AppHost.waitFor(() -> "PENDING_CLAIM".equals(tasks.getReferralTaskStateData().getTasks().get(0).getTaskStatus()), 20000));
        assertEquals("待领取", text(tasks, R.id.taskButton1));
        // each completion is paid with a rewarded ad the app reported closed under that id
        String eventId = last("content/referral/task/ad-completion").get("eventId").getAsString();
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("AD/syncAdRecord").stream()
                .anyMatch(e -> e.toString().contains(eventId) && e.toString().contains("AD_CLOSE")), 20000));

        // The coin balance is taken on the server before the claim. The balance after the claim
        // must be exactly 30 higher, and a second tap must leave both the claim count and the
        // balance unchanged.
        long coins = user().giftCoin;
        tasks.findViewById(R.id.taskButton1).performClick();
        assertTrue(AppHost.waitFor(() -> "已完成".equals(text(tasks, R.id.taskButton1)), 20000));
        assertEquals("WATCH_AD", last("content/referral/task/claim").get("taskCode").getAsString());
        assertEquals(coins + 30, user().giftCoin);
        // a claimed task only says so: nothing is claimed twice
        tasks.findViewById(R.id.taskButton1).performClick();
        AppHost.settle(500);
        assertEquals(1, AppHost.server().events("content/referral/task/claim").size());
        assertEquals(coins + 30, user().giftCoin);
    }

    @Test
    public void followingTheOfficialAccountUploadsTheScreenshotAndGoesToReview() throws IOException {
        tasks.findViewById(R.id.taskButton2).performClick();
        NewTaskAttentionDialog follow = showing(NewTaskAttentionDialog.class);
        assertNotNull(follow);

        String douyin = "https://www.douyin.com/user/garnolio-official";
        // A resolver is registered for the profile link's view intent, so that intent resolves to
        // an activity when the follow button is tapped.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(douyin)), browser);
        follow.findViewById(R.id.taskButton1).performClick();
        assertEquals(douyin, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        File shot = screenshot("follow.png", 20_000);
        RecyclerView grid = follow.findViewById(R.id.rv_img);
        pick(main, grid, shot);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 0 is the picked image. Tapping it opens the preview with the file's URI as the
        // url extra.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Uri.fromFile(shot).toString(), preview.getStringExtra("url"));

        follow.findViewById(R.id.button).performClick();
        assertTrue(AppHost.waitFor(() -> "审核中".equals(text(tasks, R.id.taskButton2)), 20000));
        assertFalse(follow.isShowing());
        JsonObject credential = last("content/referral/task/upload/credential");
        assertEquals("FOLLOW_OFFICIAL", credential.get("taskCode").getAsString());
        assertEquals("image/png", credential.get("contentType").getAsString());
        // The credential request carries the exact size written, 20,000 bytes, along with the PNG
        // content type.
        assertEquals(20_000, credential.get("fileSizeBytes").getAsLong());
        JsonObject submission = last("content/referral/task/submission");
        assertEquals("FOLLOW_OFFICIAL", submission.get("taskCode").getAsString());
        // the file went to the upload host the credential named, and is served at its URL
        String url = submission.getAsJsonArray("evidenceImageUrls").get(0).getAsString();
        // The bytes downloaded from the submitted URL must equal the file on disk.
        assertArrayEquals(java.nio.file.Files.readAllBytes(shot.toPath()), download(url));
        assertEquals("PENDING_REVIEW", user().tasks.get("FOLLOW_OFFICIAL").get("taskStatus").getAsString());
    }

    @Test
    public void aReviewAndANoteAreSubmittedFromTheirScreensAndARejectionIsShown() throws IOException {
        tasks.findViewById(R.id.taskButton3).performClick();
        // The review screen is started for a result from the main page. The test then launches
        // that intent itself so it can drive the screen.
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewTaskEvaluateActivity.class.getName(), open.intent.getComponent().getClassName());
        NewTaskEvaluateActivity review = AppHost.launch(NewTaskEvaluateActivity.class, open.intent).get();

        review.findViewById(R.id.douyin_layout).performClick();
        Intent douyin = shadowOf(review).getNextStartedActivity();
        // The intent names an explicit app package and carries that app's own profile link rather
        // than a web URL.
        assertEquals("com.ss.android.ugc.aweme", douyin.getPackage());
        assertEquals("snssdk1128://user/profile/garnolio-official", douyin.getDataString());

        String link = "https://v.douyin.com/review-1/";
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
        review.findViewById(R.id.paste).performClick();
        TextView input = review.findViewById(R.id.share_link);
        assertTrue(AppHost.waitFor(() -> link.equals(input.getText().toString()), 5000));
        // Two files, of 1000 and 2000 bytes, should give two evidence URLs in the submission. With
        // the link filled in as well, the submit button is enabled.
        pick(review, review.findViewById(R.id.rv_img), screenshot("review1.png", 1000), screenshot("review2.png", 2000));
        assertTrue(review.findViewById(R.id.button).isEnabled());
        // A count taken before submitting, so only this submission's two uploads are measured.
        int uploads = AppHost.server().events("").size();
        review.findViewById(R.id.button).performClick();
        assertTrue(AppHost.waitFor(review::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        JsonObject submission = last("content/referral/task/submission");
        assertEquals("RECOMMEND_COMMENT", submission.get("taskCode").getAsString());
        assertEquals(link, submission.get("shareContent").getAsString());
        assertEquals(2, submission.getAsJsonArray("evidenceImageUrls").size());
        assertEquals(uploads + 2, AppHost.server().events("").size()); // both went to the upload host

        // back on the main page the state is fetched again
        int states = AppHost.server().events("content/referral/task/state").size();
        // The OK result is handed back to the main page by hand. That makes the popup fetch its
        // state once more, which is the plus one checked below.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitFor(() -> "审核中".equals(text(tasks, R.id.taskButton3)), 20000));
        assertEquals(states + 1, AppHost.server().events("content/referral/task/state").size());

        // the reviewer turns an earlier note down (the back office's part)
        JsonObject note = user().tasks.get("ORIGINAL_NOTE");
        // The store's task entry is edited in place. Its rejected latest submission reuses the
        // review's first evidence URL, giving the resubmission a screenshot that already exists.
        note.addProperty("taskStatus", "REJECTED");
        note.add("latestSubmission", JsonParser.parseString("{\"submissionStatus\":\"REJECTED\",\"rejectionReason\":\"截图看不清\","
                + "\"evidenceImageUrls\":[\"" + submission.getAsJsonArray("evidenceImageUrls").get(0).getAsString() + "\"]}"));
        tasks.findViewById(R.id.close).performClick();
        // Only a reopened popup reflects the edited store, so the dialog reference is replaced.
        main.findViewById(R.id.newTask).performClick();
        assertTrue(AppHost.waitFor(() -> showing(NewTaskDialog.class) != null, 20000));
        tasks = showing(NewTaskDialog.class);
        assertEquals("重新提交", text(tasks, R.id.taskButton4));
        tasks.findViewById(R.id.taskButton4).performClick();
        open = shadowOf(main).getNextStartedActivityForResult();
        NewTaskPublishActivity publish = AppHost.launch(NewTaskPublishActivity.class, open.intent).get();
        TextView reason = publish.findViewById(R.id.tv_reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        // The publish screen shows the rejection reason from latestSubmission under a fixed
        // prefix.
        assertEquals("拒绝原因：截图看不清", reason.getText().toString());

        // the earlier screenshot stays; a tier and the link are enough to send it again
        ((TextView) publish.findViewById(R.id.share_link)).setText("https://www.xiaohongshu.com/explore/note-1");
        // Row 1 of the tier list is the tier whose code, LIKE_FAVORITE_500_1000, the resubmission
        // must carry.
        laidOut(publish.findViewById(R.id.rv_count)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_count).performClick();
        publish.findViewById(R.id.button).performClick();
        assertTrue(AppHost.waitFor(publish::isFinishing, 20000));
        JsonObject resent = last("content/referral/task/submission");
        assertEquals("ORIGINAL_NOTE", resent.get("taskCode").getAsString());
        assertEquals("LIKE_FAVORITE_500_1000", resent.get("selectedTierCode").getAsString());
        // No new image was picked, so the single URL is the one kept from the rejected submission.
        assertEquals(1, resent.getAsJsonArray("evidenceImageUrls").size());
        assertEquals("PENDING_REVIEW", user().tasks.get("ORIGINAL_NOTE").get("taskStatus").getAsString());
    }

    @Test
    public void aScreenshotOverFiveMegabytesIsNotUploaded() throws IOException {
        tasks.findViewById(R.id.taskButton2).performClick();
        NewTaskAttentionDialog follow = showing(NewTaskAttentionDialog.class);
        // 5 × 1024 × 1024 + 1 = 5,242,881 bytes, one byte over 5 MiB.
        pick(main, follow.findViewById(R.id.rv_img), screenshot("huge.png", 5 * 1024 * 1024 + 1));
        follow.findViewById(R.id.button).performClick();
        // After 1.5 seconds the dialog is still open. No credential or submission request has been
        // made, and the task stays NOT_STARTED on the server.
        AppHost.settle(1500);
        assertTrue(follow.isShowing());
        assertEquals(0, AppHost.server().events("content/referral/task/upload/credential").size());
        assertEquals(0, AppHost.server().events("content/referral/task/submission").size());
        assertEquals("NOT_STARTED", user().tasks.get("FOLLOW_OFFICIAL").get("taskStatus").getAsString());
    }
}
