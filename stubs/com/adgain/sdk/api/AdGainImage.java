// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

public class AdGainImage {
    public String imageUrl;
}
