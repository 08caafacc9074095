// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A loaded ad: its price, bid outcome and interaction listener. Its view is a plain "YoMore Ad"
 * text that reports shown when attached and clicked when clicked.
 */
public abstract class CommonAd<L extends CommonAd.Listener> {
    /** What every interaction listener hears; each method does nothing unless overridden. */
    public interface Listener {
        default void onAdShowed() {
        }

        default void onAdClicked() {
        }

        default void onAdClosed() {
        }

        default void onAdShowFail(int code, String message) {
        }

        default void onVideoStart() {
        }

        default void onVideoComplete() {
        }
    }

    public final String adId;
    private final int price;
    protected L listener;
    private boolean destroyed;
    private boolean paused;
    /** "win" or "loss" once mediation told the bid's outcome. */
    public String bidResult;

    protected CommonAd(String adId, int price) {
        this.adId = adId;
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setInteractionListener(L listener) {
        this.listener = listener;
    }

    public boolean isCanShow() {
        return !destroyed;
    }

    public void bidWin(String winner, int secondPrice) {
        bidResult = "win";
    }

    public void bidLoss(int reason, String winner, int winPrice) {
        bidResult = "loss";
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    protected View plainView(Context context) {
        TextView view = new TextView(context);
        view.setText("YoMore Ad");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShowed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
