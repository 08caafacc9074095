/*
 * Wraps one SDK ad object per format (interstitial, rewarded video, splash and a mixed banner/feed
 * slot) behind a lazily created, process-wide singleton. Each load method stores the caller's
 * listener in a field, destroys the previous SDK object of that format, builds a new one whose
 * anonymous callbacks forward to the stored listener, and calls loadOnly with the config's ad unit
 * id. The matching show method later checks the stored object and reports a not-loaded error to
 * that listener when nothing usable is there. Feed ads from loadFeed keep their first ExpView in
 * expView, their config in adConfigSecondary and their type in adType; showExpFeed or
 * createFeedView then render the native data into inherited view fields and wire up video
 * playback, click registration, countdown, close button and logo. The callbacks read the listener
 * fields when they fire, so loading again sends all later events to the newest listener.
 */
package ad.mixed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mirerex.ad.adManager.AdProviderApi;
import com.mirerex.ad.utils.AdAllConfig;
import com.mirerex.ad.utils.Platform;
import com.mirerex.ad.utils.ViewGroupFactory;
import com.mirerex.ad.view.CountDownView;
import com.yfanads.android.core.inter.YFAdInterstitialAds;
import com.yfanads.android.core.inter.YFInterstitialListener;
import com.yfanads.android.core.mixbanner.YFAdMixBannerAd;
import com.yfanads.android.core.nat.YFNativeExpressListener;
import com.yfanads.android.core.render.api.YFAdVideoPlayConfig;
import com.yfanads.android.core.render.api.YFNativeAd;
import com.yfanads.android.core.reward.YFAdRewardAds;
import com.yfanads.android.core.reward.YFRewardServerCallBackInf;
import com.yfanads.android.core.reward.YFRewardVideoListener;
import com.yfanads.android.core.splash.YFAdSplashAds;
import com.yfanads.android.core.splash.YFSplashListener;
import com.yfanads.android.model.ExpView;
import com.yfanads.android.model.YFAdError;
import com.yfanads.android.utils.ScreenUtil;
import com.yfanads.android.utils.ViewUtils;
import com.yfanads.android.utils.YFListUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AdProviderApi, so the unqualified calls below (render, closeOverlay, showOverlay,
 * showLogo, showLocalLogo, setCloseSize) and fields such as posterImage, videoContainer,
 * countDownView, adConfigSecondary and adView resolve to inherited members. One instance serves
 * every format, so all screens share its state.
 */
public class MixedAdManager extends AdProviderApi {
    /**
     * volatile makes the unlocked null check in getInstance see a fully constructed object
     * published by another thread. The field is public and not final, so any code can read or
     * overwrite it directly.
     */
    public static volatile MixedAdManager instance;

    /**
     * Double-checked locking. The first check avoids taking the class lock once the instance
     * exists. The second check, inside the lock, stops two threads that both saw null from each
     * creating their own manager.
     */
    public static MixedAdManager getInstance() {
        if (instance == null) {
            synchronized (MixedAdManager.class) {
                if (instance == null) {
                    instance = new MixedAdManager();
                }
            }
        }
        // Every caller after the first creation gets the same object, together with its listeners
        // and loaded ads.
        return instance;
    }

    public boolean initialized = false;


    public String tag = "MaiMaiInitManager";

    /**
     * 插屏
     */
    public AdConfig adListener;
    /**
     * The current interstitial. Only loadInterstitial and preloadInterstitial replace it, and both
     * show methods check it. It stays non-null after destroyAds, because that method does not
     * clear the field.
     */
    public YFAdInterstitialAds interstitialAds;

