package com.zenvero.advista.entity;

import java.util.ArrayList;

/** An advista ad's configuration: its items and landing-page settings. */
public class AdConfigEntity {
    public ArrayList<AdItemInfo> items = new ArrayList<>();
    public RedirectSettings redirectSettings;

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
