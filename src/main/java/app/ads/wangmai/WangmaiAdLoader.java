/*
 * Wraps the Wangmai ad SDK's reward video, splash, interstitial, native express and self-rendered
 * native pot formats behind one lazily created shared instance, turning SDK listener events into
 * the app's callback interfaces. Loading and showing are separate calls: a load method stores the
 * caller's callback in a field, builds a WMAdSlot from AdAllConfig and keeps the SDK object, and a
 * later show, attach or render call uses that stored object or reports Platform.adNotloaded. For
 * native pot ads, loadNativePot records the type and config, onNativePresent stores the response,
 * and only then can buildNativeView, buildFullScreenView or renderNativeAd produce a view. One
 * instance holds one ad and one callback per format, so a new load replaces the previous callback
 * for that format.
 */
package app.ads.wangmai;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirerex.ad.adManager.NativeAdViewRenderer;
import com.mirerex.ad.utils.AdAllConfig;
import com.mirerex.ad.utils.Platform;
import com.mirerex.ad.utils.ScreenUtils;
import com.mirerex.ad.utils.ViewGroupFactory;
import com.mirerex.ad.view.CountDownView;
import com.wangmai.appsdkdex.ads.WMAdInterstitial;
import com.wangmai.appsdkdex.ads.WMAdNativeExpress;
import com.wangmai.appsdkdex.ads.WMAdNativePot;
import com.wangmai.appsdkdex.ads.WMAdRewardVideo;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.Ilistener.XAdNativePotListener;
import com.wangmai.common.Ilistener.XAdRewardVideoListener;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.nativepot.AdBaseInfo;
import com.wangmai.common.nativepot.HtmlBean;
import com.wangmai.common.nativepot.NativeWMResponse;
import com.wangmai.common.nativepot.WMVideoBean;
import com.wangmai.common.nativepot.WMVideoControl;
import com.wangmai.common.nativepot.WMVideoListener;
import com.wangmai.common.nativepot.WMVideoOption;
import com.wangmai.common.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends NativeAdViewRenderer, whose render, overlay, countdown, logo and close-button members
 * are filled and wired only by the native pot methods; the reward, splash, interstitial and
 * express paths touch only this class's own fields.
 */
public class WangmaiAdLoader extends NativeAdViewRenderer {
    public boolean loadingFlag = false;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads; without it a thread could see the reference before the constructor had
     * finished.
     */
    public static volatile WangmaiAdLoader instance;
    /**
     * Tag for the splash dismissal log line only; the native pot listeners log under their own
     * literal tags.
     */
    public String logTag = "MaiMaiInitManager";
    /**
     * Native pot ad type, compared against the Platform.adTyp* constants. Written only by
     * loadNativePot and read by buildNativeView, renderNativeAd and their countdown listeners, so
     * a load must run before those; buildFullScreenView compares its own argument instead.
     */
    public int adType;
    /**
     * Shared by every format: each load and show method sets it back to false, and the splash
     * listener sets it to true so a dismissal is forwarded at most once until the next such call.
     */
    public boolean dismissed = false;
    /**
     * Current SDK object per format, at most one each. The reward, splash, interstitial and native
     * pot loaders destroy the previous object before assigning a new one, and destroyAds releases
     * all of them and nulls the fields.
     */
    public WMAdInterstitial interstitialAd;
    public WMAdNativeExpress nativeExpressAd;
    public WMAdRewardVideo rewardVideoAd;
    public WMAdSplashad splashAd;
    public WMAdNativePot nativePotAd;
    /**
     * Control of the video built for the most recent VIDEO material; each build or render of a
     * video ad overwrites it.
     */
    public WMVideoControl videoControl;
    /**
     * Response delivered by onNativePresent. It stays null until the first response arrives, and
     * while null the build methods return null and renderNativeAd does nothing.
     */
    public NativeWMResponse nativeResponse;
    /**
     * Callbacks are overwritten on each load, and every listener reads the field at event time
     * rather than a captured value, so events from an older ad of the same format reach the newest
     * callback.
     */
    public InterstitialAdCallback interstitialCallback;
    public NativePotAdCallback nativePotCallback;
    public RewardVideoAdCallback rewardVideoCallback;
    public SplashAdCallback splashCallback;
    /**
     * View delivered by the express listener's onRenderSuccess; getAdView returns it and
     * attachAdView inserts it into a container.
     */
    public View adView2;
    public NativeExpressAdCallback nativeExpressCallback;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * object.
     */
    public static WangmaiAdLoader getInstance() {
        if (instance == null) {
            synchronized (WangmaiAdLoader.class) {
                if (instance == null) {
                    instance = new WangmaiAdLoader();
                }
            }
        }
        return instance;
    }

    // Banner size at a 6.4:1 aspect ratio, based on the container's height or width
    private FrameLayout.LayoutParams getBannerLayoutParams(ViewGroup group, Activity activity) {
        // A positive fixed height wins: for a height of 100 px the width is round(100 × 6.4) =
        // 640. The third constructor argument is the gravity, and 1 is Gravity.CENTER_HORIZONTAL.
        if (group.getLayoutParams().height > 0) {
            int height = group.getLayoutParams().height;
            return new FrameLayout.LayoutParams(Math.round(height * 6.4F), height, 1);
        }
        new Point();
        // Otherwise the width drives the size. A MATCH_PARENT width is swapped for the measured
        // width only once layout has produced a non-zero value; a measured 1080 gives a height of
        // round(1080 / 6.4) = round(168.75) = 169.
        int width = group.getLayoutParams().width;
        if (width == ViewGroup.LayoutParams.MATCH_PARENT && group.getWidth() != 0) {
            width = group.getWidth();
        }
        // Before layout a MATCH_PARENT width stays -1, so the height becomes round(-0.156) = 0 and
        // the params ask for full width with zero height.
        int height = Math.round(width / 6.4F);
        return new FrameLayout.LayoutParams(width, height, 1);
    }

