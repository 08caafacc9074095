// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Main-thread posting, the plain "Ad" view the stand-in's banner, native and splash ads show, and the
 * custom network a placement names.
 */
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

    /**
     * The custom network adapter that Taku's placement settings name for the placement, as the
     * system property standin.taku.PLACEMENT: "adapter.Class|key=value|..." (the keys are the
     * adapter's server extras, e.g. slot_id); null when the placement runs on the stand-in itself.
     */
    public static CustomNetwork customNetwork(String placementId) {
        String setting = placementId == null ? null : System.getProperty("standin.taku." + placementId);
        if (setting == null || setting.isEmpty()) return null;
        String[] parts = setting.split("\\|");
        Map<String, Object> serverExtra = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) serverExtra.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        return new CustomNetwork(parts[0], serverExtra);
    }

    /** An adapter class name with its server extras. */
    public static final class CustomNetwork {
        public final String adapterClass;
        public final Map<String, Object> serverExtra;

        CustomNetwork(String adapterClass, Map<String, Object> serverExtra) {
            this.adapterClass = adapterClass;
            this.serverExtra = serverExtra;
        }

        /** A new instance of the adapter class. */
        public Object newAdapter() {
            try {
                return Class.forName(adapterClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("custom adapter " + adapterClass, e);
            }
        }
    }
}
