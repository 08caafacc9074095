// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene;

import java.util.List;

public abstract class FeedLoadListener {
    public abstract void onLoaded(List<FeedAd> ads);

    public abstract void onFail(int code, String message);
}
