/*
 * Forwards activity lifecycle events to one JalmeTorAd, but only for the activity instance held in
 * the ad's activity field. Events from any other activity are ignored. Resume and pause pass
 * straight through to the ad, while destroy first unregisters the callbacks and then tells the ad
 * its activity is gone.
 */
package app.jalmetor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvero.advista.mob.ad.self.JalmeTorAd;

public class AdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final JalmeTorAd ad;

    public AdLifecycleCallbacks(JalmeTorAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        JalmeTorAd jalmeTorAd = this.ad;
        // This is a reference comparison, so only the exact activity instance the ad is bound to
        // counts, not another instance of the same class.
        if (jalmeTorAd.activity == activity) {
            jalmeTorAd.onActivityResume();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        JalmeTorAd jalmeTorAd = this.ad;
        if (jalmeTorAd.activity == activity) {
            jalmeTorAd.onActivityPause();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        JalmeTorAd jalmeTorAd = this.ad;
        if (jalmeTorAd.activity == activity) {
            // Unregistering before onActivityDestroy stops further events from reaching an ad
            // whose activity no longer exists.
            jalmeTorAd.unregisterActivityCallbacks(activity);
            this.ad.onActivityDestroy();
        }
    }
}
