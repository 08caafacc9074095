/*
 * Places a shake hint image in the container, sized to the click view and set at the given left
 * and top margins, and passes taps on it to the callback. show builds the hint on its first call,
 * and only when the container is a ViewGroup, then makes it visible. pause and resume switch it
 * between invisible and visible. dismiss detaches it, so the next show builds a new one.
 */
package com.zenvero.advista.mob.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.zenvero.advista.R;
import shake.util.AdItem;

/**
 * The shake hint over a self-rendered ad's click view: an image in the container at the click
 * view's place; a click on it is the ad's click.
 */
public class ShakeAnimationView {
    /** Hears the hint clicked. */
    public interface Callback {
        void onClick();
    }

    public final View containerView;
    public final AdItem adTemplate;
    public final boolean onlyImage;
    public final boolean shakeButton;
    public final int clickWidth;
    public final int clickHeight;
    public final int left;
    public final int top;
    public final Callback callback;
    public ImageView hintView;

    public ShakeAnimationView(View containerView, AdItem adTemplate, boolean onlyImage, boolean shakeButton,
                              int width, int height, int clickWidth, int clickHeight, int left, int top,
                              Callback callback) {
        this.containerView = containerView;
        this.adTemplate = adTemplate;
        this.onlyImage = onlyImage;
        this.shakeButton = shakeButton;
        this.clickWidth = clickWidth;
        this.clickHeight = clickHeight;
        this.left = left;
        this.top = top;
        this.callback = callback;
    }

    /** Shows the hint; an auto click clicks it at once. */
    public void show(boolean isAutoClick) {
        // The null check makes repeated show calls reuse one image. A container that is not a
        // ViewGroup gets no hint, and the rest of show then does nothing.
        if (hintView == null && containerView instanceof ViewGroup) {
            hintView = new ImageView(containerView.getContext());
            hintView.setId(R.id.advista_iv_shake);
            hintView.setImageResource(R.drawable.advista_shake_hint);
            hintView.setOnClickListener(v -> callback.onClick());
            // E.g. left 20 and top 40 place a clickWidth by clickHeight image 20 pixels in and 40
            // down, when the container applies margins.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(clickWidth, clickHeight);
            params.leftMargin = left;
            params.topMargin = top;
            ((ViewGroup) containerView).addView(hintView, params);
        }
        if (hintView != null) {
            hintView.setVisibility(View.VISIBLE);
            if (isAutoClick) {
                // An auto click fires the callback right after the hint appears, with no tap.
                callback.onClick();
            }
        }
    }

    public void pause() {
        if (hintView != null) {
            // INVISIBLE keeps the hint's space in the layout, so resume brings it back in the same
            // place.
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    public void resume() {
        if (hintView != null) {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (hintView != null && hintView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hintView.getParent()).removeView(hintView);
        }
        // Nulling the field lets a later show build and add a fresh hint.
        hintView = null;
    }
}
