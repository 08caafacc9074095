/*
 * Stops both a view's legacy Animation and its ViewPropertyAnimator.
 */
package util;

import android.view.View;

public final class AnimationUtil {
    private AnimationUtil() {
    }

    public static void clearAnimation(View view) {
        view.clearAnimation();
        view.animate().cancel();
    }
}
