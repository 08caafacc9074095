// Plain stand-in for Umeng (com.umeng.commonsdk, com.umeng.analytics), which no registry serves.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    /** Nothing is buffered, so there is nothing to flush before the process ends. */
    public static void onKillProcess(Context context) {
    }
}
