// Plain stand-in for the zx ad SDK (com.zx.ad), which no registry serves.
package com.zx.ad.feed;

import com.zx.ad.EcpmInfo;

public interface FeedAdShowListener {
    void onFeedShown(EcpmInfo info, String errMsg);

    void onFeedClicked(EcpmInfo info, String errMsg);

    void onFeedClosed(EcpmInfo info, String errMsg);
}
