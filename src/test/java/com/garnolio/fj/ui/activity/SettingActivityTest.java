/*
 * Tests the settings screen's consent row and policy links, and WebActivity's pay mode, under
 * Robolectric. The consent tests start either signed in, where consent is already recorded, or
 * from a bare process without it. They tap the consent row, answer whichever dialog showing finds,
 * and read the result back through PrivacyNotice.hasConsent and the status text. The browser test
 * launches WebActivity with its own intent, then calls the WebView's client and chrome client
 * directly through the shadow and inspects the intents they start.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import app.consent.PrivacyNotice;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.ui.dialog.AgreementDialog;
import com.garnolio.fj.ui.dialog.TipDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings page (policy lists, consent and its revoking) and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The application context, used to check consent and to build the pay-mode intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Returns the latest dialog only if it is of the given type and still showing, and null
     * otherwise, so a dismissed or different dialog fails assertNotNull.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
    }

    @Test
    public void revokingConsentRestartsAtTheSplashWhichAsksAgain() {
        SignedIn.start();
        SettingActivity settings = AppHost.launch(SettingActivity.class).get();
        TextView status = settings.findViewById(R.id.consentStatusText);
        // A signed-in start has consent already recorded, so the status shows the granted text.
        assertEquals("已授权", status.getText().toString());

        settings.findViewById(R.id.consentItem).performClick();
        // Revoking does not happen at once: the row opens a TipDialog, and its sure button
        // confirms.
        TipDialog confirm = showing(TipDialog.class);
        assertNotNull("revoking asks first", confirm);
        confirm.findViewById(R.id.sure).performClick();

        // Confirming clears consent and finishes the settings screen.
        assertFalse(PrivacyNotice.hasConsent(context));
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart targets SplashActivity with FLAG_ACTIVITY_CLEAR_TASK set, so the existing
        // task is cleared rather than stacked on.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Launching the splash with that restart intent must show the agreement again, since
        // consent is gone.
        AppHost.launch(SplashActivity.class, restart);
        assertNotNull("the splash asks for consent again", showing(AgreementDialog.class));
    }

    @Test
    public void withoutConsentTheItemOffersTheAgreementAndThePolicyListsOpenTheBrowser() {
        // startProcess without SignedIn.start records no consent, so the row starts in the revoked
        // state.
        AppHost.startProcess();
        SettingActivity settings = AppHost.launch(SettingActivity.class).get();
        assertEquals("已撤回", ((TextView) settings.findViewById(R.id.consentStatusText)).getText().toString());
        settings.findViewById(R.id.consentItem).performClick();
        // Without consent the same row opens the AgreementDialog instead of the TipDialog;
        // agreeing records consent and updates the status text in place.
        AgreementDialog agreement = showing(AgreementDialog.class);
        assertNotNull(agreement);
        agreement.findViewById(R.id.sure).performClick();
        assertTrue(PrivacyNotice.hasConsent(context));
        assertEquals("已授权", ((TextView) settings.findViewById(R.id.consentStatusText)).getText().toString());

        // The SDK-list row starts WebActivity with title and url extras; the launched page shows
        // that title and loads exactly that url.
        settings.findViewById(R.id.sdkListItem).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("第三方共享清单", page.getStringExtra("title"));
        WebActivity web = AppHost.launch(WebActivity.class, page).get();
        assertEquals("第三方共享清单", ((TextView) web.findViewById(R.id.titleText)).getText().toString());
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void inPayModeTheBrowserHandsPaySchemesToOtherAppsAndOffersAFileChooser() {
        AppHost.startProcess();
        // The is_pay and referer extras put WebActivity in pay mode; the referer must go out as a
        // Referer header on the first load.
        Intent pay = new Intent(context, WebActivity.class).putExtra("url", "https://pay.example/cashier")
                .putExtra("title", "支付").putExtra("is_pay", true).putExtra("referer", "https://app.example/");
        WebActivity web = AppHost.launch(WebActivity.class, pay).get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://app.example/", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        // The WebViewClient claims the alipays URL by returning true, and hands it to another app
        // through an ACTION_VIEW intent carrying the same URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?x=1"));
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("alipays://platformapi/startapp?x=1", out.getDataString());
        // An https address in pay mode stays in this WebView and becomes its last loaded URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://pay.example/next");
        assertEquals("https://pay.example/next", shadowOf(view).getLastLoadedUrl());

        // The two-level array lets the callback lambda keep the Uri array it is handed.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        // Minimal parameters for a single image file; per the WebChromeClient contract, returning
        // true means the client will invoke the callback later.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        }));
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        Uri file = Uri.parse("content://media/external/images/1");
        // Delivering RESULT_OK with one data URI must reach the page's callback as a one-element
        // array holding that URI.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }
}
