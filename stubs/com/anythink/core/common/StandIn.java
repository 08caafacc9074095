// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Main-thread posting and the plain "Ad" view the stand-in's banner, native and splash ads show. */
public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Adds a plain "Ad" TextView to the container and returns it. */
    public static TextView addAdView(Context context, ViewGroup container, int height) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
