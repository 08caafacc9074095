// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad;

import java.util.UUID;

/**
 * What an ad event reports about the ad. The stand-in's ads earn nothing: ecpm is "0" and the
 * network fields are empty; each ad gets its own request id.
 */
public class EcpmInfo {
    private final String adType;
    private final String requestId = UUID.randomUUID().toString();
    private final String adUniqueId = UUID.randomUUID().toString();

    public EcpmInfo(String adType) {
        this.adType = adType;
    }

    public String getPlacementId() {
        return "";
    }

    public String getAdUniqueId() {
        return adUniqueId;
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public String getNetworkId() {
        return "";
    }

    public String getNetworkName() {
        return "";
    }

    public String getGroupId() {
        return "";
    }

    public String getAbFlag() {
        return "";
    }

    public String getLoadPriority() {
        return "";
    }

    public String getPlayPriority() {
        return "";
    }

    public String getEcpm() {
        return "0";
    }

    public String getCurrency() {
        return "";
    }

    public boolean isHeaderBidding() {
        return false;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdType() {
        return adType;
    }

    public String getNetworkAdType() {
        return "";
    }

    public String getScene() {
        return "";
    }

    public String getBidType() {
        return "";
    }

    public String getAdSourceIndex() {
        return "";
    }

    public String getChannelObject() {
        return "";
    }
}
