/*
 * Wraps the AdGain SDK's splash, banner, interstitial, reward-video and native ad formats behind
 * one process-wide singleton. The singleton keeps the latest SDK object and caller callback for
 * each format. Each load method builds an AdRequest from an AdAllConfig (unit id, container size,
 * mute flag, extra options), reports onRequest, creates the SDK object with a listener that
 * forwards events, and calls loadAd. The matching show method checks readiness and otherwise
 * reports noMaterialObtained. A second path renders a native ad as a splash: loadFeedSplash stores
 * the type, config and listener and keeps the first loaded ad, and showSplash, createSplashView or
 * createFullSplashView then render it through the inherited renderer and route skip, finish and
 * close events to that listener. All state lives in public mutable fields shared across calls, so
 * each new load replaces the ad and callback of its format, and destroyAll tears down the SDK
 * objects that are still held.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adgain.sdk.api.AdError;
import com.adgain.sdk.api.AdGainImage;
import com.adgain.sdk.api.AdRequest;
import com.adgain.sdk.api.BannerAd;
import com.adgain.sdk.api.BannerAdListener;
import com.adgain.sdk.api.InterstitialAd;
import com.adgain.sdk.api.InterstitialAdListener;
import com.adgain.sdk.api.NativeAdData;
import com.adgain.sdk.api.NativeAdEventListener;
import com.adgain.sdk.api.NativeAdLoadListener;
import com.adgain.sdk.api.NativeUnifiedAd;
import com.adgain.sdk.api.RewardAd;
import com.adgain.sdk.api.RewardAdListener;
import com.adgain.sdk.api.SplashAd;
import com.adgain.sdk.api.SplashAdListener;
import com.bumptech.glide.Glide;
import com.mirerex.ad.adManager.NativeAdViewRenderer;
import com.mirerex.ad.utils.AdAllConfig;
import com.mirerex.ad.utils.Platform;
import com.mirerex.ad.utils.ViewGroupFactory;
import com.mirerex.ad.view.CountDownView;
import com.mirerex.ad.view.NativeFeedAdInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends NativeAdViewRenderer, which supplies the view fields used below (adView, countDownView,
 * showTimeText, closeImage, adInfoView, clickMoreButton, videoContainer, posterImage) and the
 * render, showLogo, setCloseSize, showOverlay and closeOverlay calls used on the feed-splash path;
 * none of these are declared in this class.
 */
public class UnifiedAdController extends NativeAdViewRenderer {

    // ==================== 单例实现 ====================
    public static volatile UnifiedAdController instance;
    public boolean pendingFlag = false;
    /**
     * Reset by loadBannerAd and set by the first onBannerAdShow, so the caller hears
     * onBannerAdShow at most once per load even when the SDK reports several showings.
     */
    public boolean bannerShown = false;   // Banner广告是否已展示标志

