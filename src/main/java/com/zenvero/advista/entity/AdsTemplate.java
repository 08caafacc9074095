package com.zenvero.advista.entity;

/** Template values of an advista ad. */
public final class AdsTemplate {
    private AdsTemplate() {
    }

    /** What an interstitial does once its ad is clicked. */
    public enum SplashBehavior {
        CLOSE_NONE(1),
        PAUSE_COUNT_DOWN(2),
        COUNT_DOWN_CONTINUE(3);

        private final int value;

        SplashBehavior(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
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
