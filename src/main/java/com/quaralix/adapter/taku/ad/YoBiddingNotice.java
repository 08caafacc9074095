/*
 * Passes the mediation framework's bid outcome notices on to the SDK ad that placed the bid,
 * naming "other" as the competing party each time.
 */
package com.quaralix.adapter.taku.ad;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.quaralix.sdk.core.scene.base.CommonAd;

import java.util.Map;

public class YoBiddingNotice implements ATBiddingNotice {

    public final CommonAd<?> commonAd;

    public YoBiddingNotice(CommonAd<?> commonAd) {
        this.commonAd = commonAd;
    }

    @Override
    public void notifyBidLoss(String winPrice, double lossPrice, Map<String, Object> extra) {
        if (commonAd != null) {
            // A winPrice of "2" maps to code 2 and any other value to 1. The loss price is
            // truncated to an int, so 12.9 becomes 12.
            commonAd.bidLoss("2".equals(winPrice) ? 2 : 1, "other", (int) lossPrice);
        }
    }

    @Override
    public void notifyBidWin(double price, double secondPrice, Map<String, Object> extra) {
        if (commonAd != null) {
            // Only the second price is passed on, and it is also truncated to an int.
            commonAd.bidWin("other", (int) secondPrice);
        }
    }

    @Override
    public void notifyBidDisplay(boolean winner, double myPrice) {

    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        return null;
    }
}
