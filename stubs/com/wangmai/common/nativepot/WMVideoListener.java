// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

public interface WMVideoListener {
    void onStart();

    void onStop();

    void onComplete();

    void onError(String msg);
}
