package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Runs an ad's timed tasks on the main thread. */
public class MainHandler extends Handler {
    public final Context context;

    public MainHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    public void postDelayedTask(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
