// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.common.nativepot;

/** Handle on a built video view; the stand-in's video has nothing to control. */
public class WMVideoControl {
    WMVideoControl() {
    }
}
