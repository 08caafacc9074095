/*
 * Marks a feeds ad as completed when the action fires, then tells its event listener about
 * completion if one is set.
 */
package ads.views;

import com.zenvero.advista.mob.view.FeedsAdView;

import ads.util.AdListenerBase;

public class FeedsAdCompleteAction extends AdListenerBase {
    public final FeedsAdView feedsView;

    public FeedsAdCompleteAction(FeedsAdView feedsView) {
        this.feedsView = feedsView;
    }

    @Override
    public final void onAction() {
        feedsView.completed = true;
        if (feedsView.adEventListener != null) {
            feedsView.adEventListener.onComplete();
        }
    }
}
