/*
 * Loads and shows splash, reward, draw, template feed and self-rendered native ads through one
 * shared manager. Each template ad type follows one flow: a load method stores the caller's
 * listener, builds AdLoadParams from an AdAllConfig and asks AdUnlockDialogTask to load. The SDK
 * callback caches the TemplateAd, forwards events, and reports onAdLoaded only at onResourceReady.
 * A show method then displays the ad once its controller is ready. Native ads instead record type,
 * config and listener in loadNativeFeed, and showNativeFeed or buildFeedView render the cached
 * data with inherited views; each load replaces the earlier ad and listener of its kind.
 */
package ad.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import com.mirerex.ad.adManager.NativeAdViewRenderer;
import com.mirerex.ad.utils.AdAllConfig;
import com.mirerex.ad.utils.Platform;
import com.mirerex.ad.utils.ScreenUtils;
import com.mirerex.ad.utils.ViewGroupFactory;
import com.mirerex.ad.view.CountDownView;
import com.zenvero.advista.mob.ad.TemplateAd;
import com.zenvero.advista.mob.ad.listener.AdListener;
import com.zenvero.advista.mob.ad.listener.RewardAdListener;
import com.zenvero.advista.mob.ad.listener.RewardInfo;
import com.zenvero.advista.mob.ad.self.NMPlayerView;
import com.zenvero.advista.mob.ad.self.NativeAdEventListener;
import com.zenvero.advista.mob.ad.self.NativeAdListener;
import com.zenvero.advista.mob.ad.self.NativeFeedsData;
import com.zenvero.advista.mob.ad.self.NativeVideoViewListener;
import com.zenvero.advista.mob.view.BaseAdView;
import com.zenvero.advista.sdk.AdLoadParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loader.AdUnlockDialogTask;

/**
 * Extends NativeAdViewRenderer, whose inherited views and helpers (render, adView, countDownView,
 * posterImage, showOverlay, closeOverlay and others) both native paths rely on. All fields are
 * public and shared by every caller of getInstance, so one caller's load changes what another
 * caller's show method sees.
 */
