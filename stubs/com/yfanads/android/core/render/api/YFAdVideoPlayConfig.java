// Plain stand-in for the YFAds SDK (com.yfanads.android), which no registry serves.
package com.yfanads.android.core.render.api;

public class YFAdVideoPlayConfig {
    public final int videoAutoPlayType;
    public final boolean videoSoundEnable;

    private YFAdVideoPlayConfig(Builder builder) {
        this.videoAutoPlayType = builder.videoAutoPlayType;
        this.videoSoundEnable = builder.videoSoundEnable;
    }

    public static class Builder {
        private int videoAutoPlayType;
        private boolean videoSoundEnable;

        public Builder videoAutoPlayType(int type) {
            this.videoAutoPlayType = type;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public YFAdVideoPlayConfig build() {
            return new YFAdVideoPlayConfig(this);
        }
    }
}
