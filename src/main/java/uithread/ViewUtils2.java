package uithread;

import android.view.View;

public final class ViewUtils2 {
    private ViewUtils2() {
    }

    /** Whether the view is attached, shown and has a size. */
    public static boolean isShown(View view) {
        return view.isAttachedToWindow() && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