    // 获取单例
    public static UnifiedAdController getInstance() {
        // Double-checked locking: the outer check skips the lock once an instance exists, the
        // inner check stops two threads that both saw null from each creating one, and the
        // volatile field makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (UnifiedAdController.class) {
                if (instance == null) {
                    instance = new UnifiedAdController();
                }
            }
        }
        return instance;
    }

    // ==================== 广告实例存储 ====================
        public SplashAd splashAd;                    // 开屏广告
        public BannerAd bannerAd;                    // 横幅广告
        /**
         * nativeAd is held by loadNativeAd and nativeUnifiedAd by loadFeedSplash, so reloading the
         * feed splash destroys only nativeUnifiedAd and leaves the plain native request alone.
         */
        public NativeUnifiedAd nativeAd, nativeUnifiedAd;               // 原生广告
        public InterstitialAd interstitialAd;        // 插屏广告
        public RewardAd rewardAd;                     // 激励视频广告
        /**
         * feedAd is the first item from loadNativeAd and is used by getNativeFeedView, showFeedAd
         * and getNativeAdData; splashFeedAd is the first item from loadFeedSplash and is used by
         * the splash rendering methods and getFeedAd.
         */
        public NativeAdData feedAd,splashFeedAd;
        //---------------------回调管理-----------------------------
        public BannerCallback bannerCallback;
        /**
         * Each callback field holds the caller passed to the most recent load of its format. The
         * reward, interstitial, banner and native listeners read these fields when an event
         * arrives, so a newer load redirects the events of any older ad that is still alive.
         */
        public InterstitialCallback interstitialCallback;
        public NativeCallback nativeCallback;
        public RewardCallback rewardCallback;
        public SplashCallback splashCallback;
        /**
         * Receives every feed-splash event (request, load result, exposure, click, close, video
         * completion, render error); set by loadFeedSplash and read at event time by the listeners
         * the rendering methods install.
         */
        public  AdProviderApi splashListener;
    /**
     * adConfig2 and adType are stored by loadFeedSplash and read later by showSplash and its
     * listeners, so they describe the last feed-splash load; createSplashView and
     * createFullSplashView take their own adType argument but still read adConfig2.
     */
    public AdAllConfig adConfig2;
    public int adType;

    /**
     * Builds the feed-splash view without attaching it. It renders splashFeedAd into a fresh
     * AdAllConfig whose container comes from ViewGroupFactory, applies adConfig2, wires close and
     * countdown to splashListener, and returns the inherited adView, or null when no ad has
     * loaded. The adType parameter shadows the field, so the countdown listener below tests the
     * argument passed here.
     */
    public View createSplashView(int adType, Context context) {
        AdAllConfig config = new AdAllConfig();
        config.setViewGroup(ViewGroupFactory.createViewGroup(context));
        // The factory container is checked first, so the adTyphalf and adTypFull alternatives only
        // matter when the factory returns null; a null splashFeedAd (no successful loadFeedSplash
        // yet) makes the method return null.
        if (splashFeedAd != null && (config.getViewGroup() != null || adType == Platform.adTyphalf|| adType == Platform.adTypFull)) {
            // 渲染 feed 广告内容
            render(context, splashFeedAd, adType,config);
            // bindFeedAdView reads the inherited adView, clickMoreButton, videoContainer and
            // posterImage fields, so it is called after render.
            bindFeedAdView(context, splashFeedAd);
            if(adConfig2 != null) {
                if(countDownView != null) {
                    // The configured duration is parsed as an int, e.g. "5" gives a total of 5; a
                    // null or non-numeric value such as "5s" throws inside the try, setmTotalTime
                    // is skipped, and the countdown still starts below.
                    try{
                        int duration = Integer.parseInt(adConfig2.getDuration());
                        countDownView.setmTotalTime(duration);
                    }catch (Exception ex){

                    }
                    countDownView.setSizeLevel(adConfig2.getBtnLevel());
                    countDownView.startCountDown(adType);
                    // closeFlag picks which countdown element is visible: "1" shows the countdown
                    // button and hides the time text, "2" does the reverse, "3" hides both, and
                    // any other non-null value behaves like "2"; a null flag leaves both
                    // visibilities as render left them.
                    if(adConfig2.getCloseFlag()!=null){
                        if(TextUtils.equals(adConfig2.getCloseFlag(),"1")){
                            countDownView.setVisibility(View.VISIBLE);
                            if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                        }else if(TextUtils.equals(adConfig2.getCloseFlag(),"2")){
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null)showTimeText.setVisibility(View.VISIBLE);
                        }else if(TextUtils.equals(adConfig2.getCloseFlag(),"3")){
                            if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                            if (countDownView != null)countDownView.setVisibility(View.GONE);
                        }else {
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null)showTimeText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The same button level sizes both the countdown view and the close control.
                setCloseSize(adConfig2.getBtnLevel());
                // A logo list containing a comma is split and searched, e.g. "a,b" becomes
                // ["a","b"]; if it contains Platform.TencentString the logo is shown with flag
                // true, otherwise false, both with an empty first label. A null, empty or
                // comma-free value, even a single matching entry, takes the last branch, which
                // passes Platform.AdGain as the label.
                if(adConfig2.getLogof() !=null && adConfig2.getLogof() !="" && adConfig2.getLogof().contains(",") ){
                    List<String> stringList = Arrays.asList(adConfig2.getLogof().split(","));
                    if (stringList.contains(Platform.TencentString)){
                        if(adInfoView !=null){
                            adInfoView.showLogo(true,"", Platform.AdGain,context);
                        }else {
                            showLogo(true,"", Platform.AdGain,context);
                        }
                    }else {
                        if(adInfoView !=null){
                            adInfoView.showLogo(false,"", Platform.AdGain,context);
                        }else {
                            showLogo(false,"", Platform.AdGain,context);
                        }
                    }
                }else {
                    if(adInfoView !=null){
                        adInfoView.showLogo(false, Platform.AdGain, Platform.AdGain,context);
                    }else {
                        showLogo(false, Platform.AdGain, Platform.AdGain,context);
                    }
                }
            }

            // The close image only reports close(true) to splashListener; removing the view is
            // left to that listener.
            if(closeImage !=null){
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (splashListener != null) {
                            splashListener.onSplashAdClose(true);
                        }
                    }
                });
            }
            if (countDownView != null) {
                // In this variant onTick leaves showTimeText unchanged, and onFinish acts only
                // when the adType argument is adTypeSplash, marking the text as ended and
                // reporting close(true).
                countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                    @Override
                    public void onSkip() {
                        if (splashListener != null) {
                            splashListener.onSplashAdClose(true);
                        }
                    }

                    @Override
                    public void onTick(int seconds) {
                    }
                    @Override
                    public void onPauseChanged(boolean paused) {
                    }

                    @Override
                    public void onFinish() {
                        Log.e("countDownView", "onCountDownFinish");
                        if (adType == Platform.adTypeSplash) {
                            if (showTimeText != null) {
                                showTimeText.setText("广告已结束");
                            }
                            if (splashListener != null) {
                                splashListener.onSplashAdClose(true);
                            }
                        }
                    }
                });
            }
            // adView is the inherited root the render call filled; the caller must attach it.
            return adView;
        } else {
            return null;
        }
    }
    /**
     * 显示信息流开屏广告
     */
    public void showSplash(Context context, AdAllConfig config) {
        // Renders splashFeedAd into the caller's container or an overlay, using the adType and
        // adConfig2 stored by the last loadFeedSplash. Without a loaded ad, or without a container
        // for a non-overlay type, it returns with no callback at all.
        if (splashFeedAd != null && (config.getViewGroup() != null || adType == Platform.adTyphalf|| adType == Platform.adTypFull)) {
            // 渲染 feed 广告内容
            render(context, splashFeedAd, adType,config);
            bindFeedAdView(context, splashFeedAd);
            if(adConfig2 != null) {
                if(countDownView != null) {
                    try{
                        int duration = Integer.parseInt(adConfig2.getDuration());
                        countDownView.setmTotalTime(duration);
                    }catch (Exception ex){
                    }
                    countDownView.setSizeLevel(adConfig2.getBtnLevel());
                    countDownView.startCountDown(adType);
                    // Unlike createSplashView, the time text is hidden right after the countdown
                    // starts, so with a null closeFlag the remaining-time text stays hidden.
                    if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                    if(adConfig2.getCloseFlag()!=null){
                        if(TextUtils.equals(adConfig2.getCloseFlag(),"1")){
                            countDownView.setVisibility(View.VISIBLE);
                            if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                        }else if(TextUtils.equals(adConfig2.getCloseFlag(),"2")){
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null)showTimeText.setVisibility(View.VISIBLE);
                        }else if(TextUtils.equals(adConfig2.getCloseFlag(),"3")){
                            if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                            if (countDownView != null)countDownView.setVisibility(View.GONE);
                        }else {
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null)showTimeText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                setCloseSize(adConfig2.getBtnLevel());
                if(adConfig2.getLogof() !=null && adConfig2.getLogof() !="" && adConfig2.getLogof().contains(",") ){
                    List<String> stringList = Arrays.asList(adConfig2.getLogof().split(","));
                    if (stringList.contains(Platform.TencentString)){
                        if(adInfoView !=null){
                            adInfoView.showLogo(true,"", Platform.AdGain,context);
                        }else {
                            showLogo(true,"", Platform.AdGain,context);
                        }
                    }else {
                        if(adInfoView !=null){
                            adInfoView.showLogo(false,"", Platform.AdGain,context);
                        }else {
                            showLogo(false,"", Platform.AdGain,context);
                        }
                    }
                }else {
                    if(adInfoView !=null){
                        adInfoView.showLogo(false, Platform.AdGain, Platform.AdGain,context);
                    }else {
                        showLogo(false, Platform.AdGain, Platform.AdGain,context);
                    }
                }
            }
            if(closeImage !=null){
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (splashListener != null) {
                            splashListener.onSplashAdClose(true);
                        }
                    }
                });
            }
            if (countDownView != null) {
                // adType inside these callbacks is the field, read when the event fires, so a
                // later loadFeedSplash with another type changes how a countdown that is still
                // running ends.
                countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                    @Override
                    public void onSkip() {
                        Log.e("countDownView", "onSkipClick");
                        // Splash and draw types clear the caller's container only when
                        // adConfig2.getAutoc() is "1"; half and full types close the overlay
                        // instead; every type then reports close(true).
                        if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                            if(TextUtils.equals(adConfig2.getAutoc(),"1")){
                                if(config != null && config.getViewGroup() != null){
                                    config.getViewGroup().removeAllViews();
                                }
                            }
                        }else if(adType == Platform.adTyphalf || adType == Platform.adTypFull){
                            closeOverlay();
                        }
                        if (splashListener != null) {
                            splashListener.onSplashAdClose(true);
                        }
                    }

                    @Override
                    public void onTick(int seconds) {
                        if (showTimeText != null) {
                            // Example: a tick of 3 shows 广告剩余时间3秒.
                            showTimeText.setText("广告剩余时间"+seconds+"秒");
                        }
                    }
                    @Override
                    public void onPauseChanged(boolean paused) {
                    }

                    @Override
                    public void onFinish() {
                        Log.e("countDownView", "onCountDownFinish");
                        // Only splash and draw react to the end of the countdown. For draw with a
                        // non-null closeFlag, close is reported only when the flag is "2", so a
                        // draw with flag "1" reports no close here. A draw with a null flag drops
                        // into the splash branch, which does not match, so it reports nothing
                        // either; splash always reports close(true).
                        if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                            if(TextUtils.equals(adConfig2.getAutoc(),"1")){
                                if(config != null && config.getViewGroup() != null){
                                    config.getViewGroup().removeAllViews();
                                }
                            }
                            if(adConfig2.getCloseFlag() !=null && adType == Platform.adTypeDraw){
                                if(TextUtils.equals(adConfig2.getCloseFlag(),"2")){
                                    if (showTimeText != null) {
                                        showTimeText.setText("广告已结束");
                                    }
                                    if (splashListener != null) {
                                        splashListener.onSplashAdClose(true);
                                    }
                                }
                            }else if(adType ==Platform.adTypeSplash){
                                if (splashListener != null) {
                                    splashListener.onSplashAdClose(true);
                                }
                            }
                        }
                    }
                });
            }
            // Inline types replace the container's children with adView; half and full types go to
            // an overlay through showOverlay; any other adType is rendered and bound but attached
            // nowhere.
            if (adType == Platform.adTypeDraw || adType == Platform.adTypeSplash|| adType == Platform.adTypBanner || adType == Platform.adTypFeed || adType == Platform.adTypeVidoeBumper) {
                config.getViewGroup().removeAllViews();
                config.getViewGroup().addView(adView);
            }else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
              showOverlay(context,adView,adType);
            }
        }
    }

    /**
     * 获取信息流广告View（需在回调后调用）
     */
    public View getNativeFeedView() {
        // Requires a successful loadNativeAd first, since only that call sets feedAd. Each call
        // replaces both listeners on the ad, routes events to the current nativeCallback, and
        // reports video errors through onAdRenderFail.
        if (feedAd != null){
            feedAd.setNativeAdEventListener(new NativeAdEventListener() {
                @Override
                public void onAdClicked() {
                    if(nativeCallback !=null){
                        nativeCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdExposed() {
                    if(nativeCallback !=null){
                        nativeCallback.onAdExposed();
                    }
                }

                @Override
                public void onAdRenderFail(AdError adError) {
                    if(nativeCallback !=null){
                        nativeCallback.onAdRenderFail(adError);
                    }
                }
            });
            feedAd.setNativeAdMediaListener(new NativeAdData.NativeAdMediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {
                    if(nativeCallback !=null){
                        nativeCallback.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if(nativeCallback !=null){
                        nativeCallback.onAdRenderFail(adError);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if(nativeCallback !=null){
                        nativeCallback.onVideoLoad();
                    }
                }
            });
            // Returns the feed view supplied by the SDK; the caller attaches it, unlike
            // showFeedAd, which adds it to a container itself.
            return feedAd.getFeedView();
        }else {
            return null;
        }
     }

    // ==================== 广告加载方法 ====================
    /**
     * 加载激励视频广告
     */
    public void loadRewardAd(Context context,AdAllConfig config, RewardCallback callback) {
        // callback must not be null, because onRequest is called on it directly and the listener
        // below reads this field for every event.
        this.rewardCallback = callback;
        // getMapReward is copied by buildExtOption and passed as the SDK extra options; isVolume
        // is passed to setVideoMute.
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .setExtOption(buildExtOption(config.getMapReward()))
                .setVideoMute(config.isVolume())
                .build();

        rewardCallback.onRequest();
        // Only one reward ad is kept: the previous one is destroyed and dropped before the new one
        // replaces it.
        if (rewardAd != null) {
            rewardAd.destroyAd();
            rewardAd = null;
        }
        // Every SDK event is forwarded one-to-one to the callback method of the same name.
        rewardAd = new RewardAd(request, new RewardAdListener() {
            @Override
            public void onRewardAdShow() {
                rewardCallback.onRewardAdShow();
            }

            @Override
            public void onRewardAdShowError(AdError adError) {
                rewardCallback.onRewardAdShowError(adError);
            }

            @Override
            public void onRewardAdClick() {
                rewardCallback.onRewardAdClick();
            }

            @Override
            public void onRewardAdClosed() {
                rewardCallback.onRewardAdClosed();
            }

            @Override
            public void onRewardAdPlayStart() {
                rewardCallback.onRewardAdPlayStart();
            }

            @Override
            public void onRewardAdPlayEnd() {
                rewardCallback.onRewardAdPlayEnd();
            }

            @Override
            public void onRewardAdLoadSuccess() {
                rewardCallback.onRewardAdLoadSuccess();
            }

            @Override
            public void onRewardAdLoadError(AdError adError) {
                rewardCallback.onRewardAdLoadError( adError);
            }

            @Override
            public void onRewardAdLoadCached() {
                rewardCallback.onRewardAdLoadCached();
            }

            @Override
            public void onRewardVerify() {
                rewardCallback.onRewardVerify();
            }

            @Override
            public void onAdSkip() {
                rewardCallback.onAdSkip();
            }
        });
        // The listener is given at construction, so events raised during this load already reach
        // it.
        rewardAd.loadAd();
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Context context, AdAllConfig config, InterstitialCallback callback) {
        // Same request flow as the reward ad but with only the unit id; unlike loadRewardAd, the
        // previous interstitialAd is replaced without a destroyAd call.
        this.interstitialCallback =  callback;
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .build();
        interstitialCallback.onRequest();
        interstitialAd = new InterstitialAd(request, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdShow() {
                interstitialCallback.onInterstitialAdShow();
            }

            @Override
            public void onInterstitialAdShowError(AdError adError) {
                interstitialCallback.onInterstitialAdShowError(adError);
            }

            @Override
            public void onInterstitialAdClick() {
                interstitialCallback.onInterstitialAdClick();
            }

            @Override
            public void onInterstitialAdClosed() {
                interstitialCallback.onInterstitialAdClosed();
            }

            // The SDK's load-success event is swallowed; the caller's onInterstitialAdLoadSuccess
            // is sent from onInterstitialAdLoadCached instead, just before
            // onInterstitialAdLoadCached, so callers see success only once the ad is cached.
            @Override
            public void onInterstitialAdLoadSuccess() {
            }

            @Override
            public void onInterstitialAdLoadError(AdError adError) {
                interstitialCallback.onInterstitialAdLoadError(adError);
            }

            @Override
            public void onInterstitialAdPlayEnd() {
                interstitialCallback.onInterstitialAdPlayEnd();
            }

            @Override
            public void onInterstitialAdLoadCached() {
                interstitialCallback.onInterstitialAdLoadSuccess();
                interstitialCallback.onInterstitialAdLoadCached();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * 显示开屏广告
     */
    public void showSplashAd(Context context, AdAllConfig config) {
        // Shows the SDK splash in the caller's container only when a loaded ad reports isReady; a
        // missing ad and a not-ready ad both report noMaterialObtained through splashCallback, if
        // one is set.
        if(splashAd !=null){
            if(splashAd.isReady()){
                splashAd.showAd(config.getViewGroup());
            }else {
                if(splashCallback !=null){
                    splashCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
                }
            }
        }else {
            if(splashCallback !=null){
                splashCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAd(Context context,AdAllConfig config, NativeCallback callback) {
        // The container's layout params must already be set, because the request size is read from
        // them before loading.
        this.nativeCallback = callback;
        // A width or height of -1 (MATCH_PARENT) is replaced by the container's measured size,
        // e.g. MATCH_PARENT on a 1080 px wide container requests 1080; any other value, including
        // WRAP_CONTENT (-2) or a fixed 300, is passed as it stands.
        int adWidth = config.getViewGroup().getLayoutParams().width == -1 ? config.getViewGroup().getWidth() : config.getViewGroup().getLayoutParams().width;
        int adHeight = config.getViewGroup().getLayoutParams().height == -1 ? config.getViewGroup().getHeight() : config.getViewGroup().getLayoutParams().height;
        Map<String, Object>  adprams = new HashMap<>();
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .setWidth(adWidth)
                .setHeight(adHeight)
                .build();

        nativeCallback.onRequest();
        nativeAd = new NativeUnifiedAd(request, new NativeAdLoadListener() {
            @Override
            public void onAdLoad(List<NativeAdData> list) {
                // Only the first item is kept in feedAd for later display, but the whole list is
                // forwarded; a null or empty list reports getAdError instead of onAdLoad.
                if (list != null && list.size() > 0) {
                    feedAd = list.get(0);
                    nativeCallback.onAdLoad(list);
                } else {
                    nativeCallback.onError(Platform.getAdError,Platform.getAdErrorTip);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                nativeCallback.onAdError(adError);
            }
        });
        nativeAd.loadAd();
    }

    // ==================== 广告展示方法 ====================
    /**
     * 显示激励视频广告
     */
    public void showRewardAd(Context context, AdAllConfig config) {
        // context must be an Activity; it is cast for showAd, so any other Context type throws
        // ClassCastException.
        if (rewardAd != null && rewardAd.isReady()) {
            rewardAd.showAd((Activity) context);
        }else {
            if(rewardCallback !=null){
                rewardCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * 加载横幅广告
     */
    public void loadBannerAd(Context context,AdAllConfig config, BannerCallback callback) {
        //重置Banner广告已展示标志，确保每个Banner广告实例都能正确回调
        bannerShown = false;
        this.bannerCallback = callback;
        // 销毁旧实例
        if(bannerAd !=null){
            // The old banner is destroyed, but the field still refers to it until the new BannerAd
            // is assigned below.
            bannerAd.destroyAd();
        }
        // Same MATCH_PARENT size rule as in loadNativeAd.
        int adWidth = config.getViewGroup().getLayoutParams().width == -1? config.getViewGroup().getWidth(): config.getViewGroup().getLayoutParams().width;
        int adHeight = config.getViewGroup().getLayoutParams().height == -1 ? config.getViewGroup().getHeight() :  config.getViewGroup().getLayoutParams().height;
        bannerCallback.onRequest();
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .setWidth(adWidth)
                .setHeight(adHeight)
                .build();
        bannerAd = new BannerAd(request, new BannerAdListener() {
            @Override
            public void onBannerAdShow() {
                //只在第一次调用时回调
                if (!bannerShown) {
                    bannerShown = true;
                    bannerCallback.onBannerAdShow();
                }
            }

            @Override
            public void onBannerAdShowError(AdError adError) {
                bannerCallback.onBannerAdShowError(adError);
            }

            @Override
            public void onBannerAdClick() {
                bannerCallback.onBannerAdClick();
            }

            @Override
            public void onBannerAdClosed() {
                // Clearing the container is wrapped in a try, so an exception from the view
                // removal still lets onBannerAdClosed reach the caller.
                try{
                    if(config !=null && config.getViewGroup() !=null){
                        config.getViewGroup().removeAllViews();
                    }
                }catch (Exception ex){

                }
                bannerCallback.onBannerAdClosed();
            }

            @Override
            public void onBannerAdLoadSuccess() {
                bannerCallback.onBannerAdLoadSuccess();
            }

            @Override
            public void onBannerAdLoadError(AdError adError) {
                bannerCallback.onBannerAdLoadError(adError);
            }
        },true,false);
        bannerAd.loadAd();
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitialAd(Context context,AdAllConfig config,InterstitialCallback callback) {
        // Same steps as loadInterstitialAd: it stores the callback, replaces interstitialAd and
        // starts loading, and load success is reported only from the cached event.
        this.interstitialCallback = callback;
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .build();
        interstitialCallback.onRequest();
        interstitialAd = new InterstitialAd(request, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdShow() {
                interstitialCallback.onInterstitialAdShow();
            }

            @Override
            public void onInterstitialAdShowError(AdError adError) {
                interstitialCallback.onInterstitialAdShowError(adError);
            }

            @Override
            public void onInterstitialAdClick() {
                interstitialCallback.onInterstitialAdClick();
            }

            @Override
            public void onInterstitialAdClosed() {
                interstitialCallback.onInterstitialAdClosed();
            }

            @Override
            public void onInterstitialAdLoadSuccess() {
            }

            @Override
            public void onInterstitialAdLoadError(AdError adError) {
                interstitialCallback.onInterstitialAdLoadError(adError);
            }

            @Override
            public void onInterstitialAdPlayEnd() {
                interstitialCallback.onInterstitialAdPlayEnd();
            }

            @Override
            public void onInterstitialAdLoadCached() {
                interstitialCallback.onInterstitialAdLoadSuccess();
                interstitialCallback.onInterstitialAdLoadCached();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad from loadNativeAd by replacing the container's children with its feed view,
     * then installs the same event and media listeners as getNativeFeedView. Without a loaded ad
     * or a feed view it reports noMaterialObtained.
     */
    public void showFeedAd(Context context, AdAllConfig config) {
        // 当广告对象已准备且包含可渲染 view 时渲染
        if (feedAd != null && feedAd.getFeedView() != null) {
            config.getViewGroup().removeAllViews();
            config.getViewGroup().addView(feedAd.getFeedView());
            feedAd.setNativeAdEventListener(new NativeAdEventListener() {
                @Override
                public void onAdClicked() {
                    if(nativeCallback !=null){
                        nativeCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdExposed() {
                    if(nativeCallback !=null){
                        nativeCallback.onAdExposed();
                    }
                }

                @Override
                public void onAdRenderFail(AdError adError) {
                    if(nativeCallback !=null){
                        nativeCallback.onAdRenderFail(adError);
                    }
                }
            });
            feedAd.setNativeAdMediaListener(new NativeAdData.NativeAdMediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {
                    if(nativeCallback !=null){
                        nativeCallback.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if(nativeCallback !=null){
                        nativeCallback.onAdRenderFail(adError);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if(nativeCallback !=null){
                        nativeCallback.onVideoLoad();
                    }
                }
            });
        }else {
            if(nativeCallback !=null){
                nativeCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * Same readiness check and Activity cast as showInterstitialAd.
     */
    public void showPreloadedInterstitial(Context context, AdAllConfig config) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd((Activity) context);
        } else {
            if(interstitialCallback !=null){
                interstitialCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * Returns null until loadBannerAd has run.
     */
    public View getBannerView(){
        if(bannerAd!=null){
            return bannerAd.getBannerView();
        }else {
            return null;
        }
    }

    /**
     * 显示横幅广告
     */
    public void showBannerAd(Context context, AdAllConfig config) {
        // Needs isReady. The banner view is appended without clearing the container first, unlike
        // showFeedAd, and a ready ad with a null view is skipped with no callback.
        if (bannerAd != null && bannerAd.isReady()) {
            View bannerView = bannerAd.getBannerView();
            if (bannerView != null) {
                config.getViewGroup().addView(bannerView);
            }
        } else {
            if(bannerCallback !=null){
                bannerCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(Context context,AdAllConfig config, SplashCallback callback) {

        this.splashCallback = callback;

        // Same MATCH_PARENT size rule as loadNativeAd; the mute flag comes from config, and the
        // timeout is passed to the SplashAd constructor below.
        int adWidth = config.getViewGroup().getLayoutParams().width== -1? config.getViewGroup().getWidth() :config.getViewGroup().getLayoutParams().width;
        int adHeight = config.getViewGroup().getLayoutParams().height== -1?config.getViewGroup().getHeight():config.getViewGroup().getLayoutParams().height;
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .setWidth(adWidth)
                .setHeight(adHeight)
                .setVideoMute(config.isVolume())
                .build();
        splashCallback.onRequest();
        // This listener forwards to the callback argument rather than the splashCallback field, so
        // a later loadSplashAd changes where showSplashAd sends its errors but not where this ad's
        // own events go.
        splashAd = new SplashAd(request, new SplashAdListener() {
            @Override
            public void onSplashAdShow() {
                callback.onSplashAdShow();
            }

            @Override
            public void onSplashAdShowError(AdError adError) {
                callback.onSplashAdShowError(adError);
            }

            @Override
            public void onSplashAdClick() {
                callback.onSplashAdClick();
            }

            @Override
            public void onSplashAdClose(boolean isTimeOut) {
                callback.onSplashAdClose(isTimeOut);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                callback.onSplashAdLoadFail(adError);
            }

            @Override
            public void onAdLoadSuccess() {
                callback.onAdLoadSuccess();
            }

            @Override
            public void onAdCacheSuccess() {
                callback.onAdCacheSuccess();
            }
        },config.getTimeout());
        splashAd.loadAd();
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    /**
     * Returns splashFeedAd, the feed-splash ad, not the feedAd from loadNativeAd; getNativeAdData
     * returns that one.
     */
    public NativeAdData getFeedAd() {
        return splashFeedAd;
    }

    /**
     * 创建铺满父布局的信息流开屏View
     */
    public View createFullSplashView(int adType, Context context) {
        // Same as createSplashView except that the container fills its parent, ticks update the
        // remaining-time text, and onFinish also closes for the draw type.
        AdAllConfig config = new AdAllConfig();
        config.setViewGroup(ViewGroupFactory.createViewGroupMatchAll(context));
        if (splashFeedAd != null && (config.getViewGroup() != null || adType == Platform.adTyphalf|| adType == Platform.adTypFull)) {
            // 渲染 feed 广告内容
            render(context, splashFeedAd, adType,config);
            bindFeedAdView(context, splashFeedAd);
            if(adConfig2 != null) {
                if(countDownView != null) {
                    try{
                        int duration = Integer.parseInt(adConfig2.getDuration());
                        countDownView.setmTotalTime(duration);
                    }catch (Exception ex){

                    }
                    countDownView.setSizeLevel(adConfig2.getBtnLevel());
                    countDownView.startCountDown(adType);
                    if(adConfig2.getCloseFlag()!=null){
                        if(TextUtils.equals(adConfig2.getCloseFlag(),"1")){
                            countDownView.setVisibility(View.VISIBLE);
                            if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                        }else if(TextUtils.equals(adConfig2.getCloseFlag(),"2")){
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null)showTimeText.setVisibility(View.VISIBLE);
                        }else if(TextUtils.equals(adConfig2.getCloseFlag(),"3")){
                            if (showTimeText != null)showTimeText.setVisibility(View.GONE);
                            if (countDownView != null)countDownView.setVisibility(View.GONE);
                        }else {
                            countDownView.setVisibility(View.GONE);
                            if (showTimeText != null)showTimeText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                setCloseSize(adConfig2.getBtnLevel());
                if(adConfig2.getLogof() !=null && adConfig2.getLogof() !="" && adConfig2.getLogof().contains(",") ){
                    List<String> stringList = Arrays.asList(adConfig2.getLogof().split(","));
                    if (stringList.contains(Platform.TencentString)){
                        if(adInfoView !=null){
                            adInfoView.showLogo(true,"", Platform.AdGain,context);
                        }else {
                            showLogo(true,"", Platform.AdGain,context);
                        }
                    }else {
                        if(adInfoView !=null){
                            adInfoView.showLogo(false,"", Platform.AdGain,context);
                        }else {
                            showLogo(false,"", Platform.AdGain,context);
                        }
                    }
                }else {
                    if(adInfoView !=null){
                        adInfoView.showLogo(false, Platform.AdGain, Platform.AdGain,context);
                    }else {
                        showLogo(false, Platform.AdGain, Platform.AdGain,context);
                    }
                }
            }

            if(closeImage !=null){
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (splashListener != null) {
                            splashListener.onSplashAdClose(true);
                        }
                    }
                });
            }
            if (countDownView != null) {
                countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                    @Override
                    public void onSkip() {
                        if (splashListener != null) {
                            splashListener.onSplashAdClose(true);
                        }
                    }

                    @Override
                    public void onTick(int seconds) {
                        if (showTimeText != null) {
                            showTimeText.setText("广告剩余时间"+seconds+"秒");
                        }
                    }
                    @Override
                    public void onPauseChanged(boolean paused) {
                    }

                    @Override
                    public void onFinish() {
                        Log.e("countDownView", "onCountDownFinish");
                        if (adType == Platform.adTypeSplash || adType == Platform.adTypeDraw) {
                            if (showTimeText != null) {
                                showTimeText.setText("广告已结束");
                            }
                            if (splashListener != null) {
                                splashListener.onSplashAdClose(true);
                            }
                        }
                    }
                });
            }
            return adView;
        } else {
            return null;
        }
    }

    /**
     * Sizes a feed slot at a 6.4 to 1 aspect ratio, centred horizontally. A positive container
     * height wins: height 100 gives width round(640.0) = 640. Otherwise width comes from the
     * layout params, or from the measured width when they say MATCH_PARENT and the container has
     * been laid out: 1080 gives height round(168.75) = 169. An unmeasured MATCH_PARENT container
     * keeps width -1 and gets height round(-0.156) = 0.
     */
    public final FrameLayout.LayoutParams createFeedLayoutParams(ViewGroup container, Activity activity) {
        if (container.getLayoutParams().height > 0) {
            int height = container.getLayoutParams().height;
            int width = Math.round(height * 6.4F);
            return new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
        }
        new Point();
        int width = container.getLayoutParams().width;
        if (width == FrameLayout.LayoutParams.MATCH_PARENT && container.getWidth() != 0) {
            width = container.getWidth();
        }
        int height = Math.round(width / 6.4F);
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Registers adView for impressions and clickMoreButton as the only click target, routing
     * exposure, click and render failure to splashListener as show, click and error, then shows
     * either the video container or the poster depending on the pattern type.
     */
    public final void bindFeedAdView(Context context, NativeAdData ad) {
        List<View> clickViews = new ArrayList<>();
        final int adPatternType = ad.getAdPatternType();
        clickViews.add(clickMoreButton);
        ad.bindViewForInteraction(adView, clickViews, new NativeAdEventListener() {
            @Override
            public void onAdExposed() {
                Log.e("initFeedSplash", "onAdExposed ");
                if (splashListener != null) {
                    splashListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                Log.e("initFeedSplash", "onAdClicked ");
                if (splashListener != null) {
                    splashListener.onSplashAdClick();
                }
            }

            @Override
            public void onAdRenderFail(AdError adError) {
                Log.e("initFeedSplash", "onAdRenderFail " + adError.getErrorCode() + adError.getMessage());
                if (splashListener != null) {
                    splashListener.onError(adError.getErrorCode(), adError.getMessage());
                }
            }
        });

         // 类型 2 为视频素材
         if(adPatternType == 2) {
            videoContainer.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            // bindMediaView is posted to the container's message queue, so it runs on a later pass
            // of the UI thread instead of inside this call.
            videoContainer.post(new Runnable() {
                @Override
                public void run() {
                    ad.bindMediaView(videoContainer, new NativeAdData.NativeAdMediaListener() {
                         @Override
                        public void onVideoStart() {
                    }
                        @Override
                        public void onVideoPause() {
                    }
                        @Override
                        public void onVideoResume() {
                    }
                        @Override
                        public void onVideoCompleted() {
                        // Only video completion is forwarded; the other media events are ignored.
                        if (splashListener != null) {
                            splashListener.onVideoCompleted();
                        }
                    }
                        @Override
                        public void onVideoError(AdError error) {
                    }
                         @Override
                    public void onVideoLoad() {
                    }
                    });
                }
            });
        } else {
            videoContainer.setVisibility(View.GONE);
            posterImage.setVisibility(View.VISIBLE);
            // Only the first image is loaded, after a cast to AdGainImage; with no images the
            // poster is made visible but nothing is loaded into it.
            if(ad.getImageList() != null && ad.getImageList().size()>0) {
                posterImage.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).load(((AdGainImage) ad.getImageList().get(0)).imageUrl).into(posterImage);
                    }
                });
            }
        }
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(Context context, AdAllConfig config) {
        // Shows only a ready interstitial, casting context to Activity as showRewardAd does;
        // otherwise it reports noMaterialObtained.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd((Activity) context);
        }else {
            if(interstitialCallback !=null){
                interstitialCallback.onError(Platform.noMaterialObtained,Platform.noMaterialObtainedTip);
            }
        }
    }

    /**
     * Starts the feed-splash flow, which must run before showSplash, createSplashView or
     * createFullSplashView. Any open overlay is closed, adType, config and listener are stored for
     * those methods, the previous nativeUnifiedAd is destroyed, and a native load is started whose
     * first result becomes splashFeedAd.
     */
    public void loadFeedSplash(int adType,Context context,AdAllConfig config, AdProviderApi listener) {
        closeOverlay();
        this.adType = adType;
        adConfig2 = config;
        splashListener = listener;
        // listener must not be null; onRequest is sent to it before the request is built.
        listener.onRequest();
        Map<String, Object>  adprams = new HashMap<>();
        AdRequest request = new AdRequest.Builder()
                .setCodeId(config.getAdUnitId())
                .setExtOption(adprams)
                .build();
        if(nativeUnifiedAd !=null){
            nativeUnifiedAd.destroyAd();
            nativeUnifiedAd = null;
        }
        if(nativeUnifiedAd == null) {
            nativeUnifiedAd = new NativeUnifiedAd(request, new NativeAdLoadListener() {
                @Override
                public void onAdLoad(List<NativeAdData> list) {
                    if (list != null && list.size() != 0) {
                        Log.e("initFeedSplash", "onAdLoad " + list.size());
                        // splashFeedAd is not cleared when a load starts, so until a reload
                        // succeeds the previous ad stays in place for the rendering methods.
                        splashFeedAd =list.get(0);
                        // The SDK's own close view is turned off; closing goes through closeImage
                        // and the countdown that the rendering methods set up.
                        splashFeedAd.showCloseView(false);
                        splashListener.onAdLoadSuccess();
                    } else {
                        Log.e("initFeedSplash", "AdError.ERROR_AD_LOAD_FAIL_LOADING ");
                        // An empty result is reported through the same onSplashAdLoadFail path as
                        // an SDK error, using ERROR_AD_LOAD_FAIL_LOADING.
                        splashListener.onSplashAdLoadFail(AdError.ERROR_AD_LOAD_FAIL_LOADING);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    Log.e("initFeedSplash", "AdError " + adError.getErrorCode() +"  "+ adError.getMessage());
                    splashListener.onSplashAdLoadFail(adError);
                }
            });
        }
        nativeUnifiedAd.loadAd();
    }


    // ==================== Getter方法 ====================
        public SplashAd getSplashAd() {
            return splashAd;
        }

    /**
     * 获取广告对象
     */

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public RewardAd getRewardAd() {
        return rewardAd;
    }

    public NativeUnifiedAd getNativeUnifiedAd() {
        return nativeUnifiedAd;
    }

    public NativeAdData getNativeAdData() {
        return feedAd;
    }

    // ==================== 工具方法 ====================
    public final Map<String, Object> buildExtOption(HashMap<String, String> params) {
        // Copies the String map into a new Object-valued map for setExtOption, so later changes to
        // the caller's map do not reach the request.
        return new HashMap<>(params);
    }

    // ==================== 资源释放方法 ====================
    public void destroyAll() {
        // Destroys and clears the six held SDK objects in order. If one destroyAd throws, the ones
        // after it are skipped and the exception is dropped. feedAd, splashFeedAd and the
        // callbacks are left as they are.
        try {
            if (splashAd != null) {
                splashAd.destroyAd();
                splashAd = null;
            }
            if (bannerAd != null) {
                bannerAd.destroyAd();
                bannerAd = null;
            }
            if (nativeAd != null) {
                nativeAd.destroyAd();
                nativeAd = null;
            }
            if (interstitialAd != null) {
                interstitialAd.destroyAd();
               interstitialAd = null;
            }
            if (nativeUnifiedAd != null) {
                nativeUnifiedAd.destroyAd();
                nativeUnifiedAd = null;
            }
            if (rewardAd != null) {
                rewardAd.destroyAd();
                rewardAd = null;
            }
        }catch (Exception ex){
        }
    }
}
