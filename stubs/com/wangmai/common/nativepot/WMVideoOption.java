// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

public class WMVideoOption {
    boolean autoPlay;
    boolean silence;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }
}
