// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.bean;

public class WMAdSlot {
    private final String slotId;
    private final int orientation;
    private final int width;
    private final int height;
    private final boolean muted;

    private WMAdSlot(Builder builder) {
        this.slotId = builder.slotId;
        this.orientation = builder.orientation;
        this.width = builder.width;
        this.height = builder.height;
        this.muted = builder.muted;
    }

    /** Requested width in dp; 0 when not set. */
    public int getWidth() {
        return width;
    }

    /** Requested height in dp; 0 when not set. */
    public int getHeight() {
        return height;
    }

    public static class Builder {
        private String slotId;
        private int orientation;
        private int width;
        private int height;
        private boolean muted;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public WMAdSlot builder() {
            return new WMAdSlot(this);
        }
    }
}
