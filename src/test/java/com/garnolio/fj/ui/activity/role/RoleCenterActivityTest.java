/*
 * Exercises the role centre of role 101 opened on its info tab. It covers the profile shown there,
 * the page that saves the name the role calls the user, and the private album, whose ad-locked
 * photo then opens full screen and is saved to the gallery. The @Before method signs in, launches
 * the centre and waits for the role's name in the title, so every test starts on a loaded page.
 * The album test registers MediaStoreStandIn as the media store provider so that the save has
 * somewhere to write.
 */
package com.garnolio.fj.ui.activity.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import server.Store;

/** The role centre of role 101 (林晚) on its info tab, the exclusive identity and the private album it opens. */
@RunWith(RobolectricTestRunner.class)
public class RoleCenterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleCenterActivity center;

    @Before
    public void signedInOnTheInfoTab() {
        SignedIn.start();
        // The role id travels as a string extra, next to the tab position that selects the info
        // tab.
        center = AppHost.launch(RoleCenterActivity.class, new Intent(context, RoleCenterActivity.class)
                .putExtra("aiAdConfigId", "101")
                .putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_INFO)).get();
        TextView title = center.findViewById(R.id.tvTitle);
        assertTrue(AppHost.waitFor(() -> "林晚".contentEquals(title.getText()), 20000));
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void theInfoTabShowsTheRolesProfile() {
        // The intro view may not exist yet, or may be hidden while the tab fills in. That is why
        // the null and isShown checks sit inside the wait.
        assertTrue(AppHost.waitFor(() -> {
            TextView intro = center.findViewById(R.id.tv_info);
            return intro != null && intro.isShown()
                    && "温柔的图书管理员，喜欢在雨天读诗。".contentEquals(intro.getText());
        }, 20000));
        // The profile text is passed as each assertion's message, so a failure prints the whole
        // text.
        String profile = ((TextView) center.findViewById(R.id.roleProfile)).getText().toString();
        assertTrue(profile, profile.contains("身高：165 cm"));
        assertTrue(profile, profile.contains("年龄：24 岁"));
        assertTrue(profile, profile.contains("星座：双鱼座"));
        assertTrue(profile, profile.contains("MBTI：INFJ"));
        assertEquals("LV.初识", ((TextView) center.findViewById(R.id.tvIntimacyLv)).getText().toString());
    }

    @Test
    public void theExclusiveIdentityIsLoadedAndSaved() {
        center.findViewById(R.id.ivAdConfig).performClick();
        // Robolectric records started activities instead of running them. The next recorded start
        // must be the rename page, carrying the same role id.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChangeNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("aiAdConfigId"));

        // The recorded intent is launched by hand to build that page.
        ChangeNameActivity page = AppHost.launch(ChangeNameActivity.class, next).get();
        assertEquals("林晚对你的专属称呼", ((TextView) page.findViewById(R.id.nameTitle)).getText().toString());
        // the server's identity fills the fields before the user types
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(page, "identity") != null, 20000));

        ((EditText) page.findViewById(R.id.exclusiveName)).setText("小满");
        page.findViewById(R.id.button).performClick();

        // The save has completed once the page is finishing, so the last save event is this test's
        // request.
        assertTrue(AppHost.waitFor(page::isFinishing, 20000));
        List<JsonObject> saves = AppHost.server().events("content/identity/save");
        JsonObject saved = saves.get(saves.size() - 1);
        assertEquals(101, saved.get("aiId").getAsInt());
        assertEquals("小满", saved.get("exclusiveName").getAsString());
        // The user is looked up through the token kept in shared preferences under TOKEN. Its
        // callNames map must now hold the new name under key 101.
        Store.User user = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
        assertEquals("小满", user.callNames.get(101));
    }

    @Test
    public void aLockedPhotoUnlocksByAdAndAnOpenOneIsShownAndSaved() {
        center.findViewById(R.id.tvPrivateAlbum).performClick();
        // Four album photos are expected. The list is looked up inside the wait because the album
        // view may not exist until the tab switches.
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView list = center.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        }, 20000));
        RecyclerView list = center.findViewById(R.id.recyclerView);
        // Row 1 starts with its lock icon visible.
        assertEquals(android.view.View.VISIBLE, SignedIn.row(list, 1).findViewById(R.id.lock).getVisibility());

        SignedIn.row(list, 1).performClick();
        // Unlocking goes through an ad and an unlock request, hence the 30 s limit. The lock icon
        // must then hide on that same row.
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("content/privateAlbum/unlock").isEmpty()
                && SignedIn.row(list, 1).findViewById(R.id.lock).getVisibility() == android.view.View.GONE, 30000));
        JsonObject unlock = AppHost.server().events("content/privateAlbum/unlock").get(0);
        assertEquals(10102, unlock.get("albumId").getAsInt());
        // The feature entry joins the kind, the role id and the album id with bars, giving
        // ALBUM|101|10102 for this photo.
        assertTrue(SignedIn.me().features.contains("ALBUM|101|10102"));

        // Clearing the recorded starts ensures that the intent read next comes from this second
        // click and not from anything started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SignedIn.row(list, 1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        // The URL's ending ties the opened image to album 10102.
        assertTrue(next.getStringExtra("url").endsWith("files/album-10102.png"));

        ImageActivity image = AppHost.launch(ImageActivity.class, next).get();
        assertTrue(AppHost.waitFor(() -> ((ImageView) image.findViewById(R.id.img)).getDrawable() != null, 20000));
        // The provider is registered under MediaStore.AUTHORITY before the save click, so the
        // save's insert and write reach it, and media.saved holds the result.
        MediaStoreStandIn media = Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
        image.findViewById(R.id.save).performClick();
        // A fixed 300 ms settle gives the save time to write its file and show its toast.
        AppHost.settle(300);
        assertEquals("已保存到相册", SignedIn.toast());
        // The first file must be non-empty, so bytes were written and not only a row inserted.
        assertTrue(media.saved.get(0).length() > 0);
    }

    /** The device's media store, which Robolectric lacks: each inserted row is one temporary file. */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * Index i holds the file for row id i + 1.
         */
        final List<File> saved = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            try {
                // If the temp file can't be created, insert returns null instead of a URI.
                saved.add(File.createTempFile("media", ".jpg"));
            } catch (java.io.IOException e) {
                return null;
            }
            // Row ids start at 1: the first insert appends id 1 to the URI, and openFile subtracts
            // 1 to get back to index 0.
            return ContentUris.withAppendedId(uri, saved.size());
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An id with no inserted file throws IndexOutOfBoundsException here, not
            // FileNotFoundException.
            return ParcelFileDescriptor.open(saved.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Reports one row changed without storing any of the values.
         */
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        /**
         * No cursor is ever returned, so any query yields null.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }
}
