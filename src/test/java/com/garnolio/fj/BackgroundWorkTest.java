/*
 * Checks two pieces of app work that wait for privacy consent, under Robolectric with the real App
 * and the test server that AppHost starts. The first test saves a crash report and asks the crash
 * handler to upload pending reports, once before consent and once after, then reads what the
 * server logged. The second launches the splash screen before and after consent and checks which
 * service the application started. Each test calls AppHost.startProcess first, and tearDown closes
 * every launched activity.
 */
package com.garnolio.fj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import app.consent.PrivacyNotice;
import com.garnolio.fj.common.utils.CrashHandler;
import com.garnolio.fj.common.utils.CrashInfo;
import com.garnolio.fj.common.utils.CrashLogUtils;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.service.KeepAliveService;
import com.garnolio.fj.ui.activity.SplashActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved crash report goes up only with consent; the keep-alive service starts with consent. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** A report as the crash handler saves it for a crash in an earlier run. */
    private File savedCrash() {
        CrashInfo crash = new CrashInfo("2026-12-16 10:00:00.000", Map.of("brand", "robolectric"),
                Map.of("versionCode", "431"), "java.lang.IllegalStateException", "boom", "at x.y(Z.kt:1)", "main");
        // The returned file is what the first test watches: it stays on disk while no upload has
        // happened and is deleted once one has.
        return CrashLogUtils.INSTANCE.saveCrash(context, crash);
    }

    @Test
    public void aPendingCrashReportIsUploadedWithConsentOnlyAndThenDeleted() {
        AppHost.startProcess();
        File report = savedCrash();
        CrashHandler.Companion.getInstance().uploadPendingCrashes();
        // There is no event to wait for when nothing should happen, so the looper and background
        // requests get a fixed 1500 ms before the checks that the file is still there and the
        // server logged no upload.
        AppHost.settle(1500);
        assertTrue("kept without consent", report.exists());
        assertTrue(AppHost.server().events("system/uploadUserErrorLogs").isEmpty());

        PrivacyNotice.recordConsent(context);
        CrashHandler.Companion.getInstance().uploadPendingCrashes();
        // The file's deletion marks a finished upload, so the wait (up to 20 s) is on that. The
        // first logged upload is then read, and its versionCode of 431 comes from the CrashInfo
        // built in savedCrash.
        assertTrue(AppHost.waitFor(() -> !report.exists(), 20000));
        JsonObject sent = AppHost.server().events("system/uploadUserErrorLogs").get(0);
        assertTrue(sent.get("logContent").getAsString().contains("IllegalStateException"));
        assertEquals("431", sent.get("versionCode").getAsString());
        assertEquals("error", sent.get("logLevel").getAsString());
    }

    @Test
    public void theKeepAliveServiceStartsWhenTheAppComesForwardWithConsentOnly() {
        AppHost.startProcess();
        AppHost.launch(SplashActivity.class); // first start: the agreement, no consent yet
        // getNextStartedService returns null when no service has been started, which is the
        // expected state before consent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        PrivacyNotice.recordConsent(context);
        AppHost.launch(SplashActivity.class);
        // A non-empty TOKEN preference means the splash's sign-in went through, so the app is
        // fully started before the foreground event is driven by hand below.
        assertTrue(AppHost.waitFor(() -> !SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", "").isEmpty(), 20000));
        ((App) RuntimeEnvironment.getApplication()).onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
        // onStart is called directly on the App with ProcessLifecycleOwner, without waiting for
        // the lifecycle to dispatch it. The intent taken here is the next service started since
        // the null check above.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), service.getComponent().getClassName());
    }
}
