package com.garnolio.fj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import app.consent.PrivacyNotice;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.activity.SplashActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** The app's start up to a signed-in user with ads ready, and what the screens' tests read after it. */
public final class SignedIn {
    private SignedIn() {}

    /** Consent, the splash's sign-in and ad setup up to its next screen (not started), no rewarded ad of an earlier test on screen. */
    public static void start() {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.startProcess();
        PrivacyNotice.recordConsent(context);
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.waitFor(() -> !SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", "").isEmpty()
                && App.Companion.isAdEnabled() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000));
        AdManager.lastRewardTime = 0L;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The signed-in user as the stand-in server keeps it. */
    public static Store.User me() {
        return AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(RuntimeEnvironment.getApplication(), "TOKEN", ""));
    }

    /** The row at position of a vertical list, laid out on a tall screen; null if the list has none there. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The text of the latest top toast (ToastUtil), "" if none. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text)).getText().toString();
    }
}
