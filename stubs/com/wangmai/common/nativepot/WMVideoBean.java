// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

import android.view.View;

public class WMVideoBean {
    private final View videoView;
    private final WMVideoControl videoControl;

    WMVideoBean(View videoView, WMVideoControl videoControl) {
        this.videoView = videoView;
        this.videoControl = videoControl;
    }

    public WMVideoControl getVideoControl() {
        return videoControl;
    }

    public View getVideoView() {
        return videoView;
    }
}