public class VistaAdManager extends NativeAdViewRenderer {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile VistaAdManager instance;
    public boolean loading = false;
    public AdAllConfig splashConfig;
    public AdAllConfig feedConfig;
    public TemplateAd splashAd;
    /**
     * Listener for splash loads. The SDK callbacks read this field at the moment they fire, not
     * when the load starts, so a second splash load issued before the first finishes sends the
     * first load's remaining events to the newer listener.
     */
    public AdProviderApi adCallback;
    public String tag = "VistaInitManager";
    public boolean shown = false;
    public TemplateAd feedAd;
    /**
     * Feed listener, read by the feed callbacks when they fire; each loadFeedAd call replaces it,
     * and showFeedAd reports its errors here.
     */
    public FeedListener feedListenerField;
    /**
     * Listener for draw loads. It is also where showSplashAd and showSplashNow send their errors
     * when the splash ad is not ready.
     */
    public SplashListener splashListenerField;
    public TemplateAd drawAd;
    /**
     * Native ad type, set by loadNativeFeed and read by buildFeedView and showNativeFeed,
     * including inside countdown callbacks that run after those methods return.
     */
    public int adType;
    public RewardListener rewardListener;
    public TemplateAd rewardAd;
    /**
     * Native listener set by loadNativeFeed. The callbacks in the two render methods check it for
     * null before use, while the two inside loadNativeFeed call it directly.
     */
    public NativeFeedListener nativeListener;
    /**
     * Native data from the last successful loadNativeFeed; it stays null until then, and both
     * render paths report that case as adNotloaded.
     */
    public NativeFeedsData nativeFeedsData;
    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock keeps two racing threads from each constructing one.
     */
    public static VistaAdManager getInstance() {
        if (instance == null) {
            synchronized (VistaAdManager.class) {
                if (instance == null) {
                    instance = new VistaAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Precondition: callBack and adAllConfig are non-null, since both are dereferenced before the
     * SDK call. onRequest is fired before the load is issued, so the listener always hears
     * onRequest before any SDK event. The result stays in splashAd for showSplashAd or
     * showSplashNow.
     */
    public void loadSplashAd(Context context, AdAllConfig adAllConfig, AdProviderApi callBack) {
        this.adCallback = callBack;
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(adAllConfig.getAdUnitId())
                .setMute(adAllConfig.isVolume())
                .setShakeButton(false)
                .setLoadTimeOut(5000)
                .build();
        adCallback.onRequest();
        // Every SDK event below is forwarded through the adCallback field as it stands when the
        // event fires.
        AdUnlockDialogTask.getInstance().loadSplash(context, adLoadParams, new AdListener() {
            @Override
            public void onAdLoaded(TemplateAd ad) {
                // Only caches the ad here; the caller is not told until onResourceReady, so an ad
                // whose resources never become ready produces no onAdLoaded at all.
                splashAd = ad;
            }

            @Override
            public void onLoadError(int i, String s) {
                adCallback.onLoadError(i, s);
            }

            @Override
            public void onAdClicked() {
                adCallback.onAdClicked();

            }

            @Override
            public void onAdClosed() {
                adCallback.onAdClosed();

            }

            @Override
            public void onAdSkipped() {
                adCallback.onAdSkipped();

            }

            @Override
            public void onAdExposure() {
                adCallback.onAdExposure();

            }

            @Override
            public void onAdExposureFailed(int i, String s) {
                adCallback.onAdExposureFailed(i, s);

            }

            @Override
            public void onShowError(int i, String s) {
                adCallback.onShowError(i,s);
            }

            @Override
            public void onResourceReady() {
                // Sends onAdLoaded with the ad cached above and then onResourceReady, so
                // onAdLoaded always comes first and carries the same object showSplashAd will
                // later use.
                adCallback.onAdLoaded(splashAd);
                adCallback.onResourceReady();
            }
        });
    }

    /**
     * Shows the cached splash through its controller's showAd with no container, and only when a
     * listener was set, an ad is cached and the controller reports ready. Otherwise the error goes
     * to splashListenerField, which within this class only loadDrawAd sets; if no draw load has
     * happened, nothing is reported.
     */
    public void showSplashAd( Context context) {

        if (adCallback != null && splashAd != null && splashAd.getAdControllerProxy() != null && splashAd.getAdControllerProxy().isReady()) {
            splashAd.getAdControllerProxy().showAd();
        } else {
            if (splashListenerField != null){
                splashListenerField.onError(Platform.noMaterialObtained, Platform.noMaterialObtainedTip);
            }
        }
    }

    public void release() {

    }

    /**
     * Returns the cached splash ad without checking readiness; null until a load has delivered an
     * ad.
     */
    public TemplateAd peekSplashAd() {
        return splashAd;
    }

    /**
     * Runs the same load and the same callbacks as loadSplashAd and writes to the same adCallback
     * and splashAd fields, so calling either one replaces the state left by the other.
     */
    public void loadSplashAdCompat(Context context, AdAllConfig adAllConfig, AdProviderApi callBack) {
        this.adCallback = callBack;
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(adAllConfig.getAdUnitId())
                .setMute(adAllConfig.isVolume())
                .setShakeButton(false)
                .setLoadTimeOut(5000)
                .build();
        adCallback.onRequest();
        AdUnlockDialogTask.getInstance().loadSplash(context, adLoadParams, new AdListener() {
            @Override
            public void onAdLoaded(TemplateAd ad) {
                splashAd = ad;
            }

            @Override
            public void onLoadError(int i, String s) {
                adCallback.onLoadError(i, s);
            }

            @Override
            public void onAdClicked() {
                adCallback.onAdClicked();

            }

            @Override
            public void onAdClosed() {
                adCallback.onAdClosed();

            }

            @Override
            public void onAdSkipped() {
                adCallback.onAdSkipped();

            }

            @Override
            public void onAdExposure() {
                adCallback.onAdExposure();

            }

            @Override
            public void onAdExposureFailed(int i, String s) {
                adCallback.onAdExposureFailed(i, s);

            }

            @Override
            public void onShowError(int i, String s) {
                adCallback.onShowError(i,s);
            }

            @Override
            public void onResourceReady() {
                adCallback.onAdLoaded(splashAd);
                adCallback.onResourceReady();
            }
        });
    }

    /**
     * Loads a reward ad with the same flow as loadSplashAd, plus onRewardVerify, which is passed
     * through unchanged. listener must be non-null because onRequest is called on it before the
     * load; the ad is kept in rewardAd for showRewardAd.
     */
    public void loadRewardAd(Context context, AdAllConfig adAllConfig, RewardListener listener) {
        this.rewardListener = listener;
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(adAllConfig.getAdUnitId())
                .setMute(adAllConfig.isVolume())
                .setShakeButton(false)
                .setLoadTimeOut(5000)
                .build();
        rewardListener.onRequest();
        AdUnlockDialogTask.getInstance().loadReward(context, adLoadParams, new RewardAdListener() {
            @Override
            public void onRewardVerify(RewardInfo rewardInfo) {
                rewardListener.onRewardVerify(rewardInfo);
            }

            @Override
            public void onAdLoaded(TemplateAd ad) {
                // Cached for showRewardAd; the listener only hears about it in onResourceReady,
                // which passes this same object to onAdLoaded.
                rewardAd = ad;
            }

            @Override
            public void onLoadError(int i, String s) {
                rewardListener.onLoadError(i, s);
            }

            @Override
            public void onAdClicked() {
                rewardListener.onAdClicked();

            }

            @Override
            public void onAdClosed() {
                rewardListener.onAdClosed();

            }

            @Override
            public void onAdSkipped() {
                rewardListener.onAdSkipped();

            }

            @Override
            public void onAdExposure() {
                rewardListener.onAdExposure();

            }

            @Override
            public void onAdExposureFailed(int i, String s) {
                rewardListener.onAdExposureFailed(i, s);

            }

            @Override
            public void onShowError(int i, String s) {
                rewardListener.onShowError(i,s);
            }

            @Override
            public void onResourceReady() {
                rewardListener.onAdLoaded(rewardAd);
                rewardListener.onResourceReady();
            }
        });
    }

    /**
     * Loads a template feed ad sized to the width of adAllConfig's view group. The whole body sits
     * in a try, so a null config, view group, layout params or listener throws inside it and is
     * only logged; in that case the caller receives no onRequest and no error callback.
     */
    public void loadFeedAd(Context context, AdAllConfig adAllConfig, FeedListener feedListener) {
        try{
            this.feedListenerField = feedListener;
            // A MATCH_PARENT width is replaced by the group's measured width, while a fixed width
            // is used as given. Example: a layout width of 720 gives sWidth 720; MATCH_PARENT on a
            // group measured at 1080 gives 1080, but 0 if the group has not been laid out yet.
            int sWidth = adAllConfig.getViewGroup().getLayoutParams().width==ViewGroup.LayoutParams.MATCH_PARENT? adAllConfig.getViewGroup().getWidth(): adAllConfig.getViewGroup().getLayoutParams().width;
            int sHeight = adAllConfig.getViewGroup().getLayoutParams().height==ViewGroup.LayoutParams.MATCH_PARENT? adAllConfig.getViewGroup().getHeight(): adAllConfig.getViewGroup().getLayoutParams().height;
            // The width is converted with ScreenUtils.pxToDp before it reaches the SDK, and the
            // height is passed as the WRAP_CONTENT constant.
            AdLoadParams adLoadParams = new AdLoadParams.Builder()
                    .setSposId(adAllConfig.getAdUnitId())
                    .setMute(adAllConfig.isVolume())
                    .setShakeButton(false)
                    .setWidth(ScreenUtils.pxToDp(context, sWidth))
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT )
                    .setLoadTimeOut(5000)
                    .build();

            feedListenerField.onRequest();
            AdUnlockDialogTask.getInstance().loadFeed(context, adLoadParams, new AdListener() {
                @Override
                public void onAdLoaded(TemplateAd ad) {
                    Log.e("FeeddActivity", "onAdLoaded");
                    // Cached for showFeedAd and getFeedView; forwarded to the listener only in
                    // onResourceReady.
                    feedAd = ad;
                }

                @Override
                public void onLoadError(int i, String s) {
                    feedListenerField.onLoadError(i, s);
                }

                @Override
                public void onAdClicked() {
                    feedListenerField.onAdClicked();

                }

                @Override
                public void onAdClosed() {
                    feedListenerField.onAdClosed();

                }

                @Override
                public void onAdSkipped() {
                    feedListenerField.onAdSkipped();

                }

                @Override
                public void onAdExposure() {
                    feedListenerField.onAdExposure();

                }

                @Override
                public void onAdExposureFailed(int i, String s) {
                    feedListenerField.onAdExposureFailed(i, s);

                }

                @Override
                public void onShowError(int i, String s) {
                    feedListenerField.onShowError(i,s);
                }

                @Override
                public void onResourceReady() {
                    Log.e("FeeddActivity", "onResourceReady");
                    // onAdLoaded is sent before onResourceReady, with the ad cached above,
                    // matching the order used by the splash and reward loads.
                    feedListenerField.onAdLoaded(feedAd);
                    feedListenerField.onResourceReady();
                }
            });

        }catch (Exception e){
            Log.e("Exception", e.getMessage());
        }

    }

    /**
     * Loads a draw ad and routes all of its events, and the errors of showDrawAd, through
     * splashListenerField. The same field also receives the errors of the two splash show methods.
     * splashListener must be non-null, since onRequest is called on it before the load.
     */
    public void loadDrawAd(Context context, AdAllConfig adAllConfig, SplashListener splashListener) {
        this.splashListenerField = splashListener;
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(adAllConfig.getAdUnitId())
                .setMute(adAllConfig.isVolume())
                .setShakeButton(false)
                .setLoadTimeOut(5000)
                .build();
        splashListenerField.onRequest();
        AdUnlockDialogTask.getInstance().loadDraw(context, adLoadParams, new AdListener() {
            @Override
            public void onAdLoaded(TemplateAd ad) {
                // Cached for showDrawAd; reported to the listener only when resources are ready.
                drawAd = ad;
            }

            @Override
            public void onLoadError(int i, String s) {
                splashListenerField.onLoadError(i, s);
            }

            @Override
            public void onAdClicked() {
                splashListenerField.onAdClicked();

            }

            @Override
            public void onAdClosed() {
                splashListenerField.onAdClosed();

            }

            @Override
            public void onAdSkipped() {
                splashListenerField.onAdSkipped();

            }

            @Override
            public void onAdExposure() {
                splashListenerField.onAdExposure();

            }

            @Override
            public void onAdExposureFailed(int i, String s) {
                splashListenerField.onAdExposureFailed(i, s);

            }

            @Override
            public void onShowError(int i, String s) {
                splashListenerField.onShowError(i,s);
            }

            @Override
            public void onResourceReady() {
                splashListenerField.onAdLoaded(drawAd);
                splashListenerField.onResourceReady();
            }
        });
    }

    /**
     * Shows the draw ad inside adAllConfig's view group. It needs a non-null group, a cached draw
     * ad and a ready controller; otherwise noMaterialObtained goes to splashListenerField if one
     * is set.
     */
    public void showDrawAd( Context context, AdAllConfig adAllConfig) {

        if (adAllConfig.getViewGroup() != null&& drawAd != null && drawAd.getAdControllerProxy() != null && drawAd.getAdControllerProxy().isReady()) {
            drawAd.getAdControllerProxy().showAd(adAllConfig.getViewGroup());
        } else {
            if (splashListenerField != null){
                splashListenerField.onError(Platform.noMaterialObtained, Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * Returns the feed ad's view from its controller, or null when no feed ad is cached or the
     * controller has no view. Precondition: a cached feedAd has a controller, because
     * getAdControllerProxy is dereferenced here without the null check the show methods use.
     */
    public View getFeedView() {
        if (feedAd != null) {
            BaseAdView view = feedAd.getAdControllerProxy().getAdView();
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Renders the cached native data into a view the caller places itself, rather than into a
     * caller-supplied group. It builds a throwaway AdAllConfig around a new ViewGroupFactory
     * group, uses the adType and adConfigSecondary stored by loadNativeFeed, and returns the
     * inherited adView after detaching it. Precondition: context is an Activity, as it is cast for
     * view registration.
     */
    public View buildFeedView(int adtype, Context context) {
        AdAllConfig adAllConfig =new AdAllConfig();
        adAllConfig.setViewGroup(ViewGroupFactory.createViewGroup(context));
        // For every type, missing data is reported as adNotloaded and
        // null is returned.
        if (nativeFeedsData == null){
            if (nativeListener != null){
                nativeListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
            return null;
        }
        // render must run first because the steps below dereference posterImage, videoContainer,
        // clickMoreButton and adView without null checks.
        render(context, nativeFeedsData, adType,adAllConfig);
        // Material type 0 shows a still image that Glide loads into posterImage. Any other value
        // takes the video path, which hides the poster and shows the SDK's player view in
        // videoContainer.
        if (nativeFeedsData.getMaterialType() == 0) {
            posterImage.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            Glide.with(context).load(nativeFeedsData.getImageUrl()).into(posterImage);
        } else {
            posterImage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            NMPlayerView nmApAdVideo = nativeFeedsData.getNmApAdVideo();
            nmApAdVideo.setVideoViewListener(new NativeVideoViewListener() {
                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoProgress(double v) {

                }

                @Override
                public void onVideoCompleted() {
                    // Completion is the only video event forwarded; every other video callback is
                    // left empty.
                    if (nativeListener != null) {
                        nativeListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(int i) {

                }
            });
            // Mute comes from adConfigSecondary, the config stored by loadNativeFeed, not from the
            // AdAllConfig built above. The container is emptied before show so that a player from
            // an earlier render is not stacked beside the new one.
            nmApAdVideo.setVideoMute(adConfigSecondary.isVolume());
            videoContainer.removeAllViews();
            nmApAdVideo.show(videoContainer);
        }
        // The click list holds only clickMoreButton.
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(clickMoreButton);
        // When the ad supports shake, the shake area is set to 100 by 150 before registration, so
        // the values are in place when the views are registered.
        if (nativeFeedsData.supportShake()) {
            nativeFeedsData.setShakeWidth(100);
            nativeFeedsData.setShakeHeight(150);
        }
        // Registers adContainer, falling back to nativeAdContainer when adContainer is null; each
        // native event reaches the listener only if one is set.
        nativeFeedsData.registerJalmeTorViews((Activity) context, adContainer == null ? nativeAdContainer : adContainer, clickViews, new NativeAdEventListener() {
            @Override
            public void onAdClicked() {
                if (nativeListener != null) {
                    nativeListener.onAdClicked();
                }
            }

            @Override
            public void onAdExposure() {
                if (nativeListener != null) {
                    nativeListener.onAdExposure();
                }
            }

            @Override
            public void onAdExposureFailed(int i, String s) {
                if (nativeListener != null) {
                    nativeListener.onAdExposureFailed(i, s);
                }
            }

        });
        try {
            // Detaches adView from any current parent so it can be attached elsewhere; any
            // exception thrown here is swallowed.
            ViewParent adViewParent =  adView.getParent();
            if (adViewParent instanceof ViewGroup) {
                ((ViewGroup) adViewParent).removeView(adView);
            }
        } catch (Exception e) {

        }
        // 按配置设置倒计时、关闭按钮和广告标识
        if (adConfigSecondary != null) {
            if (countDownView != null) {

                try {
                    // The duration arrives as a string. A value such as "5" sets a total of 5;
                    // null, empty or non-numeric text throws, the exception is swallowed, and
                    // setmTotalTime is simply not called.
                    int time = Integer.parseInt(adConfigSecondary.getDuration()) ;
                    countDownView.setmTotalTime(time);
                } catch (Exception e) {

                }
                countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());
                // The countdown is started before closeFlag decides whether it is visible, and its
                // listener is only attached further down, after the logo setup.
                countDownView.startCountDown(adType);
                Log.e("showFeedJalmeTor", "showFeedJalmeTor  isVideo " + adType);
                if (showTimeText != null) {
                    showTimeText.setVisibility(View.GONE);
                }
                // closeFlag "1" shows the countdown and hides the remaining-time text; "2" hides
                // the countdown and shows the text; "3" hides both; any other non-null value
                // behaves like "2". A null flag keeps the text hidden from above and leaves the
                // countdown's visibility as it was.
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
            // With a comma-separated logof such as "a,b" that contains Platform.VISTA, showLogo is
            // used. In every other case, including a single value with no comma, the ad's own logo
            // bitmap is shown. adInfoView takes the call when present; otherwise the inherited
            // methods do.
            if (adConfigSecondary.getLogof() != null && adConfigSecondary.getLogof() != "" && (adConfigSecondary.getLogof()).contains(",")) {
                String[] locagofs = adConfigSecondary.getLogof().split(",");
                List<String> logofList = Arrays.asList(locagofs);
                if (logofList.contains(Platform.VISTA)) {
                    if (adInfoView != null) {
                        adInfoView.showLogo(true, "", Platform.VISTA, context);
                    } else {
                        showLogo(true, "", Platform.VISTA, context);
                    }
                } else {
                    if (adInfoView != null) {
                        adInfoView.showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                    } else {
                        showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                    }
                }
            } else {
                if (adInfoView != null) {
                    adInfoView.showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                } else {
                    showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                }
            }

        }
        // The close tap only notifies the listener here, because the returned view has no host
        // group from this method to clear.
        if (closeImage != null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextUtils.equals(adConfigSecondary.getAutoc(), "1");
                    if (nativeListener != null) {
                        nativeListener.onAdClosed();
                    }
                }
            });
        }
        if (countDownView != null) {
            // The countdown callbacks read adType and adConfigSecondary when they fire. A later
            // loadNativeFeed, made before the countdown ends, therefore changes how this countdown
            // finishes.
            countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                @Override
                public void onTick(int time) {
                    Log.e("countDownView", "time  " + time);
                    if (showTimeText != null) {
                        // Shows the remaining seconds in Chinese text, for example 5 seconds left
                        // when time is 5.
                        showTimeText.setText("广告剩余时间" + time + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    Log.e("countDownView", "onCountDownFinish");
                    // Only splash and draw react when the countdown ends. A draw ad with a
                    // non-null closeFlag closes only when the flag is "2", after showing the ended
                    // text. A splash ad always takes the else branch and closes. A draw ad with a
                    // null flag also takes the else branch but does not close.
                    if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                        TextUtils.equals(adConfigSecondary.getAutoc(), "1");
                        if (adConfigSecondary.getCloseFlag() != null && adType == Platform.adTypeDraw) {
                            if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                if (showTimeText != null) {
                                    showTimeText.setText("广告已结束");
                                }
                                if (nativeListener != null) {
                                    nativeListener.onAdClosed();
                                }
                            }
                        } else {
                            if (adType == Platform.adTypeSplash) {
                                if (nativeListener != null) {
                                    nativeListener.onAdClosed();
                                }
                            }

                        }
                    }
                }

                @Override
                public void onSkip() {
                    Log.e("countDownView", "onSkipClick");
                    // A skip always ends in onAdClosed; for the half and full overlay types,
                    // closeOverlay runs first.
                    if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                        TextUtils.equals(adConfigSecondary.getAutoc(), "1");
                    } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                        closeOverlay();
                    }
                    if (nativeListener != null) {
                        nativeListener.onAdClosed();
                    }
                }

                @Override
                public void onPauseChanged(boolean b) {

                }
            });
            // Both branches only detach adView, so for every type the returned view has no parent,
            // and nothing is added or overlaid here. The block runs only when countDownView
            // exists, but the detach near the top of the method already covers the case where it
            // is null.
            if (adType == Platform.adTypeDraw || adType == Platform.adTypeSplash || adType == Platform.adTypBanner || adType == Platform.adTypFeed || adType==Platform.adTypeVidoeBumper) {
                try {
                    ViewParent adCoViewGroupParent = adView.getParent();
                    if (adCoViewGroupParent instanceof ViewGroup) {
                        ((ViewGroup) adCoViewGroupParent).removeView(adView);
                    }
                } catch (Exception e) {

                }
            } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                try {
                    ViewParent adCoViewGroupParent = adView.getParent();
                    if (adCoViewGroupParent instanceof ViewGroup) {
                        ((ViewGroup) adCoViewGroupParent).removeView(adView);
                    }
                } catch (Exception e) {

                }
            }

        }
        // Returns adView whether or not a countdown exists; the caller must add it to a layout.
        return adView;
    }

    /**
     * Shows the cached feed ad in adAllConfig's view group once its controller is ready. Otherwise
     * it reports adNotloaded, not the noMaterialObtained used by the splash, draw and reward show
     * methods.
     */
    public void showFeedAd(Context context, AdAllConfig adAllConfig) {

        if (adAllConfig.getViewGroup() != null&& feedAd != null && feedAd.getAdControllerProxy() != null && feedAd.getAdControllerProxy().isReady()) {
            feedAd.getAdControllerProxy().showAd(adAllConfig.getViewGroup());
        } else {
            if (feedListenerField != null){
                feedListenerField.onError(Platform.adNotloaded, Platform.adNotloadedTip);
            }
        }
    }

    /**
     * Returns the cached feed ad; null until a load delivers one.
     */
    public TemplateAd peekFeedAd() {
        return feedAd;
    }

    /**
     * Starts a native load and stores what the render paths depend on: the listener, the type and
     * the config, which goes into the inherited adConfigSecondary. closeOverlay is called before
     * these fields are replaced. Precondition: context is an Activity and feedListener is
     * non-null, since both are used without checks.
     */
    public void loadNativeFeed(int type, Context context, AdAllConfig adAllConfig, NativeFeedListener feedListener) {
        nativeListener = feedListener;
        closeOverlay();
        adConfigSecondary = adAllConfig;
        adType = type;
        // The params are set directly on their fields rather than through the builder, so only the
        // unit id and timeout are given. Mute is applied later from adConfigSecondary when a video
        // renders.
        AdLoadParams adLoadParams = new AdLoadParams();
        adLoadParams.sposId = adAllConfig.getAdUnitId();
        adLoadParams.loadTimeOut = 5000;
        nativeListener.onRequest();
        AdUnlockDialogTask.getInstance().loadNative((Activity) context, adLoadParams, new NativeAdListener() {
            @Override
            public void onNativeFeedAdLoaded(NativeFeedsData data) {
                // The data is stored before onAdLoaded, so a listener that calls showNativeFeed or
                // buildFeedView from inside onAdLoaded will find it.
                nativeFeedsData = data;
                nativeListener.onAdLoaded();
            }

            @Override
            public void onLoadError(int i, String s) {
                nativeListener.onLoadError(i, s);
            }
        });
    }

    /**
     * Shows the loaded native data in the config's view group. For the two overlay types a missing
     * view group does not return, and rendering proceeds.
     */
    public void showNativeFeed(Context context, AdAllConfig adAllConfig) {
        // Missing data always returns with adNotloaded, whatever the type. With data present but
        // no view group, only the half and full types continue; for example, adType feed reports
        // an error and returns, while adType half renders and later goes to showOverlay. This
        // leaves every non-overlay type with a non-null group, which the unguarded group calls at
        // the end rely on.
        if (nativeFeedsData == null || adAllConfig.getViewGroup() == null) {
                if (nativeFeedsData == null || (adType!=Platform.adTyphalf&&adType!=Platform.adTypFull)) {
                    if (nativeListener != null) {
                        nativeListener.onError(Platform.adNotloaded, Platform.adNotloadedTip);
                    }

                    return;
                }
            }
        // Everything from here to the registration step matches buildFeedView, except that this
        // path uses the caller's adAllConfig in render.
        render(context, nativeFeedsData, adType,adAllConfig);
        if (nativeFeedsData.getMaterialType() == 0) {
            posterImage.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            Glide.with(context).load(nativeFeedsData.getImageUrl()).into(posterImage);
        } else {
            posterImage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            NMPlayerView nmApAdVideo = nativeFeedsData.getNmApAdVideo();
            nmApAdVideo.setVideoViewListener(new NativeVideoViewListener() {
                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoProgress(double v) {

                }

                @Override
                public void onVideoCompleted() {
                    if (nativeListener != null) {
                        nativeListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(int i) {

                }
            });
            nmApAdVideo.setVideoMute(adConfigSecondary.isVolume());
            videoContainer.removeAllViews();
            nmApAdVideo.show(videoContainer);
        }
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(clickMoreButton);
        if (nativeFeedsData.supportShake()) {
            nativeFeedsData.setShakeWidth(100);
            nativeFeedsData.setShakeHeight(150);
        }
        nativeFeedsData.registerJalmeTorViews((Activity) context, adContainer == null ? nativeAdContainer : adContainer, clickViews, new NativeAdEventListener() {
            @Override
            public void onAdClicked() {
                if (nativeListener != null) {
                    nativeListener.onAdClicked();
                }
            }

            @Override
            public void onAdExposure() {
                if (nativeListener != null) {
                    nativeListener.onAdExposure();
                }
            }

            @Override
            public void onAdExposureFailed(int i, String s) {
                if (nativeListener != null) {
                    nativeListener.onAdExposureFailed(i, s);
                }
            }

        });
        try {
            ViewParent adViewParent = adView.getParent();
            if (adViewParent instanceof ViewGroup) {
                ((ViewGroup) adViewParent).removeView(adView);
            }
        } catch (Exception e) {

        }
        // adView is placed in the host group straight after render. It stays there if
        // countDownView is null, because the type-specific placement at the end runs only inside
        // that check.
        if (adAllConfig.getViewGroup() != null) {
            adAllConfig.getViewGroup().removeAllViews();
            adAllConfig.getViewGroup().addView(adView);
        }
        // 按配置设置倒计时、关闭按钮和广告标识
        if (adConfigSecondary != null) {
            if (countDownView != null) {

                try {
                    int time = Integer.parseInt(adConfigSecondary.getDuration());
                    countDownView.setmTotalTime(time);
                } catch (Exception e) {

                }
                countDownView.setSizeLevel(adConfigSecondary.getBtnLevel());
                countDownView.startCountDown(adType);
                Log.e("showFeedJalmeTor", "showFeedJalmeTor  isVideo " + adType);
                if (showTimeText != null) {
                    showTimeText.setVisibility(View.GONE);
                }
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
            if (adConfigSecondary.getLogof() != null && adConfigSecondary.getLogof() != "" && (adConfigSecondary.getLogof()).contains(",")) {
                String[] locagofs = adConfigSecondary.getLogof().split(",");
                List<String> logofList = Arrays.asList(locagofs);
                if (logofList.contains(Platform.VISTA)) {
                    if (adInfoView != null) {
                        adInfoView.showLogo(true, "", Platform.VISTA, context);
                    } else {
                        showLogo(true, "", Platform.VISTA, context);
                    }
                } else {
                    if (adInfoView != null) {
                        adInfoView.showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                    } else {
                        showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                    }
                }
            } else {
                if (adInfoView != null) {
                    adInfoView.showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                } else {
                    showBitmapLogo(false, nativeFeedsData.getAdsLogoBitmap(), Platform.VISTA, context);
                }
            }

        }
        if (closeImage != null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With autoc "1" the close tap also empties the host group; in either case the
                    // listener is told onAdClosed.
                    if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {

                        if (adAllConfig != null) {
                            if (adAllConfig.getViewGroup() != null) {
                                adAllConfig.getViewGroup().removeAllViews();
                            }
                        }
                    }
                    if (nativeListener != null) {
                        nativeListener.onAdClosed();
                    }
                }
            });
        }
        if (countDownView != null) {
            countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                @Override
                public void onTick(int time) {
                    Log.e("countDownView", "time  " + time);
                    if (showTimeText != null) {
                        showTimeText.setText("广告剩余时间" + time + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    Log.e("countDownView", "onCountDownFinish");

                    // The close rules match buildFeedView's countdown end. In addition, autoc "1"
                    // empties the host group for splash and draw before the close decision is
                    // made.
                    if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                        if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                            if (adAllConfig != null) {
                                if (adAllConfig.getViewGroup() != null) {
                                    adAllConfig.getViewGroup().removeAllViews();
                                }
                            }
                        }

                        // A draw ad closes here only when closeFlag is "2". A splash ad always
                        // goes to the else branch and closes; a draw ad with a null flag does not
                        // close.
                        if (adConfigSecondary.getCloseFlag() != null && adType == Platform.adTypeDraw) {
                            if (TextUtils.equals(adConfigSecondary.getCloseFlag(), "2")) {
                                if (showTimeText != null) {
                                    showTimeText.setText("广告已结束");
                                }
                                if (nativeListener != null) {
                                    nativeListener.onAdClosed();
                                }

                            }
                        } else {
                            if (adType == Platform.adTypeSplash) {
                                if (nativeListener != null) {
                                    nativeListener.onAdClosed();
                                }
                            }

                        }

                    }
                }

                @Override
                public void onSkip() {
                    Log.e("countDownView", "onSkipClick");
                    // For splash and draw, a skip empties the host group only when autoc is "1";
                    // overlays are closed instead. Every type then reports onAdClosed.
                    if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                        if (TextUtils.equals(adConfigSecondary.getAutoc(), "1")) {
                            if (adAllConfig != null) {
                                if (adAllConfig.getViewGroup() != null) {
                                    adAllConfig.getViewGroup().removeAllViews();
                                }
                            }
                        }
                    } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                        closeOverlay();
                    }
                    if (nativeListener != null) {
                        nativeListener.onAdClosed();
                    }
                }

                @Override
                public void onPauseChanged(boolean b) {

                }
            });
            // For inline types the group is cleared, adView is detached and added back, leaving it
            // as the group's only child. For the half and full types it is detached and handed to
            // showOverlay. Because this runs only when countDownView is non-null, without a
            // countdown an overlay type never reaches showOverlay, and types outside both lists
            // keep the earlier placement.
            if (adType == Platform.adTypeDraw || adType == Platform.adTypeSplash || adType == Platform.adTypBanner || adType == Platform.adTypFeed|| adType == Platform.adTypeVidoeBumper) {
                adAllConfig.getViewGroup().removeAllViews();
                try {
                    ViewParent adViewParent = adView.getParent();
                    if (adViewParent instanceof ViewGroup) {
                        ((ViewGroup) adViewParent).removeView(adView);
                    }
                } catch (Exception e) {

                }
                adAllConfig.getViewGroup()
                        .addView(adView);
            } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
                try {
                    ViewParent adViewParent = adView.getParent();
                    if (adViewParent instanceof ViewGroup) {
                        ((ViewGroup) adViewParent).removeView(adView);
                    }
                } catch (Exception e) {

                }
                showOverlay(context, adView, adType);
            }
        }
    }

    /**
     * Applies the same readiness check, showAd call and error routing to splashListenerField as
     * showSplashAd.
     */
    public void showSplashNow(Context context) {
        if (adCallback != null&&splashAd != null && splashAd.getAdControllerProxy() != null && splashAd.getAdControllerProxy().isReady()) {
            splashAd.getAdControllerProxy().showAd();
        } else {
            if (splashListenerField != null){
                splashListenerField.onError(Platform.noMaterialObtained, Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * Shows the reward ad through its controller once it is ready, without using a view group.
     * Otherwise noMaterialObtained goes to rewardListener if one is set.
     */
    public void showRewardAd(Context context, AdAllConfig adAllConfig) {

        if (rewardAd != null && rewardAd.getAdControllerProxy() != null && rewardAd.getAdControllerProxy().isReady()) {
            rewardAd.getAdControllerProxy().showAd();
        } else {
            if (rewardListener != null){
                rewardListener.onError(Platform.noMaterialObtained, Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * Returns the cached draw ad without checking readiness; null before a draw load delivers one.
     */
    public TemplateAd peekDrawAd() {
        return drawAd;
    }

    /**
     * Returns the cached reward ad without checking readiness; null before a reward load delivers
     * one.
     */
    public TemplateAd peekRewardAd() {
        return rewardAd;
    }

    /**
     * Returns the native data from the last successful loadNativeFeed, or null if none has loaded.
     */
    public NativeFeedsData peekNativeFeedsData() {
        return nativeFeedsData;
    }
}
