// Plain stand-in for AnyThink/Taku (com.anythink), which no registry serves.
package com.anythink.core.api;

import java.util.UUID;

/**
 * What a callback reports about the ad that filled. The stand-in's ads earn nothing: ecpm is 0,
 * the network is the stand-in itself (firm id 0), and each shown ad gets its own show id.
 */
public class ATAdInfo {
    private final String placementId;
    private final String adFormat;
    private final String showId = UUID.randomUUID().toString().replace("-", "");

    public ATAdInfo(String placementId, String adFormat) {
        this.placementId = placementId;
        this.adFormat = adFormat;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getShowId() {
        return showId;
    }

    public String getTopOnAdFormat() {
        return adFormat;
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getAdNetworkType() {
        return "Network";
    }

    public String getAdsourceId() {
        return "";
    }

    public int getAdsourceIndex() {
        return 0;
    }

    public int getSegmentId() {
        return 0;
    }

    public String getABTestId() {
        return "";
    }

    public double getEcpm() {
        return 0;
    }

    public String getCurrency() {
        return "RMB";
    }

    public int getEcpmLevel() {
        return 0;
    }

    public int isHeaderBiddingAdsource() {
        return 0;
    }

    public String getScenarioId() {
        return "";
    }

    public String getScenarioRewardName() {
        return "";
    }

    public int getScenarioRewardNumber() {
        return 0;
    }

    public String getChannel() {
        return ATSDK.getChannel();
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", format=" + adFormat + ", showId=" + showId + "}";
    }
}
