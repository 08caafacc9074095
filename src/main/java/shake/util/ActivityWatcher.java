/*
 * Registered as application-wide lifecycle callbacks, it sees every activity's events. It passes
 * only the resume, pause and destroy of the activity in activityRef on to the ad, and leaves the
 * other four callbacks empty.
 */
package shake.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvero.advista.mob.ad.TemplateAd;

import java.lang.ref.WeakReference;

/** Passes the pause, resume and destroy of the ad's activity (held weakly) to the ad. */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public final TemplateAd ad;
    public final WeakReference<Activity> activityRef;

    public ActivityWatcher(TemplateAd ad, WeakReference<Activity> activityRef) {
        this.ad = ad;
        this.activityRef = activityRef;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This compares by identity. Once the weak reference is cleared, get returns null and no
        // real activity matches, so nothing more reaches the ad.
        if (activity == activityRef.get()) {
            ad.onActivityResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == activityRef.get()) {
            ad.onActivityPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == activityRef.get()) {
            ad.onActivityDestroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
