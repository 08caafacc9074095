// Plain stand-in for the moge web ad SDK (com.moge.webutil), which no registry serves.
package com.moge.webutil;

public final class WebAdConfig {
    private final int type;
    private final String companyId;

    private WebAdConfig(Builder builder) {
        this.type = builder.type;
        this.companyId = builder.companyId;
    }

    public static final class Builder {
        private int type;
        private String companyId;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public WebAdConfig build() {
            return new WebAdConfig(this);
        }
    }
}
