package config;

import exposure.ExposureDelays;

/** How long each kind of template ad is shown before its exposure is checked, in milliseconds. */
public final class DelayConfig {
    private DelayConfig() {
    }

    public static final int SPLASH = (int) ExposureDelays.DELAY_MS;
    public static final int INTERSTITIAL = (int) ExposureDelays.DELAY_MS;
    public static final int FEEDS = (int) ExposureDelays.DELAY_MS;
}
