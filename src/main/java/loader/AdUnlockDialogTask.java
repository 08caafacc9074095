/*
 * Starts advista ad loads through one shared instance. Splash, feed and draw loads each build a
 * ViewAd, a TemplateAd whose attachAd picks the view by scene, then call startLoad; a reward load
 * builds a RewardVideoAd the same way. Native loads drive an AdProviderApi directly and turn the
 * loaded AdItem into a NativeFeedsData, preparing a MediaPlayer when the material URL ends in
 * .mp4. Every request gets its id from requestId, which joins the slot id to the current time.
 */
package loader;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.zenvero.advista.entity.BidRequestEntity;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.ad.RewardVideoAd;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.mob.ad.listener.AdListener;
import com.zenvero.advista.mob.ad.listener.RewardAdListener;
import com.zenvero.advista.mob.ad.self.NMPlayerView;
import com.zenvero.advista.mob.ad.self.NativeAdListener;
import com.zenvero.advista.mob.ad.self.NativeFeedsData;
import com.zenvero.advista.mob.view.BaseAdView;
import com.zenvero.advista.mob.view.FeedsAdView;
import com.zenvero.advista.sdk.AdLoadParams;

import shake.util.AdItem;
import shake.util.AdLogBuilder;

/** The advista SDK's entry: starts the load of each kind of ad for its slot. */
public class AdUnlockDialogTask {
    /**
     * Built eagerly; the class keeps no other state, so this one instance only routes calls.
     */
    private static final AdUnlockDialogTask INSTANCE = new AdUnlockDialogTask();

    public static AdUnlockDialogTask getInstance() {
        return INSTANCE;
    }

    /** A splash ad, shown full screen. */
    public void loadSplash(Context context, AdLoadParams params, AdListener listener) {
        new ViewAd(context, params, BidRequestEntity.SpaceScene.splash, listener).startLoad();
    }

    public void loadReward(Context context, AdLoadParams params, RewardAdListener listener) {
        new RewardVideoAd(context, requestId(params), params, listener).startLoad();
    }

    /** A feed ad, shown in the app's container. */
    public void loadFeed(Context context, AdLoadParams params, AdListener listener) {
        new ViewAd(context, params, BidRequestEntity.SpaceScene.feeds, listener).startLoad();
    }

    /** A draw (full-height video) ad, shown in the app's container like a feed ad. */
    public void loadDraw(Context context, AdLoadParams params, AdListener listener) {
        // Draw ads use the feeds scene, so attachAd gives them a FeedsAdView, the same view
        // loadFeed gets.
        new ViewAd(context, params, BidRequestEntity.SpaceScene.feeds, listener).startLoad();
    }

    /** A self-rendered feed ad: its image, or its video with a player ready for it. */
    public void loadNative(Activity activity, AdLoadParams params, NativeAdListener listener) {
        // The loader and its log builder get the application context; the activity itself is used
        // only to build the player view.
        AdProviderApi loader = new AdProviderApi(activity.getApplicationContext(), requestId(params), params.sposId,
                BidRequestEntity.SpaceScene.feeds, params.width, params.height,
                new AdLogBuilder(activity.getApplicationContext()), params.loadTimeOut, null);
        loader.load(new AdProviderApi.LoadListener() {
            @Override
            public void onAdLoaded(AdItem item) {
                NativeFeedsData data = new NativeFeedsData(item.getMurl());
                // Video is detected only by the .mp4 suffix, so a URL ending in ".mp4?x=1" takes
                // the image path. A null URL also skips this branch.
                if (item.getMurl() != null && item.getMurl().endsWith(".mp4")) {
                    data.materialType = 1;
                    data.nmApAdVideo = new NMPlayerView(activity);
                    MediaPlayer player = new MediaPlayer();
                    // prepareAsync returns at once. The player is kept on the view only if
                    // setDataSource and prepareAsync did not throw; otherwise it is released, and
                    // the data still goes out with materialType 1 but no player.
                    try {
                        player.setDataSource(item.getMurl());
                        player.prepareAsync();
                        data.nmApAdVideo.mediaPlayer = player;
                    } catch (Exception e) {
                        player.release();
                        ErrorLogger.log("AdUnlockDialogTask", e);
                    }
                }
                // The listener hears the load whether or not the video player could be set up.
                listener.onNativeFeedAdLoaded(data);
            }

            @Override
            public void onLoadError(int code, String message) {
                listener.onLoadError(code, message);
            }
        });
    }

    /**
     * Slot "123" at time 42 ms gives "123_42"; two requests for one slot in the same millisecond
     * get equal ids.
     */
    private static String requestId(AdLoadParams params) {
        return params.sposId + "_" + System.currentTimeMillis();
    }

    /** A template ad whose view is a feed view (feeds) or a full-screen view (others). */
    static final class ViewAd extends TemplateAd {
        ViewAd(Context context, AdLoadParams params, BidRequestEntity.SpaceScene scene, AdListener listener) {
            super(context, requestId(params), scene, params, listener);
        }

        @Override
        public void attachAd(TemplateAd ad) {
            // Nothing is attached until the ad's data, params and loader are all set, so an
            // earlier call does nothing.
            if (adData == null || loadParams == null || adLoader == null) {
                return;
            }
            // An activity set directly on the ad wins over the weakly held one. A cleared
            // reference ends the attach without building a view.
            Activity activity = currentActivity == null ? (activityRef == null ? null : activityRef.get()) : currentActivity;
            if (activity == null) {
                return;
            }
            // Only the feeds scene gets a FeedsAdView; splash and every other scene get the
            // full-screen BaseAdView.
            adView = spaceScene == BidRequestEntity.SpaceScene.feeds
                    ? new FeedsAdView(activity, loadParams, adData, adLoader, ad)
                    : new BaseAdView(activity, loadParams, adData, adLoader, ad);
        }
    }
}
