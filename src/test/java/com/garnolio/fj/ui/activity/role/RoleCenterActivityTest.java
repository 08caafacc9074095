package com.garnolio.fj.ui.activity.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import app.consent.PrivacyNotice;
import com.garnolio.fj.App;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.SplashActivity;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;

/** The role centre of role 101 (林晚) on its info tab, and the exclusive identity it opens. */
@RunWith(RobolectricTestRunner.class)
public class RoleCenterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleCenterActivity center;

    @Before
    public void signedInOnTheInfoTab() {
        AppHost.startProcess();
        PrivacyNotice.recordConsent(context);
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.waitFor(() -> !SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", "").isEmpty()
                && App.Companion.isAdEnabled(), 20000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
        assertTrue(AppHost.waitFor(() -> {
            TextView intro = center.findViewById(R.id.tv_info);
            return intro != null && intro.isShown()
                    && "温柔的图书管理员，喜欢在雨天读诗。".contentEquals(intro.getText());
        }, 20000));
        String profile = ((TextView) center.findViewById(R.id.roleProfile)).getText().toString();
        assertTrue(profile, profile.contains("身高：165"));
        assertTrue(profile, profile.contains("年龄：24 岁"));
        assertTrue(profile, profile.contains("星座：双鱼座"));
        assertTrue(profile, profile.contains("MBTI：INFJ"));
        assertEquals("LV.初识", ((TextView) center.findViewById(R.id.tvIntimacyLv)).getText().toString());
    }

    @Test
    public void theExclusiveIdentityIsLoadedAndSaved() {
        center.findViewById(R.id.ivAdConfig).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChangeNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("aiAdConfigId"));

        ChangeNameActivity page = AppHost.launch(ChangeNameActivity.class, next).get();
        assertTrue(AppHost.waitFor(() -> !AppHost.server().events("content/identity/get").isEmpty(), 20000));
        assertEquals("林晚对你的专属称呼", ((TextView) page.findViewById(R.id.nameTitle)).getText().toString());
        AppHost.settle(500);

        ((EditText) page.findViewById(R.id.exclusiveName)).setText("小满");
        page.findViewById(R.id.button).performClick();

        assertTrue(AppHost.waitFor(page::isFinishing, 20000));
        List<JsonObject> saves = AppHost.server().events("content/identity/save");
        JsonObject saved = saves.get(saves.size() - 1);
        assertEquals(101, saved.get("aiId").getAsInt());
        assertEquals("小满", saved.get("exclusiveName").getAsString());
        Store.User user = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
        assertEquals("小满", user.callNames.get(101));
    }
}
