// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core.scene;

import java.util.List;

public abstract class BannerLoadListener {
    public abstract void onLoaded(List<BannerAd> ads);

    public abstract void onFail(int code, String message);
}
