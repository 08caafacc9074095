/*
 * Checks the device login and session bootstrap that SplashActivity runs once consent is recorded.
 * setUp records consent, so the splash goes straight to login. token() reads the stored TOKEN
 * preference, and the server's event lists and userByToken show which requests arrived and whether
 * the stored token is one the server issued. Every check polls for up to 20 s, since login
 * completes after launch returns.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import app.consent.PrivacyNotice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import server.StandInServer;

/** Silent device login and the session bootstrap, after consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from AppHost once in setUp, so each test counts events on the same server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        AppHost.startProcess();
        server = AppHost.server();
        PrivacyNotice.recordConsent(context);
    }

    private String token() {
        return SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", null);
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void firstLaunchLogsInByDeviceAndBootstraps() {
        // Counting the earlier findUserInfo calls first means only a call made after this launch
        // satisfies the wait.
        int userInfoCalls = server.events("user/findUserInfo").size();
        AppHost.launch(SplashActivity.class);

        assertTrue("token stored", AppHost.waitFor(() -> token() != null && !token().isEmpty(), 20000));
        assertNotNull("the server issued it", server.userByToken(token()));
        // user/findUserInfo answers only a request that carries the session token
        assertTrue(AppHost.waitFor(() -> server.events("user/findUserInfo").size() > userInfoCalls, 20000));
        // The bootstrap also stores RISK_STATUS, which reads 0 for this newly logged-in user.
        assertEquals("0", SharedPrefsUtils.INSTANCE.getString2(context, "RISK_STATUS", null));
    }

    @Test
    public void laterLaunchValidatesTheStoredToken() {
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.waitFor(() -> token() != null && !token().isEmpty(), 20000));
        String first = token();
        // Both counts are taken after the first launch; the second launch must add a
        // loginValidAndUmid check, keep the same token and make no new login/new/login call.
        int logins = server.events("login/new/login").size();
        int checks = server.events("user/loginValidAndUmid").size();

        AppHost.launch(SplashActivity.class);

        assertTrue(AppHost.waitFor(() -> server.events("user/loginValidAndUmid").size() > checks, 20000));
        assertEquals(first, token());
        assertEquals(logins, server.events("login/new/login").size());
    }

    @Test
    public void aTokenTheServerRefusesIsClearedAndTheDeviceLogsInAgain() {
        // A token the server never issued; the splash must drop it and log in again, ending up
        // with a token the server knows.
        SharedPrefsUtils.INSTANCE.putString2(context, "TOKEN", "stale-token");
        AppHost.launch(SplashActivity.class);

        assertTrue(AppHost.waitFor(() -> token() != null && !token().isEmpty() && !"stale-token".equals(token()), 20000));
        assertNotEquals("stale-token", token());
        assertNotNull(server.userByToken(token()));
    }

    @Test
    public void aDeviceWhoseModelNameIsNotAsciiStillLogsIn() {
        // A model name with non-ASCII characters and a space is set before launch; login must
        // still produce a token the server issued.
        ShadowBuild.setModel("红米 Note 12");
        AppHost.launch(SplashActivity.class);

        assertTrue(AppHost.waitFor(() -> token() != null && !token().isEmpty(), 20000));
        assertNotNull(server.userByToken(token()));
    }
}
