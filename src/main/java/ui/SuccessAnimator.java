package ui;

import android.widget.ImageView;

public final class SuccessAnimator {
    private SuccessAnimator() {
    }

    /** Pops the icon in and turns the glow behind it once. */
    public static void play(ImageView icon, ImageView glow) {
        icon.setScaleX(0f);
        icon.setScaleY(0f);
        icon.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        glow.animate().rotationBy(360f).setDuration(1000).start();
    }
}
