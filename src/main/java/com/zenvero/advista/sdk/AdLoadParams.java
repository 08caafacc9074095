/*
 * Carries an ad request's settings, filled through the nested Builder's chained setters. build
 * returns the very instance the builder holds, so setters called after build still change that
 * object.
 */
package com.zenvero.advista.sdk;

/** What an advista ad is loaded with: the slot id, its size and whether it shows a shake button. */
public class AdLoadParams {
    public String sposId;
    public int width;
    public int height;
    public boolean isShakeButton;
    public boolean mute;
    public int loadTimeOut;
    public String userId;
    public String extraInfo;

    public static class Builder {
        /**
         * There is one instance per builder. userId and extraInfo have no builder setter and stay
         * null unless assigned directly.
         */
        private final AdLoadParams params = new AdLoadParams();

        public Builder setSposId(String sposId) {
            params.sposId = sposId;
            return this;
        }

        public Builder setMute(boolean mute) {
            params.mute = mute;
            return this;
        }

        public Builder setShakeButton(boolean shakeButton) {
            params.isShakeButton = shakeButton;
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public Builder setLoadTimeOut(int loadTimeOut) {
            params.loadTimeOut = loadTimeOut;
            return this;
        }

        public AdLoadParams build() {
            return params;
        }
    }
}
