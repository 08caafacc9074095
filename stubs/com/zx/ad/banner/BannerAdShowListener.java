// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad.banner;

import com.zx.ad.EcpmInfo;

public interface BannerAdShowListener {
    void onBannerShown(EcpmInfo info, String errMsg);

    void onBannerClicked(EcpmInfo info, String errMsg);

    void onBannerClosed(EcpmInfo info, String errMsg);
}
