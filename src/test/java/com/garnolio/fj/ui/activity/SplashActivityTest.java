/*
 * Checks the privacy agreement that SplashActivity shows when no consent is recorded. Each test
 * starts a new process, launches the splash and finds the dialog through agreement(), which
 * returns null unless the newest dialog is a showing AgreementDialog. The outcome is read back
 * through PrivacyNotice, the activity's finishing state, the recorded server requests or the next
 * started activity.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.garnolio.fj.R;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.ui.dialog.AgreementDialog;
import app.consent.PrivacyNotice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The privacy agreement at the first start, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // No test here signs in, so consent is absent unless a test records it itself.
        AppHost.startProcess();
    }

    private static AgreementDialog agreement() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AgreementDialog && dialog.isShowing() ? (AgreementDialog) dialog : null;
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    @Test
    public void firstStartAsksForConsentAndCloseLeavesTheApp() {
        SplashActivity splash = AppHost.launch(SplashActivity.class).get();
        AgreementDialog dialog = agreement();
        assertNotNull("agreement shown over the splash screen", dialog);
        // agreementText is read as a field of the dialog, and its text must contain the policy
        // link title.
        assertTrue(dialog.agreementText.getText().toString().contains("《隐私政策》"));

        // Closing without agreeing must finish the splash and leave consent unrecorded.
        dialog.findViewById(R.id.close).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(PrivacyNotice.hasConsent(splash));
    }

    @Test
    public void agreeingRecordsConsentAndGoesOnWithTheSplashFlow() {
        SplashActivity splash = AppHost.launch(SplashActivity.class).get();
        // Agreeing records consent and keeps the splash running; its next step is a
        // system/getAllConfiguration request, polled for up to 5 s.
        agreement().findViewById(R.id.sure).performClick();

        assertTrue(PrivacyNotice.hasConsent(splash));
        assertFalse(splash.isFinishing());
        assertTrue("configuration requested after consent",
                AppHost.waitFor(() -> !AppHost.server().events("system/getAllConfiguration").isEmpty(), 5000));
    }

    @Test
    public void aLinkOpensThePolicyPage() {
        AppHost.launch(SplashActivity.class);
        TextView text = agreement().agreementText;
        // The policy title is a ClickableSpan; the spans covering its first character are fetched,
        // and the first is clicked as a tap on the link would.
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf("《隐私政策》");
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(text);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The span opens WebActivity with the dialog's PRIVACY_POLICY_URL constant as the url
        // extra.
        assertEquals(AgreementDialog.PRIVACY_POLICY_URL, next.getStringExtra("url"));
    }

    @Test
    public void aLaterStartAfterConsentShowsNoAgreement() {
        // With consent recorded before launch, the splash must skip the dialog, so agreement()
        // returns null.
        PrivacyNotice.recordConsent(RuntimeEnvironment.getApplication());
        AppHost.launch(SplashActivity.class);
        assertNull(agreement());
    }
}
