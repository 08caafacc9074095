// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.common;

public class FixedZone extends Zone {
    private final String[] upDomains;

    public FixedZone(String[] upDomains) {
        this.upDomains = upDomains == null ? new String[0] : upDomains.clone();
    }

    @Override
    public String[] getUpDomains() {
        return upDomains.clone();
    }
}
