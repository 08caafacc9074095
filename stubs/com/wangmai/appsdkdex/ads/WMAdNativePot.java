// Plain stand-in for the Wangmai ad SDK (com.wangmai), which no registry serves.
package com.wangmai.appsdkdex.ads;

import com.wangmai.common.Ilistener.XAdNativePotListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.nativepot.NativeWMResponse;

/** Loads on construction: request, then one native response on the main thread. */
public class WMAdNativePot {
    private boolean destroyed;

    public WMAdNativePot(WMAdSlot slot, final XAdNativePotListener listener) {
        StandIn.post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdRequest();
            listener.onNativePresent(new NativeWMResponse(StandIn.appContext(), listener));
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
