/*
 * Asks the feeds ad view to show its own stored ad data again, passing true as the second
 * argument.
 */
package ads.views;

import com.zenvero.advista.mob.view.FeedsAdView;

import ads.util.AdListenerBase;

public class FeedsAdShowAction  extends AdListenerBase {
    public final FeedsAdView feedsView;

    public FeedsAdShowAction(FeedsAdView feedsView) {
        this.feedsView = feedsView;
    }

    @Override
    public final void onAction() {
        feedsView.showAd(feedsView.adData, true);
    }
}
