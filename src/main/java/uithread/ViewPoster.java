package uithread;

import android.util.Log;
import android.view.View;

public final class ViewPoster {
    private ViewPoster() {
    }

    /** Runs the task after the view's next layout pass; a throwable is logged under tag. */
    public static void post(View view, String tag, Runnable task) {
        view.post(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Log.e(tag, "posted task failed", t);
            }
        });
    }

    /** The tag a posted task is known by. */
    public static Object token(String tag) {
        return tag;
    }

    /** The task, logging a throwable under the token instead of throwing it. */
    public static Runnable wrap(Object token, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                Log.e(String.valueOf(token), "posted task failed", t);
            }
        };
    }
}
