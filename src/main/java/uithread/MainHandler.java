package uithread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Runs an ad's tasks on the main thread while its activity lives. */
public class MainHandler extends Handler {
    public final Activity activity;

    public MainHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /** Runs the task on the main thread once the current work there is done. */
    public void whenReady(Runnable task) {
        post(task);
    }

    public void postDelayedTask(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public void removeTask(Runnable task) {
        removeCallbacks(task);
    }
}