    /**
     * Requests a reward video for the config's unit id and reports each stage to the given
     * callback; nothing is displayed until showRewardVideo. The callback must be non-null, because
     * onRequest is invoked on it directly before any SDK work.
     */
    public void loadRewardVideo(Context activity, final AdAllConfig adAllConfig, RewardVideoAdCallback rewardVideoAdCallback) {
        dismissed = false;
        // Stored before the listener is built, because each listener method reads this field when
        // its event fires.
        rewardVideoCallback = rewardVideoAdCallback;
        this.rewardVideoCallback.onRequest();
        // The slot carries the unit id, a fixed orientation value of 2, and the config's isVolume
        // value passed unchanged to setMuted.
        WMAdSlot request = new WMAdSlot.Builder()
                .setSlotId(adAllConfig.getAdUnitId())
                .setOrientation(2)
                .setMuted(adAllConfig.isVolume())
                .builder();
        // Destroys the previous reward video before the field is overwritten; after replacement
        // nothing in this class still references the old object to release it.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        rewardVideoAd = new WMAdRewardVideo(request, new XAdRewardVideoListener() {
            @Override
            public void onAdLoad() {
                rewardVideoCallback.onAdLoad();
            }

            @Override
            public void onExposure() {

                rewardVideoCallback.onExposure();
            }

            @Override
            public void onExposureFailed(String s) {
                // Exposure failure is reported through onError under the Platform.getonRenderFail
                // code, carrying the SDK's message.
                rewardVideoCallback.onError(Platform.getonRenderFail,s);
            }

            @Override
            public void onAdClose() {

                rewardVideoCallback.onAdClose();
            }


            @Override
            public void onClick() {
                rewardVideoCallback.onClick();
            }

            @Override
            public void onRewarded(boolean isReward, Bundle extraInfo) {
                rewardVideoCallback.onRewarded(isReward, extraInfo);
            }

            @Override
            public void onVideoComplete() {
                rewardVideoCallback.onVideoComplete();
            }

            @Override
            public void onVideoError(String reason) {
                rewardVideoCallback.onVideoError(reason);
            }

            @Override
            public void onNoAd(String reason) {
                rewardVideoCallback.onNoAd(reason);

            }

            // Download success and failure are consumed here and not forwarded to the callback.
            @Override
            public void onAdDownloadSuccess() {
            }

            @Override
            public void onAdDownloadFail(String errMessage) {
            }

            @Override
            public void onAdRequest() {
                rewardVideoCallback.onAdRequest();
            }
        });
        // The request starts only after the callback field and listener are in place, so even an
        // immediate result reaches the new callback.
        rewardVideoAd.load();
    }

    /**
     * Requests a splash ad sized to the config's view group; showSplash later puts it into that
     * same group. The view group and its layout params must be non-null, since they are read
     * without checks.
     */
    public void loadSplashAd(Context context, final AdAllConfig adAllConfig, SplashAdCallback splashAdCallback) {
        dismissed = false;
        splashCallback = splashAdCallback;
        int  h, w;
        // A MATCH_PARENT dimension uses the measured size, which is 0 if the group has not been
        // laid out yet; any other layout value, including WRAP_CONTENT (-2), is passed to
        // setAdSize as it stands.
        if (adAllConfig.getViewGroup().getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            w = adAllConfig.getViewGroup().getWidth();
        } else {
            w = adAllConfig.getViewGroup().getLayoutParams().width;
        }
        if (adAllConfig.getViewGroup().getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            h = adAllConfig.getViewGroup().getHeight();
        } else {
            h = adAllConfig.getViewGroup().getLayoutParams().height;
        }
        // The splash loader signals onRequest before releasing the old ad and building the
        // request.
        splashCallback.onRequest();
        // Any held splash is destroyed before a new one is created, so at most one splash object
        // is alive at a time.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        // The splash object is created empty, and the slot is handed to load rather than to the
        // constructor as in the other formats.
        splashAd = new WMAdSplashad();
        WMAdSlot request = new WMAdSlot.Builder()
                .setSlotId(adAllConfig.getAdUnitId())
                .setAdSize(w, h)
                .setMuted(adAllConfig.isVolume())
                .builder();
        splashAd.load(request, new XAdSplashListener() {
            @Override
            public void onAdDismissed() {
                Log.e(logTag, "  onAdDismissed ");
                // First dismissal sets the shared flag and is forwarded; repeats are dropped until
                // any load or show call for any format clears the flag again.
                if (!dismissed) {
                    dismissed = true;
                    splashCallback.onAdDismissed();
                }
            }

            @Override
            public void onNoAd(String s) {
                splashCallback.onNoAd(s);
            }

            @Override
            public void onAdDownloadSuccess() {

            }

            @Override
            public void onAdDownloadFail(String s) {

            }

            @Override
            public void onAdRequest() {
                splashCallback.onAdRequest();
            }

            @Override
            public void onExposureFailed(String s) {
                // Exposure failure becomes onError with the Platform.getonRenderFail code, as in
                // the other formats.
                splashCallback.onError(Platform.getonRenderFail,s);
            }

            @Override
            public void onExposure() {
                splashCallback.onExposure();
            }

            @Override
            public void onClick() {
                splashCallback.onClick();
            }

            // Zoom-out events are forwarded unchanged to the splash callback.
            @Override
            public void onAdZoomOut() {
                splashCallback.onAdZoomOut();
            }

            @Override
            public void onAdZoomOutClick() {
                splashCallback.onAdZoomOutClick();
            }

            @Override
            public void onAdZoomOutDismissed() {
                splashCallback.onAdZoomOutDismissed();

            }


        });
    }

    /**
     * Requests an interstitial for the config's unit id with its mute setting; showInterstitialAd
     * or showInterstitial displays it later. The callback must be non-null, as it is used without
     * a check.
     */
    public void loadInterstitial(Context activity, final AdAllConfig adAllConfig, InterstitialAdCallback interstitialAdCallback) {
        dismissed = false;
        interstitialCallback = interstitialAdCallback;
        // Calls close before destroy on any held interstitial, then drops the reference before a
        // new one is built.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        WMAdSlot request = new WMAdSlot.Builder()
                .setSlotId(adAllConfig.getAdUnitId())
                .setMuted(adAllConfig.isVolume())
                .builder();
        // onRequest is signalled just before the SDK object and its listener are created.
        interstitialCallback.onRequest();
        interstitialAd = new WMAdInterstitial(request, new XAdInterstitialListener() {
            @Override
            public void onNoAd(String s) {
                interstitialCallback.onNoAd(s);
            }

            @Override
            public void onAdDownloadSuccess() {

            }

            @Override
            public void onAdDownloadFail(String s) {

            }

            @Override
            public void onAdRequest() {
                interstitialCallback.onAdRequest();
            }

            @Override
            public void onExposureFailed(String s) {
                interstitialCallback.onError(Platform.getonRenderFail,s);
            }

            @Override
            public void onExposure() {
                interstitialCallback.onExposure();
            }

            @Override
            public void onClick() {
                interstitialCallback.onClick();
            }

            @Override
            public void onAdClose() {
                interstitialCallback.onAdClose();
            }


        });
        // Loading starts only after the listener is attached, so every result goes through the
        // callback stored above.
        interstitialAd.load();
    }

    /**
     * Creates a native express ad whose size in dp comes from the config's view group, with a 16:9
     * fallback when no width can be found. The rendered view is kept in adView2 for attachAdView.
     */
    public void loadNativeExpress(Context activity, final AdAllConfig adAllConfig, NativeExpressAdCallback nativeExpressAdCallback) {
        dismissed = false;
        nativeExpressCallback = nativeExpressAdCallback;
        // Defaults used when reading the container throws: 350 wide and 0 high, in the units
        // passed to setAdSize.
        float width=350;
        float height=0;
        // Any exception while reading the group, such as a missing view group or layout params, is
        // swallowed, leaving whichever of the two values had not yet been assigned at its default.
        try {
            if (adAllConfig.getViewGroup().getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = ScreenUtils.pxToDp(activity, adAllConfig.getViewGroup().getWidth());
            } else {
                width = ScreenUtils.pxToDp(activity, adAllConfig.getViewGroup().getLayoutParams().width);
            }
            if (adAllConfig.getViewGroup().getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = ScreenUtils.pxToDp(activity, adAllConfig.getViewGroup().getHeight());
            } else {
                height = ScreenUtils.pxToDp(activity, adAllConfig.getViewGroup().getLayoutParams().height);
            }
        } catch (Exception e) {
        }

        // A zero width (an unmeasured MATCH_PARENT group, or an explicit 0) falls back to the
        // screen width. If pxToDp of the screen width gives 360, the height becomes 360 × 9 / 16 =
        // 202.5.
        if (width == 0) {
            width = ScreenUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity));
            height = width * 9 / 16;
        }
        // The int casts truncate, so 202.5 is sent as 202.
        WMAdSlot request = new WMAdSlot.Builder()
                .setSlotId(adAllConfig.getAdUnitId())
                .setMuted(adAllConfig.isVolume())
                .setAdSize((int) width, (int) height)
                .builder();
        nativeExpressCallback.onRequest();
        // The ad object is created here with its listener; the view it renders is put on screen by
        // attachAdView, not by this method.
        nativeExpressAd = new WMAdNativeExpress(request, new XAdNativeExpressListener() {
            @Override
            public void onNoAd(String s) {
                nativeExpressCallback.onNoAd(s);
            }

            @Override
            public void onAdDownloadSuccess() {

            }

            @Override
            public void onAdDownloadFail(String s) {
            }

            @Override
            public void onAdRequest() {
                nativeExpressCallback.onAdRequest();
            }

            @Override
            public void onRenderSuccess(View view, int width, int height) {
                // Kept before forwarding so attachAdView and getAdView can use the view after this
                // callback returns.
                adView2 = view;
                nativeExpressCallback.onRenderSuccess(view, width, height);
            }

            @Override
            public void onRenderFailed(String errMessage) {
                // Render failure is reported through onError with the Platform.getonRenderFail
                // code.
                nativeExpressCallback.onError(Platform.getonRenderFail, errMessage);
            }

            @Override
            public void onExposure() {
                nativeExpressCallback.onExposure();
            }


            @Override
            public void onClick() {
                nativeExpressCallback.onClick();
            }

            @Override
            public void onAdClose() {

                nativeExpressCallback.onAdClose();
            }

            @Override
            public void onADIsVideo(boolean isVideo) {
                // Tells the callback whether the express ad is a video, as reported by the SDK.
                nativeExpressCallback.onADIsVideo(isVideo);
            }



        });

    }

    /**
     * Requests a self-rendered native ad. It records the type and config that the build and render
     * methods read later, and the response itself arrives through onNativePresent. The config and
     * callback must be non-null.
     */
    public void loadNativePot(int adType, Context activity, AdAllConfig adAllConfig, NativePotAdCallback nativePotAdCallback) {
        // closeOverlay runs before any new state is stored.
        closeOverlay();
        dismissed = false;
        this.adType = adType;
        // Kept in the inherited adConfigSecondary so the render paths can read duration, button
        // level, logo list, close flag and the autoc value from it.
        adConfigSecondary = adAllConfig;
        nativePotCallback = nativePotAdCallback;
        nativePotCallback.onRequest();
        // The previous native pot object is destroyed before the field is reused.
        if (nativePotAd != null) {
            nativePotAd.destroy();
            nativePotAd = null;
        }
        // This slot carries only the unit id, with no size and no mute flag.
        WMAdSlot request = new WMAdSlot.Builder()
                .setSlotId(adAllConfig.getAdUnitId())
                .builder();
        nativePotAd = new WMAdNativePot(request, new XAdNativePotListener() {
            @Override
            public void onNoAd(String s) {
                Log.e("initNativeSelfRendering", "onNoAd  " + s);
                nativePotCallback.onNoAd(s);
            }

            @Override
            public void onAdDownloadSuccess() {

            }

            @Override
            public void onAdDownloadFail(String s) {

            }

            @Override
            public void onAdRequest() {
                Log.e("initNativeSelfRendering", "onAdRequest  ");
                // Guarded, unlike the other forwards here, so a null callback field skips only
                // this event.
                if (nativePotCallback != null) {
                    nativePotCallback.onAdRequest();

                }
            }

            @Override
            public void onNativePresent(NativeWMResponse wmResponse) {
                Log.e("initNativeSelfRendering", "onNativePresent  ");
                // The only place nativeResponse is assigned. Nothing clears it on a new load, so
                // until a fresh response arrives the build and render methods keep using the
                // previous one.
                WangmaiAdLoader.this.nativeResponse = wmResponse;
                nativePotCallback.onNativePresent(wmResponse);

            }

            @Override
            public void onExposure() {
                Log.e("initNativeSelfRendering", "onExposure  onExposure");
                nativePotCallback.onExposure();

            }

            @Override
            public void onClick() {
                Log.e("initNativeSelfRendering", "onClick  ");
                nativePotCallback.onClick();
            }

        });
    }

    /**
     * Builds a view for the stored native response and returns it without attaching it anywhere.
     * It returns null when no response has arrived or the type is not one of the listed ones. Type
     * checks and the countdown use the field set by loadNativePot.
     */
    public View buildNativeView(int adType, Context activity) {
        AdAllConfig adAllConfig = new AdAllConfig();
        // A fresh config with a factory-made view group is what render receives here; the caller's
        // config is not involved.
        adAllConfig.setViewGroup(ViewGroupFactory.createViewGroup(activity));
        if (nativeResponse != null) {
            if (adAllConfig.getViewGroup() != null || this.adType == Platform.adTyphalf || this.adType == Platform.adTypFull) {
                // A new container is built on each call and replaces halfScreenContainer, so a
                // previously built view is no longer referenced by this class.
                halfScreenContainer = nativeResponse.buildContainer();
                AdBaseInfo adInfo = nativeResponse.getBaseInfo();
                render(activity, adInfo, this.adType, adAllConfig);
                // The SDK binds the container to adView, which render has just filled, so render
                // must come before this call.
                nativeResponse.bindToAdContainer(halfScreenContainer, adView);
                posterImage.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                // Material types not listed below add nothing to videoContainer, but clicks, logo
                // and countdown are still wired.
                switch (adInfo.getMaterialType()) {
                    case NORMAL:
                        int width = 0;
                        int height = 0;
                        // Sizes fall back when the SDK reports none: with picture sizes of 0 the
                        // image spans MATCH_PARENT and is 240 dp high (720 px at density 3); with
                        // 600 × 300 it is exactly 600 × 300 px.
                        if (adInfo.getPictureWidth() <= 0) {
                            width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            width = adInfo.getPictureWidth();
                        }
                        if (adInfo.getPictureHeight() <= 0) {
                            height = Utils.dip2px(activity, 240);
                        } else {
                            height = adInfo.getPictureHeight();
                        }

                        String url = adInfo.getImageUrl();
                        // A single image URL takes precedence; the URL list is used only when that
                        // URL is null or empty.
                        if (!TextUtils.isEmpty(url)) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(activity).load(url).into(imageView);
                            videoContainer.addView(imageView, new ViewGroup.LayoutParams(width, height));
                            // videoContainer must already have layout params, since they are
                            // changed in place without a null check.
                            videoContainer.getLayoutParams().width = width;

                        } else {
                            // Each listed URL gets its own full-width image of the same height; a
                            // null or empty list adds no image.
                            List<String> urlList = adInfo.getImageUrls();
                            if (urlList != null && urlList.size() != 0) {
                                for (int i = 0; i < urlList.size(); i++) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(activity).load(urlList.get(i)).into(imageView);
                                    videoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1));
                                }
                            }
                        }
                        // The height is applied in both branches, even when no image was added.
                        videoContainer.getLayoutParams().height = height;
                        break;
                    case VIDEO:
                        // Defaults are the screen width and 200 dp; both are replaced only when
                        // the SDK reports a positive width and height, so a 1280 × 0 video keeps
                        // the defaults.
                        int maxWidth = ScreenUtils.getScreenWidth(activity);
                        int maxheight = Utils.dip2px(activity, 200);
                        if (adInfo.getVideoWidth() > 0 && adInfo.getVideoHeight() > 0) {
                            maxWidth = adInfo.getVideoWidth();
                            maxheight = adInfo.getVideoHeight();
                        }
                        videoContainer.getLayoutParams().width = maxWidth;
                        videoContainer.getLayoutParams().height = maxheight;
                        // Video starts by itself with sound off.
                        WMVideoOption videoOption = new WMVideoOption();
                        videoOption.setAutoPlay(true);
                        videoOption.setSilence(true);
                        WMVideoBean videobean = nativeResponse.buildVideoView(videoOption, new WMVideoListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onError(String msg) {
                            }

                            @Override
                            public void onComplete() {
                                // Playback completion is the only video event forwarded; start,
                                // stop and error are ignored.
                                if (nativePotCallback != null) {
                                    nativePotCallback.onComplete();
                                }
                            }
                        });
                        // Kept so playback can be controlled after this method returns.
                        videoControl = videobean.getVideoControl();
                        videoContainer.addView(videobean.getVideoView());
                        break;
                    case HTML:
                        // HTML material is added as the SDK builds it, with no size applied here.
                        HtmlBean htmlbean = nativeResponse.buildHtmlView();
                        videoContainer.addView(htmlbean.getView());
                        break;
                }
                // Only clickMoreButton is registered as clickable with the SDK.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(clickMoreButton);
                nativeResponse.registerClickableViews(clickableViews);
                // Called once the view is assembled and clickables are registered.
                nativeResponse.notifyAdViewShow();
                // All config-driven extras (countdown, close size, logo) are skipped when no
                // config was recorded by loadNativePot.
                if (adConfigSecondary != null) {

                    if (countDownView != null) {
                        try {
                            // A non-numeric or null duration throws, is caught, and leaves the
                            // countdown's total time as it was; "5" sets it to 5.
                            int ctime = Integer.parseInt(adConfigSecondary.getDuration());
                            countDownView.setmTotalTime(ctime);
                        } catch (Exception e) {

                        }
                        countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());
                        countDownView.startCountDown(this.adType);
                    }

                    setCloseSize(adConfigSecondary.getBtnLevel());

                    // Logo rule: a comma-separated list that includes Platform.TencentString shows
                    // the logo with the flag true and no URL; a list without it uses false and no
                    // URL. A value with no comma, even a single entry, falls to the branch that
                    // passes the response's own logo URL.
                    if (adConfigSecondary.getLogof() != null && adConfigSecondary.getLogof() != "" && adConfigSecondary.getLogof().contains(",")) {
                        List<String> arr = Arrays.asList(adConfigSecondary.getLogof().split(","));
                        if (arr.contains(Platform.TencentString)) {
                            // adInfoView, when present, shows the logo instead of the renderer's
                            // own showLogo.
                            if (adInfoView != null) {
                                adInfoView.showLogo(true, "", Platform.MaiMai, activity);
                            } else {
                                showLogo(true, "", Platform.MaiMai, activity);
                            }
                        } else {
                            if (adInfoView != null) {
                                adInfoView.showLogo(false, "", Platform.MaiMai, activity);
                            } else {
                                showLogo(false, "", Platform.MaiMai, activity);
                            }
                        }
                    } else {
                        // No comma-separated list: the SDK's logo URL is handed over with the flag
                        // false.
                        if (adInfoView != null) {
                            adInfoView.showLogo(false, nativeResponse.getBaseInfo().getAdLogoUrl(), Platform.MaiMai, activity);
                        } else {
                            showLogo(false, nativeResponse.getBaseInfo().getAdLogoUrl(), Platform.MaiMai, activity);
                        }
                    }
                }

                // Close button only notifies onAdDismissed; removing the view is left to the
                // callback.
                if (closeImage != null) {
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (nativePotCallback != null) {
                                nativePotCallback.onAdDismissed();
                            }
                        }
                    });
                }

                if (countDownView != null) {
                    // The listener is set after startCountDown has already been called above.
                    countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                        @Override
                        public void onTick(int time) {

                        }

                        @Override
                        public void onFinish() {
                            Log.e("countDownView", "onCountDownFinish");
                            // Only a splash dismisses itself when the countdown ends; other types
                            // stay until closed or skipped.
                            if (WangmaiAdLoader.this.adType == Platform.adTypeSplash) {
                                if (nativePotCallback != null) {
                                    nativePotCallback.onAdDismissed();
                                }
                            }
                        }

                        @Override
                        public void onPauseChanged(boolean isPasue) {

                        }

                        @Override
                        public void onSkip() {
                            // Skipping dismisses for every type.
                            Log.e("countDownView", "onSkipClick");
                            if (nativePotCallback != null) {
                                nativePotCallback.onAdDismissed();
                            }
                        }
                    });
                }


                // Both branches return the same container; any other type falls through to null.
                if (this.adType == Platform.adTypeSplash || this.adType == Platform.adTypBanner || this.adType == Platform.adTypFeed || this.adType == Platform.adTypeVidoeBumper) {
                    return halfScreenContainer;
                } else if (this.adType == Platform.adTyphalf || this.adType == Platform.adTypFull) {
                    return halfScreenContainer;
                }
            }
        }
        return null;
    }

    /**
     * Same building steps as buildNativeView, but the view group comes from
     * createViewGroupMatchAll and every type check and the countdown use the adType argument
     * rather than the field. It adds the close-flag visibility rules, a remaining-time label and a
     * countdown end for draw ads.
     */
    public View buildFullScreenView(int adType, Context activity) {
        AdAllConfig adAllConfig = new AdAllConfig();
        // A match-all group from the factory is what render receives here.
        adAllConfig.setViewGroup(ViewGroupFactory.createViewGroupMatchAll(activity));
        if (nativeResponse != null) {
            if (adAllConfig.getViewGroup() != null || adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                // The material-type sizing below follows the same rules and fallbacks as in
                // buildNativeView.
                halfScreenContainer = nativeResponse.buildContainer();
                AdBaseInfo adInfo = nativeResponse.getBaseInfo();
                render(activity, adInfo, adType, adAllConfig);
                nativeResponse.bindToAdContainer(halfScreenContainer, adView);
                posterImage.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                switch (adInfo.getMaterialType()) {
                    case NORMAL:
                        int width = 0;
                        int height = 0;
                        if (adInfo.getPictureWidth() <= 0) {
                            width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            width = adInfo.getPictureWidth();
                        }
                        if (adInfo.getPictureHeight() <= 0) {
                            height = Utils.dip2px(activity, 240);
                        } else {
                            height = adInfo.getPictureHeight();
                        }

                        String url = adInfo.getImageUrl();
                        if (!TextUtils.isEmpty(url)) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(activity).load(url).into(imageView);
                            videoContainer.addView(imageView, new ViewGroup.LayoutParams(width, height));
                            videoContainer.getLayoutParams().width = width;

                        } else {
                            List<String> urlList = adInfo.getImageUrls();
                            if (urlList != null && urlList.size() != 0) {
                                for (int i = 0; i < urlList.size(); i++) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(activity).load(urlList.get(i)).into(imageView);
                                    videoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1));
                                }
                            }
                        }
                        videoContainer.getLayoutParams().height = height;
                        break;
                    case VIDEO:
                        int maxWidth = ScreenUtils.getScreenWidth(activity);
                        int maxheight = Utils.dip2px(activity, 200);
                        if (adInfo.getVideoWidth() > 0 && adInfo.getVideoHeight() > 0) {
                            maxWidth = adInfo.getVideoWidth();
                            maxheight = adInfo.getVideoHeight();
                        }
                        videoContainer.getLayoutParams().width = maxWidth;
                        videoContainer.getLayoutParams().height = maxheight;
                        WMVideoOption videoOption = new WMVideoOption();
                        videoOption.setAutoPlay(true);
                        videoOption.setSilence(true);
                        WMVideoBean videobean = nativeResponse.buildVideoView(videoOption, new WMVideoListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onError(String msg) {
                            }

                            @Override
                            public void onComplete() {
                                if (nativePotCallback != null) {
                                    nativePotCallback.onComplete();
                                }
                            }
                        });
                        videoControl = videobean.getVideoControl();
                        videoContainer.addView(videobean.getVideoView());
                        break;
                    case HTML:
                        HtmlBean htmlbean = nativeResponse.buildHtmlView();
                        videoContainer.addView(htmlbean.getView());
                        break;
                }
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(clickMoreButton);
                nativeResponse.registerClickableViews(clickableViews);
                nativeResponse.notifyAdViewShow();
                if (adConfigSecondary != null) {

                    if (countDownView != null) {
                        try {
                            int ctime = Integer.parseInt(adConfigSecondary.getDuration());
                            countDownView.setmTotalTime(ctime);
                        } catch (Exception e) {

                        }
                        countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());
                        // The countdown starts with the passed type, not the one recorded by
                        // loadNativePot.
                        countDownView.startCountDown(adType);


                        // Close flag "1" shows only the countdown, "2" shows only the time label,
                        // "3" hides both; any other non-null value behaves like "2". A null flag
                        // leaves both visibilities as they were, and the whole mapping is skipped
                        // when there is no countdown view.
                        if (adConfigSecondary.getCloseFlag() != null) {
                            if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "1")) {
                                countDownView.setVisibility(View.VISIBLE);
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.GONE);
                            } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                countDownView.setVisibility(View.GONE);
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "3")) {
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.GONE);
                                if (countDownView != null)
                                    countDownView.setVisibility(View.GONE);
                            } else {
                                // Unrecognised flag values fall back to the label-only layout.
                                countDownView.setVisibility(View.GONE);
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    setCloseSize(adConfigSecondary.getBtnLevel());

                    if (adConfigSecondary.getLogof() != null && adConfigSecondary.getLogof() != "" && adConfigSecondary.getLogof().contains(",")) {
                        List<String> arr = Arrays.asList(adConfigSecondary.getLogof().split(","));
                        if (arr.contains(Platform.TencentString)) {
                            if (adInfoView != null) {
                                adInfoView.showLogo(true, "", Platform.MaiMai, activity);
                            } else {
                                showLogo(true, "", Platform.MaiMai, activity);
                            }
                        } else {
                            if (adInfoView != null) {
                                adInfoView.showLogo(false, "", Platform.MaiMai, activity);
                            } else {
                                showLogo(false, "", Platform.MaiMai, activity);
                            }
                        }
                    } else {
                        if (adInfoView != null) {
                            adInfoView.showLogo(false, nativeResponse.getBaseInfo().getAdLogoUrl(), Platform.MaiMai, activity);
                        } else {
                            showLogo(false, nativeResponse.getBaseInfo().getAdLogoUrl(), Platform.MaiMai, activity);
                        }
                    }
                }

                if (closeImage != null) {
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (nativePotCallback != null) {
                                nativePotCallback.onAdDismissed();
                            }
                        }
                    });
                }

                if (countDownView != null) {
                    countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                        @Override
                        public void onTick(int time) {
                            // Each tick rewrites the label with the remaining seconds.
                            Log.e("countDownView", "updateTime  "+time);
                            if (showTimeText != null)
                                showTimeText.setText("广告剩余时间" + time + "秒");
                        }

                        @Override
                        public void onFinish() {
                            Log.e("countDownView", "onCountDownFinish");


                            // Splash and draw ads show the ended text and dismiss when the
                            // countdown ends; other types keep showing.
                            if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                                if (showTimeText != null)
                                    showTimeText.setText("广告已结束");

                                if (nativePotCallback != null) {
                                    nativePotCallback.onAdDismissed();
                                }
                            }
                        }

                        @Override
                        public void onPauseChanged(boolean isPasue) {

                        }

                        @Override
                        public void onSkip() {
                            Log.e("countDownView", "onSkipClick");
                            if (nativePotCallback != null) {
                                nativePotCallback.onAdDismissed();
                            }
                        }
                    });
                }

                // Draw is included here, unlike in buildNativeView, so a draw type returns the
                // container instead of null.
                if (adType == Platform.adTypeDraw
                        || adType == Platform.adTypeSplash
                        || adType == Platform.adTypBanner
                        || adType == Platform.adTypFeed
                        || adType == Platform.adTypeVidoeBumper) {
                    return halfScreenContainer;
                } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                    return halfScreenContainer;
                }
            }
        }
        return null;
    }

    /**
     * Builds the native view like the other builders, but into the caller's config and with the
     * field adType, and then puts it on screen itself: inline types go into the config's view
     * group and half/full types into an overlay. It does nothing when no response is stored or the
     * condition below fails.
     */
    public void renderNativeAd(Context activity, AdAllConfig adAllConfig) {
        dismissed = false;
        if (nativeResponse != null) {
            // The caller's group is required for inline placement, because it is cleared and
            // filled near the end.
            if (adAllConfig.getViewGroup() != null || adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                halfScreenContainer = nativeResponse.buildContainer();
                AdBaseInfo adInfo = nativeResponse.getBaseInfo();
                render(activity, adInfo, adType, adAllConfig);
                nativeResponse.bindToAdContainer(halfScreenContainer, adView);
                posterImage.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                switch (adInfo.getMaterialType()) {
                    case NORMAL:
                        int width = 0;
                        int height = 0;
                        if (adInfo.getPictureWidth() <= 0) {
                            width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            width = adInfo.getPictureWidth();
                        }
                        if (adInfo.getPictureHeight() <= 0) {
                            height = Utils.dip2px(activity, 240);
                        } else {
                            height = adInfo.getPictureHeight();
                        }

                        String url = adInfo.getImageUrl();
                        if (!TextUtils.isEmpty(url)) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(activity).load(url).into(imageView);
                            videoContainer.addView(imageView, new ViewGroup.LayoutParams(width, height));
                            videoContainer.getLayoutParams().width = width;

                        } else {
                            List<String> urlList = adInfo.getImageUrls();
                            if (urlList != null && urlList.size() != 0) {
                                for (int i = 0; i < urlList.size(); i++) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(activity).load(urlList.get(i)).into(imageView);
                                    videoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1));
                                }
                            }
                        }
                        videoContainer.getLayoutParams().height = height;
                        break;
                    case VIDEO:
                        int maxWidth = ScreenUtils.getScreenWidth(activity);
                        int maxheight = Utils.dip2px(activity, 200);
                        if (adInfo.getVideoWidth() > 0 && adInfo.getVideoHeight() > 0) {
                            maxWidth = adInfo.getVideoWidth();
                            maxheight = adInfo.getVideoHeight();
                        }
                        videoContainer.getLayoutParams().width = maxWidth;
                        videoContainer.getLayoutParams().height = maxheight;
                        WMVideoOption videoOption = new WMVideoOption();
                        videoOption.setAutoPlay(true);
                        videoOption.setSilence(true);
                        WMVideoBean videobean = nativeResponse.buildVideoView(videoOption, new WMVideoListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onError(String msg) {
                            }

                            @Override
                            public void onComplete() {
                                if (nativePotCallback != null) {
                                    nativePotCallback.onComplete();
                                }
                            }
                        });
                        videoControl = videobean.getVideoControl();
                        videoContainer.addView(videobean.getVideoView());
                        break;
                    case HTML:
                        HtmlBean htmlbean = nativeResponse.buildHtmlView();
                        videoContainer.addView(htmlbean.getView());
                        break;
                }
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(clickMoreButton);
                nativeResponse.registerClickableViews(clickableViews);
                nativeResponse.notifyAdViewShow();
                if (adConfigSecondary != null) {

                    if (countDownView != null) {
                        try {
                            int ctime = Integer.parseInt(adConfigSecondary.getDuration());
                            countDownView.setmTotalTime(ctime);
                        } catch (Exception e) {

                        }
                        countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());
                        countDownView.startCountDown(this.adType);

                        // The time label starts hidden here, so with a null close flag only the
                        // countdown can show.
                        if (showTimeText != null)
                            showTimeText.setVisibility(View.GONE);

                        // Same close-flag mapping as buildFullScreenView: "1" countdown only, "2"
                        // label only, "3" neither, other non-null values label only.
                        if (adConfigSecondary.getCloseFlag() != null) {
                            if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "1")) {
                                countDownView.setVisibility(View.VISIBLE);
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.GONE);
                            } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                countDownView.setVisibility(View.GONE);
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "3")) {
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.GONE);
                                if (countDownView != null)
                                    countDownView.setVisibility(View.GONE);
                            } else {
                                countDownView.setVisibility(View.GONE);
                                if (showTimeText != null)
                                    showTimeText.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    setCloseSize(adConfigSecondary.getBtnLevel());

                    if (adConfigSecondary.getLogof() != null && adConfigSecondary.getLogof() != "" && adConfigSecondary.getLogof().contains(",")) {
                        List<String> arr = Arrays.asList(adConfigSecondary.getLogof().split(","));
                        if (arr.contains(Platform.TencentString)) {
                            if (adInfoView != null) {
                                adInfoView.showLogo(true, "", Platform.MaiMai, activity);
                            } else {
                                showLogo(true, "", Platform.MaiMai, activity);
                            }
                        } else {
                            if (adInfoView != null) {
                                adInfoView.showLogo(false, "", Platform.MaiMai, activity);
                            } else {
                                showLogo(false, "", Platform.MaiMai, activity);
                            }
                        }
                    } else {
                        if (adInfoView != null) {
                            adInfoView.showLogo(false, nativeResponse.getBaseInfo().getAdLogoUrl(), Platform.MaiMai, activity);
                        } else {
                            showLogo(false, nativeResponse.getBaseInfo().getAdLogoUrl(), Platform.MaiMai, activity);
                        }
                    }
                }

                if (closeImage != null) {
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When autoc is "1" the close button empties the caller's view group
                            // before reporting dismissal; otherwise removal is left to the
                            // callback. adConfigSecondary is read here without a null check.
                            if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                                if (adAllConfig != null && adAllConfig.getViewGroup() != null) {
                                    adAllConfig.getViewGroup().removeAllViews();
                                }
                            }
                            if (nativePotCallback != null) {
                                nativePotCallback.onAdDismissed();
                            }
                        }
                    });
                }

                if (countDownView != null) {
                    countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                        @Override
                        public void onTick(int time) {
                            // Each tick rewrites the label with the remaining seconds.
                            if (showTimeText != null)
                                showTimeText.setText("广告剩余时间" + time + "秒");
                        }

                        @Override
                        public void onFinish() {
                            Log.e("countDownView", "onCountDownFinish");
                            // Trace: a splash clears the group when autoc is "1" and always
                            // dismisses. A draw ad clears likewise, but dismisses only when its
                            // close flag is "2"; with flag "1" or a null flag it stays.
                            if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                                if (adConfigSecondary.getAutoc() != null && TextUtils.equals(adConfigSecondary.getAutoc(), "1") && adAllConfig != null) {
                                    if (adAllConfig.getViewGroup() != null) {
                                        adAllConfig.getViewGroup().removeAllViews();
                                    }
                                }
                                // For draw ads the close flag decides dismissal, and the splash
                                // branch below cannot run for them.
                                if (adConfigSecondary.getCloseFlag() != null && adType == Platform.adTypeDraw) {
                                    if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                        if (showTimeText != null)
                                            showTimeText.setText("广告已结束");
                                        if (nativePotCallback != null) {
                                            nativePotCallback.onAdDismissed();
                                        }
                                    }
                                } else if (adType == Platform.adTypeSplash) {
                                    if (nativePotCallback != null) {
                                        nativePotCallback.onAdDismissed();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPauseChanged(boolean isPasue) {

                        }

                        @Override
                        public void onSkip() {
                            Log.e("countDownView", "onSkipClick");
                            // Skip on a half or full ad closes the overlay; on a splash or draw ad
                            // it empties the group when autoc is "1". Every type then reports
                            // onAdDismissed.
                            if (adType != Platform.adTypeSplash && adType != Platform.adTypeDraw) {
                                if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                                    closeOverlay();
                                }
                            } else if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                                if (adAllConfig != null && adAllConfig.getViewGroup() != null) {
                                    adAllConfig.getViewGroup().removeAllViews();
                                }
                            }
                            if (nativePotCallback != null) {
                                nativePotCallback.onAdDismissed();
                            }
                        }
                    });
                }


                if (adType == Platform.adTypeDraw
                        || adType == Platform.adTypeSplash
                        || adType == Platform.adTypBanner
                        || adType == Platform.adTypFeed
                        || adType == Platform.adTypeVidoeBumper) {
                    // Inline types replace whatever the group held with the new ad.
                    adAllConfig.getViewGroup().removeAllViews();
                    // A View that already has a parent cannot be added to another group, so when
                    // the container was given one its parent is added instead; this cast requires
                    // that parent to be a ViewGroup.
                    if (halfScreenContainer.getParent() != null) {
                        adAllConfig.getViewGroup().addView((ViewGroup) halfScreenContainer.getParent());
                    } else {
                        adAllConfig.getViewGroup().addView(halfScreenContainer);
                    }

                } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                    // Half and full types are shown through the overlay instead of the caller's
                    // group.
                    showOverlay(activity, halfScreenContainer, adType);
                }
            }
        }
    }

    /**
     * Shows the loaded splash inside the config's view group. With no splash callback recorded it
     * returns without doing anything.
     */
    public void showSplash(Context activity, AdAllConfig adAllConfig) {
        dismissed = false;
        if (splashCallback == null) {
            if (splashCallback != null) {
                splashCallback.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
            return;
        }
        // splashAd is assigned when loading starts, so a non-null value here does not mean the SDK
        // has delivered an ad.
        if (splashAd != null) {
            splashAd.show(adAllConfig.getViewGroup());
        } else {
            splashCallback.onError(Platform.adNotloaded, Platform.adNotloadedTip);
        }
    }

    /**
     * Shows the held interstitial, or reports adNotloaded to the callback if there is none. The
     * Context is passed to show as given.
     */
    public void showInterstitialAd(Context activity) {
        dismissed = false;
        if (interstitialAd == null) {
            if (interstitialCallback != null) {
                interstitialCallback.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
            return;
        }
        interstitialAd.show(activity);
    }

    /**
     * Same steps as showInterstitialAd.
     */
    public void showInterstitial(Context activity) {
        dismissed = false;
        if (interstitialAd == null) {
            if (interstitialCallback != null) {
                interstitialCallback.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
            return;
        }
        interstitialAd.show(activity);
    }

    /**
     * Reports adNotloaded, if a callback is set, when no reward video is held.
     */
    public void showRewardVideo(Context activity, AdAllConfig adAllConfig) {
        // Clears the shared dismissal flag like every other show method.
        dismissed = false;
        if (rewardVideoAd == null) {
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
            return;
        }
        rewardVideoAd.show(activity);
    }

    /**
     * Same steps as loadInterstitial: the old interstitial is closed and destroyed, the callback
     * is replaced and a new request is loaded.
     */
    public void reloadInterstitial(Context activity, final AdAllConfig adAllConfig, InterstitialAdCallback interstitialAdCallback) {
        dismissed = false;
        interstitialCallback = interstitialAdCallback;
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        WMAdSlot request = new WMAdSlot.Builder()
                .setSlotId(adAllConfig.getAdUnitId())
                .setMuted(adAllConfig.isVolume())
                .builder();
        interstitialCallback.onRequest();
        interstitialAd = new WMAdInterstitial(request, new XAdInterstitialListener() {
            @Override
            public void onNoAd(String s) {
                interstitialCallback.onNoAd(s);
            }

            @Override
            public void onAdDownloadSuccess() {

            }

            @Override
            public void onAdDownloadFail(String s) {

            }

            @Override
            public void onAdRequest() {
                interstitialCallback.onAdRequest();
            }

            @Override
            public void onExposureFailed(String s) {
                interstitialCallback.onError(Platform.getonRenderFail,s);
            }

            @Override
            public void onExposure() {
                interstitialCallback.onExposure();
            }

            @Override
            public void onClick() {
                interstitialCallback.onClick();
            }

            @Override
            public void onAdClose() {
                interstitialCallback.onAdClose();
            }


        });
        interstitialAd.load();
    }

    /**
     * The getters return the currently held SDK object for each format; this is null before any
     * load and after destroyAds.
     */
    public WMAdSplashad getSplashAd() {
        return splashAd;
    }

    public WMAdNativeExpress getNativeExpressAd() {
        return nativeExpressAd;
    }

    public WMAdRewardVideo getRewardVideoAd() {
        return rewardVideoAd;
    }

    public WMAdInterstitial getInterstitialAd() {
        return interstitialAd;
    }

    public WMAdNativePot getNativePotAd() {
        return nativePotAd;
    }

    /**
     * Releases every ad held and clears its field, so the getters return null afterwards. An
     * exception from one destroy skips all the ones after it.
     */
    public void destroyAds() {
        // Callbacks, adView2, nativeResponse and videoControl keep their values; only the five SDK
        // ad objects are released.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            if (nativeExpressAd != null) {
                nativeExpressAd.destroy();
                nativeExpressAd = null;
            }
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
                rewardVideoAd = null;
            }
            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
            if (nativePotAd != null) {
                nativePotAd.destroy();
                nativePotAd = null;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Returns the view from the most recent onRenderSuccess, or null before any render; it is not
     * cleared by later loads or by destroyAds.
     */
    public View getAdView() {
        if (adView2!=null ) {
            return adView2;
        }
        return null;
    }

    /**
     * Inserts the rendered express view into the config's group, or reports adNotloaded through
     * the express callback when nothing has been rendered. A null view group makes it return
     * without a report.
     */
    public void attachAdView(Context activity, AdAllConfig adAllConfig) {
        dismissed = false;
        if (adView2 == null) {
            if (nativeExpressCallback != null) {
                nativeExpressCallback.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
            return;
        }
        // removeAllViews only detaches views from this group, so adView2 must not still sit in
        // another parent, because addView rejects a child that already has one.
        if (adAllConfig.getViewGroup() != null) {
            adAllConfig.getViewGroup().removeAllViews();
            adAllConfig.getViewGroup().addView(adView2);
        }

    }
}
