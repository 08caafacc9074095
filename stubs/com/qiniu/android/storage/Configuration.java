// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

/**
 * In this stub the builder sets only the zone, HTTPS and three timeouts; the Qiniu SDK's builder
 * also sets chunk size, upload threshold, retry count and more.
 */
public final class Configuration {
    public final Zone zone;
    public final boolean useHttps;
    /** Seconds. */
    public final int connectTimeout;
    /** Seconds. */
    public final int writeTimeout;
    /** Seconds. */
    public final int responseTimeout;

    private Configuration(Builder builder) {
        this.zone = builder.zone;
        this.useHttps = builder.useHttps;
        this.connectTimeout = builder.connectTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.responseTimeout = builder.responseTimeout;
    }

    public static class Builder {
        private Zone zone;
        private boolean useHttps = true;
        private int connectTimeout = 10;
        private int writeTimeout = 30;
        private int responseTimeout = 10;

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder writeTimeout(int seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Configuration buildV2() {
            return new Configuration(this);
        }
    }
}
