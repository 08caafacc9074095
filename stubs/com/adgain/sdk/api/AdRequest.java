// Plain stand-in for the AdGain SDK (com.adgain.sdk.api), which no registry serves.
package com.adgain.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    final String codeId;
    final int width;
    final int height;
    final boolean videoMute;
    final Map<String, Object> extOption;

    private AdRequest(Builder builder) {
        this.codeId = builder.codeId;
        this.width = builder.width;
        this.height = builder.height;
        this.videoMute = builder.videoMute;
        this.extOption = builder.extOption;
    }

    public static class Builder {
        private String codeId;
        private int width;
        private int height;
        private boolean videoMute;
        private Map<String, Object> extOption = new HashMap<>();

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setVideoMute(boolean videoMute) {
            this.videoMute = videoMute;
            return this;
        }

        public Builder setExtOption(Map<String, Object> extOption) {
            this.extOption = extOption == null ? new HashMap<String, Object>() : new HashMap<>(extOption);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
