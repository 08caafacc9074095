// Plain stand-in for the Qiniu Android SDK (com.qiniu.android), which no registry serves.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
