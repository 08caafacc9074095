package com.zenvero.advista.entity;

/** Template values of an advista ad. */
public final class AdsTemplate {
    private AdsTemplate() {
    }

    /** Whether the ad's template reacts to shaking. */
    public enum ShakeType {
        NONE(0),
        SHAKE(1);

        private final int value;

        ShakeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
