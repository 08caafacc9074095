// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.common;

/** Where uploads go. */
public abstract class Zone {
    /** The up-domains to try, in order; an entry is a host, or a URL with its scheme. */
    public abstract String[] getUpDomains();
}
