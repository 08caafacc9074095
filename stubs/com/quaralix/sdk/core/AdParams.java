// Plain stand-in for the YoMore ad SDK (com.quaralix.sdk.core), which no registry serves.
package com.quaralix.sdk.core;

/** What an ad is requested with: the slot id and the accepted size. */
public final class AdParams {
    public final String adId;
    public final int acceptedWidth;
    public final int acceptedHeight;

    private AdParams(Builder builder) {
        adId = builder.adId;
        acceptedWidth = builder.acceptedWidth;
        acceptedHeight = builder.acceptedHeight;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String adId;
        private int acceptedWidth;
        private int acceptedHeight;

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAcceptedWidth(int width) {
            this.acceptedWidth = width;
            return this;
        }

        public Builder setAcceptedHeight(int height) {
            this.acceptedHeight = height;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
