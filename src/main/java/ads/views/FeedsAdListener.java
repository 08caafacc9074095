/*
 * Marks the wrapped feeds view as started when the ad starts, then notifies that view's inner ad
 * view, if it has one, that it is complete.
 */
package ads.views;

import com.zenvero.advista.mob.view.BaseAdView;
import com.zenvero.advista.mob.view.FeedsAdView;

import listeners.AdListenerBase;

public class FeedsAdListener extends AdListenerBase {
    public final FeedsAdView feedsView;

    public FeedsAdListener(FeedsAdView feedsView) {
        this.feedsView = feedsView;
    }

    @Override
    public final void onAdStart() {
        BaseAdView view = feedsView;
        view.started = true;
        // With no inner view, only the started flag changes.
        if (view.adView != null) {
            view.adView.onComplete();
        }
    }
}
