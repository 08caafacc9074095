// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