    /**
     * Starts an interstitial load without showing it. The result arrives through the callbacks,
     * and showInterstitial must be called afterwards. Unlike preloadInterstitial, this method
     * never calls onRequest on the listener.
     */
    public void loadInterstitial(Context activity, AdAllConfig mAdConfig, AdConfig listener) {
        // Stored before the SDK object is built. The callbacks call adListener without a null
        // check, so passing null here makes the first callback throw a NullPointerException.
        adListener = listener;
        // The old interstitial is destroyed and dropped before a new one is created, so at most
        // one interstitial is held at a time.
        if (interstitialAds != null) {
            interstitialAds.destroy();
            interstitialAds = null;
        }
        // Each SDK callback maps to a single listener method. The only renaming is onAdShow, which
        // becomes onAdShown.
        interstitialAds = new YFAdInterstitialAds(activity, new YFInterstitialListener() {
            @Override
            public void onAdClosed() {
                adListener.onAdClosed();
            }

            @Override
            public void onAdFailed(YFAdError yfAdError) {
                adListener.onAdFailed(yfAdError);
            }

            @Override
            public void onAdExposure() {
                adListener.onAdExposure();
            }

            @Override
            public void onAdShow() {
                adListener.onAdShown();
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onAdRenderFailed() {
                adListener.onAdRenderFailed();
            }
        });
        // loadOnly fetches the ad for the config's unit id. Success or failure comes back through
        // onAdFailed or the readiness check in the show methods, not through a return value.
        interstitialAds.loadOnly(mAdConfig.getAdUnitId());

    }

    /**
     * Returns null until a load method has run once.
     */
    public YFAdInterstitialAds getInterstitialAds() {
        return interstitialAds;
    }

    /**
     * The Context is cast to Activity when the ad is ready, so a non-Activity context throws
     * ClassCastException there. When the ad is missing or not ready, the error goes to adListener
     * only if one was stored; before any load the call does nothing.
     */
    public void showInterstitial(Context activity) {
        if (interstitialAds != null && interstitialAds.isReady()) {
            interstitialAds.showAds((Activity) activity);
        } else {
            if (adListener != null) {
                adListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
        }
    }

    /**
     * Same checks and outcomes as showInterstitial: show when ready, otherwise report adNotloaded
     * to a stored listener.
     */
    public void showInterstitialAds(Context activity) {
        if (interstitialAds != null && interstitialAds.isReady()) {
            interstitialAds.showAds((Activity) activity);
        } else {
            if (adListener != null) {
                adListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
        }
    }


    /**
     * banner  混合feed
     */

    public YFAdMixBannerAd bannerAds;
    /**
     * The first ExpView from the latest banner or feed load. It is assigned before the view checks
     * in onAdLoaded, so it can hold an ad that the load just reported as failed. getView2,
     * showFeedView, showExpFeed and createFeedView all read it.
     */
    public ExpView expView;

    /**
     * Returns null before any banner or feed load.
     */
    public YFAdMixBannerAd getBannerAds() {
        return bannerAds;
    }

    /**
     * Exposes the same ExpView that the feed show methods render from.
     */
    public ExpView getExpView() {
        return expView;
    }

    /**
     * Receives every banner and feed callback. loadBanner and loadFeed both overwrite it, so the
     * latest of the two owns all events from the slot.
     */
    public AdProviderApi baseListener;
    public boolean bannerLoaded = false;

    /**
     * Set only by loadFeed. showExpFeed reads it to choose the click container, the countdown
     * behaviour and where the view is placed.
     */
    public int adType;//广告类型

    /**
     * The config must carry a view group with layout params: unlike loadFeed, this path
     * dereferences them without a null check. onRequest is sent before the old banner is
     * destroyed.
     */
    public void loadBanner(Context context, AdAllConfig mAdConfig,
                           AdProviderApi listener) {
        baseListener = listener;
        baseListener.onRequest();
        if (bannerAds != null) {
            bannerAds.destroy();
            bannerAds = null;
        }
        // The anonymous listener reads baseListener, bannerAds and expView from the manager when
        // each callback fires, not when the listener is created.
        bannerAds = new YFAdMixBannerAd(context, new YFNativeExpressListener() {


            @Override
            public void onExpRendered(ExpView expView) {
                baseListener.onExpRendered(expView);
            }

            @Override
            public void onExpLoaded(Object o) {
                // onExpLoaded is routed through this listener's own onExpRendered, so both the
                // loaded and the rendered events reach baseListener.onExpRendered. The cast throws
                // ClassCastException if the SDK passes anything other than an ExpView.
                onExpRendered((ExpView) o);
            }

            @Override
            public void onExpExposure(Object o) {
                // The Object-typed exposure, click and close events are cast and sent to the
                // ExpView overloads below, which drop the view and call the listener's no-argument
                // methods.
                onAdExposure((ExpView) o);
            }

            @Override
            public void onExpClicked(Object o) {
                onAdClicked((ExpView) o);
            }

            @Override
            public void onExpClosed(Object o) {
                onAdClosed((ExpView) o);
            }

            @Override
            public void onAdLoaded(List<ExpView> list) {

                // A null list, an empty list or a null first entry are all treated as "no
                // material" and reported with the noMaterialObtained code, which is turned into a
                // string by prefixing an empty string.
                if (list == null || list.size() == 0 || list.get(0) == null) {
                    baseListener.onAdFailed(new YFAdError("" + Platform.noMaterialObtained,
                            Platform.noMaterialObtainedTip));
                    return;
                }
                // Only the first ad is kept; setAdsNumbers(1) below requests a single ad anyway.
                expView = list.get(0);
                // Banners need a ready-made express view. This is the reverse of loadFeed, which
                // accepts only ads whose view is null.
                if (expView.getView() == null) {
                    baseListener.onAdFailed(new YFAdError("" + Platform.MissingParameterMore,
                            Platform.MissingParameterTipMore));
                    return;
                }
                // The whole list is forwarded, although the manager itself keeps only the first
                // entry.
                baseListener.onAdLoaded(list);


            }

            @Override
            public void onAdFailed(YFAdError yfAdError) {
                baseListener.onAdFailed(yfAdError);
            }

            @Override
            public void onAdExposure(ExpView expView) {
                baseListener.onAdExposure();
            }

            @Override
            public void onAdClicked(ExpView expView) {
                baseListener.onAdClicked();
            }

            @Override
            public void onAdClosed(ExpView expView) {
                baseListener.onAdClosed();
            }


            @Override
            public void onAdShown() {
                // On the shown event the banner is displayed with the load-time context cast to
                // Activity, and then the listener's closeOverlay is called.
                if (bannerAds != null) {
                    bannerAds.showAds((Activity) context);
                }
                baseListener.closeOverlay();
            }

            @Override
            public void onAdRenderFailed() {
                baseListener.onAdRenderFailed();
            }
        });
        // The width comes from the container. A MATCH_PARENT width uses the measured width, which
        // is 0 before layout. Any other declared value is used as it is.
        int adWidth;
        if (mAdConfig.getViewGroup().getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            adWidth = mAdConfig.getViewGroup().getWidth();
        } else {
            adWidth = mAdConfig.getViewGroup().getLayoutParams().width;
        }

        // Traced: with a MATCH_PARENT container that is not yet measured, getWidth() returns 0, so
        // the screen width is used. A declared width of 600 skips this branch and is passed to
        // px2dip as 600.
        if (adWidth == ViewGroup.LayoutParams.MATCH_PARENT || adWidth == 0) {
            adWidth = ScreenUtil.px2dip(context, ScreenUtil.getScreenWidth(context));
        } else {
            adWidth = ScreenUtil.px2dip(context, adWidth);
        }

        // Width is given in the units returned by px2dip, and height 0 is passed with it.
        bannerAds.setViewAcceptedSize(adWidth, 0);

        // One ad is requested, which matches onAdLoaded keeping only the first entry.
        bannerAds.setAdsNumbers(1);

        // Loading starts only after the size and count are set on the new banner object.
        bannerAds.loadOnly(mAdConfig.getAdUnitId());
    }


    /**
     * 激励视频
     */

    public AdInfo rewardListener;
    /**
     * The current rewarded ad. It is replaced on each loadReward and is not cleared by destroyAds.
     */
    public YFAdRewardAds rewardAds;

    /**
     * onRequest is sent before the previous rewarded ad is destroyed. As with the other loaders,
     * callbacks use rewardListener without a null check.
     */
    public void loadReward(Context activity, AdAllConfig mAdConfig, AdInfo listener) {
        rewardListener = listener;
        rewardListener.onRequest();
        if (rewardAds != null) {
            rewardAds.destroy();
            rewardAds = null;
        }
        rewardAds = new YFAdRewardAds(activity, new YFRewardVideoListener() {
            @Override
            public void onAdExposure() {

                rewardListener.onAdExposure();
            }

            @Override
            public void onAdShow() {

                rewardListener.onAdShown();
            }

            @Override
            public void onAdClicked() {

                rewardListener.onAdClicked();
            }

            @Override
            public void onVideoStart() {

                rewardListener.onVideoStart();
            }

            @Override
            public void onVideoComplete() {

                rewardListener.onVideoComplete();
            }

            @Override
            public void onVideoSkip() {

                rewardListener.onVideoSkip();
            }

            @Override
            public void onVideoCached() {
                rewardListener.onVideoCached();
            }

            @Override
            public void onRewardVerify(YFRewardServerCallBackInf yfRewardServerCallBackInf) {
                // The reward-verify callback is forwarded as onReward together with the SDK's
                // server callback object, so the listener decides from that object what to grant.
                rewardListener.onReward(yfRewardServerCallBackInf);
            }

            @Override
            public void onAdClosed() {

                rewardListener.onAdClosed();
            }

            @Override
            public void onAdFailed(YFAdError yfAdError) {

                rewardListener.onAdFailed(yfAdError);
            }

            @Override
            public void onAdRenderFailed() {
                rewardListener.onAdRenderFailed();
            }
        }, "");

        // The packageName extra is set on the new object before loadOnly is called.
        rewardAds.setAppExtra("packageName", "com.fc.example");


        rewardAds.loadOnly(mAdConfig.getAdUnitId());

    }

    public YFAdRewardAds getRewardAds() {
        return rewardAds;
    }

    /**
     * mAdConfig is not read. The Context is cast to Activity only when the ad is ready; otherwise
     * adNotloaded goes to rewardListener if one was stored.
     */
    public void showReward(Context activity,
                           AdAllConfig mAdConfig) {
        if (rewardAds != null && rewardAds.isReady()) {
            rewardAds.showAds((Activity) activity);
        } else {
            if (rewardListener != null) {
                rewardListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
        }
    }

    /**
     * 开屏
     */
    public YFAdSplashAds splashAds;
    /**
     * Receives splash callbacks. It is also the target of the errors raised by showSplash.
     */
    public AdInfoConverter splashListener;

    public YFAdSplashAds getSplashAds() {
        return splashAds;
    }

    /**
     * Unlike the reward loader, onRequest here is sent after the new splash object is built and
     * sized, just before loadOnly. The config must have a view group with layout params.
     */
    public void loadSplash(Context context, AdAllConfig mAdConfig, AdInfoConverter listener) {
        splashListener = listener;
        if (splashAds != null) {
            splashAds.destroy();
            splashAds = null;
        }
        splashAds = new YFAdSplashAds(context, new YFSplashListener() {
            @Override
            public void onAdExposure() {
                splashListener.onAdExposure();
            }

            @Override
            public void onAdShow() {
                splashListener.onAdShown();
            }

            @Override
            public void onAdClicked() {
                splashListener.onAdClicked();
            }

            @Override
            public void onAdRenderFailed() {
                splashListener.onAdRenderFailed();
            }

            @Override
            public void onAdClosed() {

                splashListener.onAdClosed();
            }

            @Override
            public void onAdFailed(YFAdError yfAdError) {

                splashListener.onAdFailed(yfAdError);
            }
        });
        int adWidth;
        int height;
        if (mAdConfig.getViewGroup().getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            adWidth = mAdConfig.getViewGroup().getWidth();
        } else {
            adWidth = mAdConfig.getViewGroup().getLayoutParams().width;
        }
        // A MATCH_PARENT height takes the measured height, which is 0 before layout. Any other
        // value, including WRAP_CONTENT, is passed on as the raw declared number.
        if (mAdConfig.getViewGroup().getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = mAdConfig.getViewGroup().getHeight();
        } else {
            height = mAdConfig.getViewGroup().getLayoutParams().height;
        }
        // The height goes to the SDK in pixels without conversion, whereas the banner and feed
        // widths go through px2dip.
        splashAds.setHeight(height);
        splashListener.onRequest();
        splashAds.loadOnly(mAdConfig.getAdUnitId());
    }

    /**
     * Returns the express view of the stored ad. After a successful loadFeed this is null, because
     * loadFeed accepts only ads whose getView() is null.
     */
    public View getView2() {
        if (expView != null) {
            return expView.getView();
        } else {
            return null;
        }
    }



    /**
     * Does the same as loadInterstitial, except that onRequest is sent to the new listener first.
     * Both methods share adListener and interstitialAds, so either one replaces what the other
     * loaded.
     */
    public void preloadInterstitial(Context activity, AdAllConfig mAdConfig, AdConfig listener) {
        adListener = listener;
        adListener.onRequest();
        if (interstitialAds != null) {
            interstitialAds.destroy();
            interstitialAds = null;
        }
        interstitialAds = new YFAdInterstitialAds(activity, new YFInterstitialListener() {
            @Override
            public void onAdClosed() {
                adListener.onAdClosed();
            }

            @Override
            public void onAdFailed(YFAdError yfAdError) {
                adListener.onAdFailed(yfAdError);
            }

            @Override
            public void onAdExposure() {
                adListener.onAdExposure();
            }

            @Override
            public void onAdShow() {
                adListener.onAdShown();
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onAdRenderFailed() {
                adListener.onAdRenderFailed();
            }
        });
        interstitialAds.loadOnly(mAdConfig.getAdUnitId());


    }

    /**
     * Besides starting the load, this records the state that the show methods rely on: type,
     * listener and configuration. showExpFeed and createFeedView are meaningful only after this
     * method has run.
     */
    public void loadFeed(int adType, Context activity, AdAllConfig mAdConfig,
                         AdProviderApi listener) {
        // The inherited closeOverlay runs before any state is replaced, while the previous feed's
        // fields are still in place.
        closeOverlay();
        // The load-time config is kept, so later shows read duration, button level, close flag,
        // logo list and auto-close from this config, not from the one passed to the show method.
        adConfigSecondary = mAdConfig;
        this.adType = adType;
        this.baseListener = listener;
        baseListener.onRequest();
        if (bannerAds != null) {
            bannerAds.destroy();
            bannerAds = null;
        }
        // Same callback wiring as in loadBanner; only onAdLoaded's acceptance rule differs.
        bannerAds = new YFAdMixBannerAd(activity, new YFNativeExpressListener() {


            @Override
            public void onExpRendered(ExpView expView) {
                baseListener.onExpRendered(expView);
            }

            @Override
            public void onExpLoaded(Object o) {
                onExpRendered((ExpView) o);
            }

            @Override
            public void onExpExposure(Object o) {
                onAdExposure((ExpView) o);
            }

            @Override
            public void onExpClicked(Object o) {
                onAdClicked((ExpView) o);
            }

            @Override
            public void onExpClosed(Object o) {
                onAdClosed((ExpView) o);
            }

            @Override
            public void onAdLoaded(List<ExpView> list) {

                // Empty or null results fail with noMaterialObtained, exactly as in loadBanner.
                if (list == null || list.size() == 0 || list.get(0) == null) {
                    baseListener.onAdFailed(new YFAdError("" + Platform.noMaterialObtained,
                            Platform.noMaterialObtainedTip));
                    return;
                }
                // Stored before acceptance is decided, so a rejected ad still stays in expView.
                expView = list.get(0);
                // only a self-render ad (no ready view, but native data) counts as loaded here
                if (expView.getView() == null && expView.getYFNativeAd() != null) {
                    baseListener.onAdLoaded(list);
                    return;
                }
                // Reached when the ad has its own view, or when it has no view and no native data;
                // both fail with MissingParameterMore.
                baseListener.onAdFailed(new YFAdError("" + Platform.MissingParameterMore,
                        Platform.MissingParameterTipMore));


            }

            @Override
            public void onAdFailed(YFAdError yfAdError) {
                baseListener.onAdFailed(yfAdError);
            }

            @Override
            public void onAdExposure(ExpView expView) {
                baseListener.onAdExposure();
            }

            @Override
            public void onAdClicked(ExpView expView) {
                baseListener.onAdClicked();
            }

            @Override
            public void onAdClosed(ExpView expView) {
                baseListener.onAdClosed();
            }


            @Override
            public void onAdShown() {
                if (bannerAds != null) {
                    // Uses the load-time context captured by the listener, cast to Activity.
                    bannerAds.showAds((Activity) activity);
                }
                baseListener.closeOverlay();
            }

            @Override
            public void onAdRenderFailed() {
                baseListener.onAdRenderFailed();
            }
        });
        // This screen-width value is used when the config has no view group or the container has
        // no usable width. Otherwise it is overwritten by the container's measured or declared width.
        int adWidth = ScreenUtil.px2dip(activity, ScreenUtil.getScreenWidth(activity));
        if (mAdConfig.getViewGroup() != null) {
            if (mAdConfig.getViewGroup().getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                adWidth = mAdConfig.getViewGroup().getWidth();
            } else {
                adWidth = mAdConfig.getViewGroup().getLayoutParams().width;
            }
            if (adWidth == ViewGroup.LayoutParams.MATCH_PARENT || adWidth == 0) {
                adWidth = ScreenUtil.px2dip(activity, ScreenUtil.getScreenWidth(activity));
            } else {
                // Measured or declared widths reach px2dip here; a 0 width never does, because the
                // branch above replaces it with the screen width.
                adWidth = ScreenUtil.px2dip(activity, adWidth);
            }
        }
        // As in loadBanner: height 0 and a single ad, and loadOnly runs only after both are set.
        bannerAds.setViewAcceptedSize(adWidth, 0);

        bannerAds.setAdsNumbers(1);

        bannerAds.loadOnly(mAdConfig.getAdUnitId());

    }


    /**
     * Renders the stored native ad into a fresh container from ViewGroupFactory and returns the
     * inherited adView field without attaching it anywhere. The close and countdown handlers clear
     * that private group, not any container the caller uses. Returns null when the guard fails.
     */
    public View createFeedView(int type, Context activity) {
        AdAllConfig mAdConfig = new AdAllConfig();
        // This throwaway config is passed to render and captured by the click and countdown
        // handlers below; the countdown and logo settings still come from adConfigSecondary.
        mAdConfig.setViewGroup(ViewGroupFactory.createViewGroup(activity));
        // Every type needs expView to be non-null. Half and full types enter this branch whether
        // or not bannerAds is set, and every other type also needs bannerAds to be non-null.
        if (this.expView != null && (this.bannerAds != null ||
                type == Platform.adTyphalf || type == Platform.adTypFull)) {


            // The native ad is dereferenced without a null check. loadFeed reports success only
            // when getYFNativeAd() is non-null.
            final YFNativeAd nativeAd = expView.getYFNativeAd();
            // render runs first. posterImage, videoContainer, clickMoreButton, adContainer and
            // nativeAdContainer are all read after it.
            render(activity,
                    expView.getYFNativeAd(), type, mAdConfig);


            // clickMoreButton is the only view registered for clicks, with the value 0.
            Map<View, Integer> clickViews = new HashMap<>();
            clickViews.put(clickMoreButton, 0);
            // Material type 1 shows the video container and hides the poster; every other type
            // takes the image branch.
            if (nativeAd.getMaterialType() == 1) { /* 视频素材 */

                posterImage.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);

                // Only onVideoEnd does any work; start, pause, progress and error are left empty.
                nativeAd.setVideoPlayListener(new YFNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    /**
                     * 视频播放结束回调。
                     */
                    @Override
                    public void onVideoEnd() {
                        // When playback ends, the poster returns. An empty cover URL falls back to
                        // the first image, so a blank cover with images [a, b] loads a.
                        posterImage.setVisibility(View.VISIBLE);
                        videoContainer.setVisibility(View.GONE);
                        String videoCoverImage = nativeAd.getVideoCoverImage();
                        if (TextUtils.isEmpty(videoCoverImage) && !YFListUtils.isEmpty(nativeAd.getImageList())) {
                            videoCoverImage = nativeAd.getImageList().get(0);
                        }
                        if (videoCoverImage != null) { //*加载视频封面图片
                            ViewUtils.loadImage(videoCoverImage, posterImage);
                        }
                        // onVideoPlayComplete is sent only on video end and only when a listener
                        // is stored.
                        if (baseListener != null) {
                            baseListener.onVideoPlayComplete();
                        }
                    }

                    @Override
                    public void onVideoProgress(int i, int i1) {

                    }

                    @Override
                    public void onVideoError() {

                    }
                });
                // 开始播放视频
                View adView = nativeAd.getVideoView(activity,
                        new YFAdVideoPlayConfig.Builder()
                                .videoAutoPlayType(1)
                                .videoSoundEnable(false) /**不会播放声音**/
                                .build());
                // A view can have only one parent in Android, so the video view is added only when
                // it has none. This avoids the IllegalStateException that addView throws for a
                // child that is already attached.
                if (adView != null && adView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
                // Splash and draw types register adContainer for interaction; all other types
                // register nativeAdContainer. The interaction callbacks are empty, so clicks and
                // shows are not forwarded to baseListener from here.
                if (type == Platform.adTypeSplash || type == Platform.adTypeDraw) {
                    nativeAd.registerViewForInteraction((Activity) activity, adContainer, clickViews,
                            new YFNativeAd.AdInteractionListener() {

                                /**
                                 * 当广告曝光时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdShow(YFNativeAd ad) {
                                }

                                /**
                                 * 当广告被点击时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdClick(YFNativeAd ad) {
                                }

                                @Override
                                public void onAdClose(YFNativeAd ad) {

                                }
                            });
                } else {
                    nativeAd.registerViewForInteraction((Activity) activity, nativeAdContainer, clickViews,
                            new YFNativeAd.AdInteractionListener() {

                                /**
                                 * 当广告曝光时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdShow(YFNativeAd ad) {
                                }

                                /**
                                 * 当广告被点击时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdClick(YFNativeAd ad) {
                                }

                                @Override
                                public void onAdClose(YFNativeAd ad) {

                                }
                            });

                }

            } else {
                // Image materials keep the poster visible and hide the video container before
                // registration.
                posterImage.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                if (type == Platform.adTypeSplash || type == Platform.adTypeDraw) {
                    nativeAd.registerViewForInteraction((Activity) activity, adContainer, clickViews,
                            new YFNativeAd.AdInteractionListener() {

                                /**
                                 * 当广告曝光时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdShow(YFNativeAd ad) {
                                }

                                /**
                                 * 当广告被点击时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdClick(YFNativeAd ad) {
                                }

                                @Override
                                public void onAdClose(YFNativeAd ad) {

                                }
                            });
                } else {
                    nativeAd.registerViewForInteraction((Activity) activity, nativeAdContainer, clickViews,
                            new YFNativeAd.AdInteractionListener() {

                                /**
                                 * 当广告曝光时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdShow(YFNativeAd ad) {
                                }

                                /**
                                 * 当广告被点击时回调
                                 *
                                 * @param ad 广告
                                 */
                                @Override
                                public void onAdClick(YFNativeAd ad) {
                                }

                                @Override
                                public void onAdClose(YFNativeAd ad) {

                                }
                            });

                }
                // The first image URL is given to loadBlurImage with 20, and then to loadImage,
                // both targeting posterImage.
                if (!YFListUtils.isEmpty(nativeAd.getImageList())) { /* 图片素材 */
                    // 非视频类广告，可将第一帧图片作为广告展示图
                    String imageUrl = nativeAd.getImageList().get(0);
                    if (imageUrl != null) {
                        ViewUtils.loadBlurImage(imageUrl, posterImage, 20);
                        ViewUtils.loadImage(imageUrl, posterImage);
                    }
                }
            }
            // The countdown, close-size and logo set-up runs only when a feed config was stored by
            // loadFeed.
            if (adConfigSecondary != null) {
                if (countDownView != null) {
                    try {
                        // A duration such as "5" sets a total of 5. A null or non-numeric value
                        // throws inside the try, is ignored, and the countdown keeps its previous
                        // total.
                        int duration = Integer.parseInt(adConfigSecondary.getDuration());
                        countDownView.setmTotalTime(duration);
                    } catch (Exception e) {

                    }

                    countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());
                    // The countdown starts before the close flag decides whether it is visible, so
                    // it runs even while hidden.
                    countDownView.startCountDown(type);
                    Log.e("showFeedJalmeTor", "showFeedJalmeTor  isVideo " + type);
                    if (showTimeText != null) {
                        showTimeText.setVisibility(View.GONE);
                    }
                    // Close flag "1" shows the countdown and hides the text, "2" does the reverse,
                    // "3" hides both, and any other non-null value shows the text. A null flag
                    // leaves the countdown's visibility unchanged, and the text stays hidden from
                    // the line above.
                    if (adConfigSecondary.getCloseFlag() != null) {
                        if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "1")) {
                            countDownView.setVisibility(View.VISIBLE);
                            if (showTimeText != null) {
                                showTimeText.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null) {
                                showTimeText.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "3")) {
                            if (showTimeText != null) {
                                showTimeText.setVisibility(View.GONE);
                            }
                            if (countDownView != null) {
                                countDownView.setVisibility(View.GONE);
                            }
                        } else {
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null) {
                                showTimeText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // The close size follows the same button level that was given to the countdown.
                setCloseSize(adConfigSecondary.getBtnLevel());
                // Needs a comma-separated list. For example, "x," + Platform.Ly splits into two
                // entries, one equal to Ly, so the Ly logo is shown. A single entry without a
                // comma, even Ly itself, falls to the local-logo branch.
                if (adConfigSecondary.getLogof() != null &&
                        adConfigSecondary.getLogof() != "" && adConfigSecondary.getLogof().contains(",")) {
                    boolean showLyLogo = Arrays.asList(adConfigSecondary.getLogof().split(",")).contains(Platform.Ly);
                    if (showLyLogo) {
                        // adInfoView is used when present. Otherwise the inherited logo methods
                        // are used, with Platform.MaiMai in place of Platform.Yf for the local
                        // logo.
                        if (adInfoView != null) {
                            adInfoView.showLogo(true, "", Platform.Ly, activity);
                        } else {
                            showLogo(true, "", Platform.Ly, activity);
                        }
                    } else {
                        if (adInfoView != null) {
                            adInfoView.showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.Yf, activity);
                        } else {
                            showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.MaiMai, activity);
                        }
                    }
                } else {
                    if (adInfoView != null) {
                        adInfoView.showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.Yf, activity);
                    } else {
                        showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.MaiMai, activity);
                    }
                }
            }
            // Clicking close clears the container only when autoc is "1", but it notifies
            // onAdClosed in every case. adConfigSecondary is read at click time, so a later
            // loadFeed changes this behaviour.
            if (closeImage != null) {
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                            if (mAdConfig != null) {
                                if (mAdConfig.getViewGroup() != null) {
                                    mAdConfig.getViewGroup().removeAllViews();
                                }
                            }
                        }
                        if (baseListener != null) {
                            baseListener.onAdClosed();
                        }
                    }
                });
            }
            if (countDownView != null) {
                // The countdown listener captures type and this method's private config, so skip
                // and finish act on the factory-made group.
                countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                    @Override
                    public void onSkip() {
                        Log.e("countDownView", "onSkipClick");
                        // Skipping a splash or draw ad clears the group when autoc is "1", while
                        // half and full types close the overlay. Every type then gets onAdClosed.
                        if (type == Platform.adTypeSplash || type == Platform.adTypeDraw) {
                            if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                                if (mAdConfig != null) {
                                    if (mAdConfig.getViewGroup() != null) {
                                        mAdConfig.getViewGroup().removeAllViews();
                                    }
                                }
                            }

                        } else if (type == Platform.adTyphalf || type == Platform.adTypFull) {
                            closeOverlay();
                        }
                        if (baseListener != null) {
                            baseListener.onAdClosed();
                        }

                    }

                    @Override
                    public void onPauseChanged(boolean pause) {
                    }

                    @Override
                    public void onTick(int remainTime) {
                        // Each tick rewrites the remaining-seconds text, whether or not that text
                        // is visible.
                        Log.e("countDownView", "time  " + remainTime);
                        if (showTimeText != null) {
                            showTimeText.setText("广告剩余时间" + remainTime + "秒");
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.e("countDownView", "onCountDownFinish");
                        // Only splash and draw types react to the end of the countdown. For the
                        // other types onFinish only logs.
                        if (type == Platform.adTypeSplash || type == Platform.adTypeDraw) {
                            if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                                if (mAdConfig != null) {
                                    if (mAdConfig.getViewGroup() != null) {
                                        mAdConfig.getViewGroup().removeAllViews();
                                    }
                                }
                            }
                            // A draw ad with close flag "2" shows the ended text and closes. A
                            // draw ad with any other non-null flag does nothing more. A draw ad
                            // with a null flag falls to the splash-only check below and is not
                            // closed.
                            if (adConfigSecondary.getCloseFlag() != null && type == Platform.adTypeDraw) {
                                if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                    if (showTimeText != null) {
                                        showTimeText.setText("广告已结束");
                                    }
                                    if (baseListener != null) {
                                        baseListener.onAdClosed();
                                    }
                                }
                            } else {
                                // As in showExpFeed, a finished splash notifies baseListener.
                                if (type == Platform.adTypeSplash) {
                                    if (baseListener != null) {
                                        baseListener.onAdClosed();
                                    }
                                }
                            }
                        }
                    }


                });
            }

            // adView is the inherited field here, not the video view, because that local variable
            // is scoped to the video branch.
            return adView;
        } else {
            return null;
        }
    }

    /**
     * The ad type comes from the adType field set by loadFeed, not from a parameter. render
     * receives the caller's config, whose view group is the one filled and cleared below.
     */
    public void showExpFeed(Context activity, AdAllConfig mAdConfig) {
        // For example, a half ad that is loaded but has a null view group passes on. A draw ad
        // with a null view group gets adNotloaded and returns.
        if (this.expView == null || this.bannerAds == null || mAdConfig.getViewGroup() == null) {
            // A missing ad is reported as not-loaded for every type. For half and full, a missing
            // view group alone does not stop execution, since they are shown through showOverlay.
            if ((adType == Platform.adTyphalf || adType == Platform.adTypFull)
                    && this.expView != null && this.bannerAds != null) {

            } else {
                if (baseListener != null) {
                    baseListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
                }
                return;
            }
        }
        // As in createFeedView, the native ad is used without a null check, and render runs before
        // any view field is read.
        final YFNativeAd nativeAd = expView.getYFNativeAd();
        render(activity,
                expView.getYFNativeAd(), adType, mAdConfig);


        // clickMoreButton is the only registered click view, with the value 0.
        Map<View, Integer> clickViews = new HashMap<>();
        clickViews.put(clickMoreButton, 0);
        // Material type 1 selects the video path; every other type takes the image path.
        if (nativeAd.getMaterialType() == 1) { /* 视频素材 */

            posterImage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);

            nativeAd.setVideoPlayListener(new YFNativeAd.VideoPlayListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                /**
                 * 视频播放结束回调。
                 */
                @Override
                public void onVideoEnd() {
                    // A blank cover falls back to the first image URL, and playback completion is
                    // then reported to the listener.
                    posterImage.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.GONE);
                    String videoCoverImage = nativeAd.getVideoCoverImage();
                    if (TextUtils.isEmpty(videoCoverImage) && !YFListUtils.isEmpty(nativeAd.getImageList())) {
                        videoCoverImage = nativeAd.getImageList().get(0);
                    }
                    if (videoCoverImage != null) { //*加载视频封面图片
                        ViewUtils.loadImage(videoCoverImage,
                                posterImage);
                    }
                    if (baseListener != null) {
                        baseListener.onVideoPlayComplete();
                    }
                }

                @Override
                public void onVideoProgress(int i, int i1) {

                }

                @Override
                public void onVideoError() {

                }
            });
            // 开始播放视频
            View adView = nativeAd.getVideoView(activity, new YFAdVideoPlayConfig.Builder()
                    .videoAutoPlayType(1)
                    .videoSoundEnable(false) /**不会播放声音**/
                    .build());
            // The video view is attached only when it has no parent, because Android rejects a
            // second parent.
            if (adView != null && adView.getParent() == null) {
                videoContainer.removeAllViews();
                videoContainer.addView(adView);
            }
            // Splash and draw types register adContainer, while other types register
            // nativeAdContainer. The interaction callbacks are empty.
            nativeAd.registerViewForInteraction((Activity) activity,
                    adType == Platform.adTypeSplash || adType == Platform.adTypeDraw
                            ? adContainer : nativeAdContainer, clickViews, new YFNativeAd.AdInteractionListener() {

                        /**
                         * 当广告曝光时回调
                         *
                         * @param ad 广告
                         */
                        @Override
                        public void onAdShow(YFNativeAd ad) {
                        }

                        /**
                         * 当广告被点击时回调
                         *
                         * @param ad 广告
                         */
                        @Override
                        public void onAdClick(YFNativeAd ad) {
                        }

                        @Override
                        public void onAdClose(YFNativeAd ad) {

                        }
                    });
        } else {
            // The image path shows the poster, registers the same container choice and then loads
            // the first image, when one exists.
            posterImage.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            nativeAd.registerViewForInteraction((Activity) activity, adType == Platform.adTypeSplash || adType == Platform.adTypeDraw
                    ? adContainer : nativeAdContainer, clickViews, new YFNativeAd.AdInteractionListener() {

                /**
                 * 当广告曝光时回调
                 *
                 * @param ad 广告
                 */
                @Override
                public void onAdShow(YFNativeAd ad) {
                }

                /**
                 * 当广告被点击时回调
                 *
                 * @param ad 广告
                 */
                @Override
                public void onAdClick(YFNativeAd ad) {
                }

                @Override
                public void onAdClose(YFNativeAd ad) {

                }
            });
            if (!YFListUtils.isEmpty(nativeAd.getImageList())) { /* 图片素材 */
                // 非视频类广告，可将第一帧图片作为广告展示图
                String imageUrl = nativeAd.getImageList().get(0);
                if (imageUrl != null) {
                    ViewUtils.loadBlurImage(imageUrl, posterImage, 20);
                    ViewUtils.loadImage(imageUrl, posterImage);
                }
            }
        }
        // Here adView is the inherited field, not the video view. It is attached to any non-null
        // view group, whatever the type, before the countdown set-up.
        if (mAdConfig.getViewGroup() != null) {
            mAdConfig.getViewGroup().removeAllViews();
            mAdConfig.getViewGroup().addView(adView);
        }
        // The close flag, duration, button level and logo rules are the same as in createFeedView
        // and are all read from the config stored by loadFeed.
        if (adConfigSecondary != null) {
            if (countDownView != null) {
                try {
                    // A missing or malformed duration throws, is ignored, and leaves the previous
                    // total in place.
                    int duration = Integer.parseInt(adConfigSecondary.getDuration());
                    countDownView.setmTotalTime(duration);
                } catch (Exception e) {

                }

                countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());

                // The countdown starts with the stored adType before its visibility is decided.
                countDownView.startCountDown(adType);
                Log.e("showFeedJalmeTor", "showFeedJalmeTor  isVideo " + adType);
                if (showTimeText != null) {
                    showTimeText.setVisibility(View.GONE);
                }
                // Flag "1" shows the countdown, "2" and any unknown non-null flag show the text,
                // "3" hides both, and null leaves the countdown's visibility unchanged.
                if (adConfigSecondary.getCloseFlag() != null) {
                    if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "1")) {
                        countDownView.setVisibility(View.VISIBLE);
                        if (showTimeText != null) {
                            showTimeText.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                        countDownView.setVisibility(View.GONE);
                        if (showTimeText != null) {
                            showTimeText.setVisibility(View.VISIBLE);
                        }
                    } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "3")) {
                        if (showTimeText != null) {
                            showTimeText.setVisibility(View.GONE);
                        }
                        if (countDownView != null) {
                            countDownView.setVisibility(View.GONE);
                        }
                    } else {
                        countDownView.setVisibility(View.GONE);
                        if (showTimeText != null) {
                            showTimeText.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
            setCloseSize(adConfigSecondary.getBtnLevel());
            // A comma is required; Ly is shown only when one split entry equals Platform.Ly
            // exactly.
            if (adConfigSecondary.getLogof() != null &&
                    adConfigSecondary.getLogof() != "" && adConfigSecondary.getLogof().contains(",")) {
                boolean showLyLogo = Arrays.asList(adConfigSecondary.getLogof().split(",")).contains(Platform.Ly);
                if (showLyLogo) {
                    if (adInfoView != null) {
                        adInfoView.showLogo(true, "", Platform.Ly, activity);
                    } else {
                        showLogo(true, "", Platform.Ly, activity);
                    }
                } else {
                    if (adInfoView != null) {
                        adInfoView.showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.Yf, activity);
                    } else {
                        showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.MaiMai, activity);
                    }
                }
            } else {
                if (adInfoView != null) {
                    adInfoView.showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.Yf, activity);
                } else {
                    showLocalLogo(false, nativeAd.getAdSourceLogo(), Platform.MaiMai, activity);
                }
            }
        }

        if (closeImage != null) {
            // Close clears the caller's view group when autoc is "1" and always reports
            // onAdClosed.
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                        if (mAdConfig != null) {
                            if (mAdConfig.getViewGroup() != null) {
                                mAdConfig.getViewGroup().removeAllViews();
                            }
                        }
                    }
                    if (baseListener != null) {
                        baseListener.onAdClosed();
                    }
                }
            });
        }
        if (countDownView != null) {
            // This listener reads adType when each event fires, so a loadFeed that runs before the
            // countdown ends changes which branch runs.
            countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                @Override
                public void onSkip() {
                    Log.e("countDownView", "onSkipClick");
                    // Splash and draw types clear the group when autoc is "1", while half and full
                    // types close the overlay. Every type is then reported closed.
                    if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                        if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                            if (mAdConfig != null) {
                                if (mAdConfig.getViewGroup() != null) {
                                    mAdConfig.getViewGroup().removeAllViews();
                                }
                            }
                        }

                    } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {

                        closeOverlay();
                    }
                    if (baseListener != null) {
                        baseListener.onAdClosed();
                    }

                }

                @Override
                public void onPauseChanged(boolean pause) {
                }

                @Override
                public void onTick(int remainTime) {
                    // The text shows the remaining seconds on every tick.
                    Log.e("countDownView", "time  " + remainTime);
                    if (showTimeText != null) {
                        showTimeText.setText("广告剩余时间" + remainTime + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    Log.e("countDownView", "onCountDownFinish" + adType);
                    if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                        if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                            if (mAdConfig != null) {
                                if (mAdConfig.getViewGroup() != null) {
                                    mAdConfig.getViewGroup().removeAllViews();
                                }
                            }
                        }
                        // A draw ad ends with the ended text and a close only for flag "2". A
                        // splash ad always reports the close, whatever its flag.
                        if (adConfigSecondary.getCloseFlag() != null && adType == Platform.adTypeDraw) {
                            if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                if (showTimeText != null) {
                                    showTimeText.setText("广告已结束");
                                }
                                if (baseListener != null) {
                                    baseListener.onAdClosed();
                                }
                            }
                        } else {
                            if (adType == Platform.adTypeSplash) {
                                if (baseListener != null) {
                                    baseListener.onAdClosed();
                                }
                            }
                        }
                    }
                }


            });


            // This final placement sits inside the countDownView check, so it runs only when a
            // countdown view exists. For these five types the guard at the top ensured a non-null
            // view group, so the unchecked calls are reached only with one present.
            if (adType == Platform.adTypeDraw || adType == Platform.adTypeSplash || adType == Platform.adTypBanner
                    || adType == Platform.adTypFeed || adType == Platform.adTypeVidoeBumper) {
                mAdConfig.getViewGroup().removeAllViews();
                mAdConfig.getViewGroup().addView(adView);
            } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {

                // Half and full types hand the adView field to the inherited showOverlay instead
                // of the caller's view group.
                showOverlay(activity, adView, adType);
            }
        }
    }

    /**
     * Destroys the interstitial, rewarded and splash objects in that order. The banner/feed object
     * is left alone, and the fields keep their references. An exception from one destroy skips the
     * ones after it.
     */
    public void destroyAds() {
        try {
            if (interstitialAds != null) {
                interstitialAds.destroy();
            }
            if (rewardAds != null) {
                rewardAds.destroy();
            }
            if (splashAds != null) {
                splashAds.destroy();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Adds the express view of the stored ad. That view is non-null only for ads accepted by
     * loadBanner, because loadFeed accepts only ads whose getView() is null.
     */
    public void showFeedView(Context activity, AdAllConfig mAdConfig) {
        if (this.expView != null && this.bannerAds != null && mAdConfig.getViewGroup() != null) {
            // Clearing the container is wrapped in its own try, so a failure there still lets the
            // ad view be added.
            try {
                mAdConfig.getViewGroup().removeAllViews();
            } catch (Exception e) {

            }

            mAdConfig.getViewGroup().addView(expView.getView());
        } else {
            // A missing ad, banner object or view group is reported as adNotloaded to a stored
            // banner/feed listener.
            if (baseListener != null) {
                baseListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
        }
    }

    /**
     * Both failure cases (no splash object, or one that is not ready) report noMaterialObtained
     * rather than adNotloaded. A ready ad is shown in the config's view group, with the context
     * cast to Activity.
     */
    public void showSplash(Context activity, AdAllConfig mAdConfig) {
        if (splashAds != null) {
            if (splashAds.isReady()) {
                splashAds.showAds((Activity) activity, mAdConfig.getViewGroup());
            } else {
                if (splashListener != null) {
                    splashListener.onError(Platform.noMaterialObtained, Platform.noMaterialObtainedTip);
                }
            }
        } else {
            if (splashListener != null) {
                splashListener.onError(Platform.noMaterialObtained, Platform.noMaterialObtainedTip);
            }
        }

    }

}
