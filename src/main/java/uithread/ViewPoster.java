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
}
