// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad.feed;

import android.app.Activity;
import android.view.ViewGroup;

/** Shows a feed ad into the container, as FeedAdManager does. */
public final class FeedAdGlobalManager {
    private FeedAdGlobalManager() {
    }

    public static void show(Activity activity, ViewGroup container, FeedAdShowListener listener) {
        new FeedAdManager(activity, container, listener);
    }
}
