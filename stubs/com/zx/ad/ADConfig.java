// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad;

public class ADConfig {
    public final String appId;
    public final String appName;
    public final String channel;
    public final String appKey;
    public final String platform;
    public final String sdkVersion;
    public final String privacyUrl;

    public ADConfig(String appId, String appName, String channel, String appKey, String platform,
                    String sdkVersion, String privacyUrl) {
        this.appId = appId;
        this.appName = appName;
        this.channel = channel;
        this.appKey = appKey;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.privacyUrl = privacyUrl;
    }
}
