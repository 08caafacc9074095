// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
