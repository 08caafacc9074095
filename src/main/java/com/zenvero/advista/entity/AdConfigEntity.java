/*
 * Plain mutable holders for an ad's configuration. items starts as an empty list and the other
 * sections start null. AdProviderApi fills only the sections present in the server reply.
 */
package com.zenvero.advista.entity;

import java.util.ArrayList;

/** An advista ad's configuration: its items and landing-page settings. */
public class AdConfigEntity {
    /**
     * When built by AdProviderApi.load, this holds one entry carrying the ad's price.
     */
    public ArrayList<AdItemInfo> items = new ArrayList<>();
    public RedirectSettings redirectSettings;
    public InterstitialConfig interstitialConfig;
    public RewardConfig rewardConfig;

    public static class InterstitialConfig {
        public int redirectBehavior;
    }

    public static class RewardConfig {
        public int rewardCount;
        public String rewardName;
        public int serverVerify;
    }

    public static class AdItemInfo {
        public int price;
        public InteractionInfo interaction;

        public static class InteractionInfo {
            public int interactionType;
        }
    }

    public static class RedirectSettings {
        public boolean resetSensitivityAfterResponse;
        public int groupFilterId;
    }
}
