package shake.util;

import com.zenvero.advista.entity.AdConfigEntity;

/** Reads an advista ad configuration. */
public final class AdDataUtil {
    private AdDataUtil() {
    }

    /** A configuration is valid when it holds at least one item. */
    public static boolean isValidConfig(AdConfigEntity config) {
        return config != null && config.items != null && !config.items.isEmpty();
    }

    /** The number of items of the configuration: one ad or several. */
    public static int getAdType(AdConfigEntity config) {
        return isValidConfig(config) ? config.items.size() : 0;
    }

    public static AdConfigEntity.AdItemInfo getFirstItemInfo(AdConfigEntity config) {
        return isValidConfig(config) ? config.items.get(0) : null;
    }

    public static AdConfigEntity.InterstitialConfig getInterstitialConfig(AdConfigEntity config) {
        return config == null ? null : config.interstitialConfig;
    }

    public static AdConfigEntity.RewardConfig getRewardConfig(AdConfigEntity config) {
        return config == null ? null : config.rewardConfig;
    }

    public static AdConfigEntity.RedirectSettings getRedirectSettings(AdConfigEntity config) {
        return config == null ? null : config.redirectSettings;
    }
}
