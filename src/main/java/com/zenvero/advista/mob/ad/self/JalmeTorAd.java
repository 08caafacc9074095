/*
 * Runs one feed ad from loading through view binding, shake prompt, exposure, clicks and teardown.
 * The constructor fills the log builder and creates the AdProviderApi, and attaches lifecycle
 * handling once the handler is ready. registerViews wraps the caller's views in a ShakeView, shows
 * the shake prompt and starts exposure polling. Polling waits until the host view is shown, then
 * startExposureCheck marks the ad exposed and notifies the listener through nativeAd. Click, shake
 * and skip handlers set isClicked, dismiss the prompt and report the action. destroy sets
 * isDestroyed, which makes the public entry points return early, and releases every held view,
 * listener and callback.
 */
package com.zenvero.advista.mob.ad.self;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenvero.advista.entity.AdsTemplate;
import com.zenvero.advista.entity.BidRequestEntity;
import com.zenvero.advista.entity.ErrorCodes;
import com.zenvero.advista.log.DebugLogger;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.log.LogParams;
import com.zenvero.advista.mob.ad.AdProviderApi;
import com.zenvero.advista.mob.view.ShakeAnimationView;
import com.zenvero.advista.sdk.AdLoadParams;

import java.util.ArrayList;

import shake.util.AdItem;
import shake.util.AdLogBuilder;
import adcore.AdStateRegistry;
import adcore.ExposureCallbacks;
import ads.views.AdEventListener;
import exposure.ExposureDelays;
import app.jalmetor.AdLifecycleCallbacks;
import jalmetor.ExposureCallbackAdapter;
import jalmetor.ShakeCallbackAdapter;
import app.jalmetor.ShakeView;
import uithread.MainHandler;
import uithread.ViewPoster;
import uithread.ViewUtils2;

public class JalmeTorAd implements AdEventListener, LifecycleObserver {
    public Activity activity;
    public final AdLoadParams loadParams;
    public final String requestId;
    public NativeAdListener adListener;
    /**
     * Load moment compared with exposureTimeout in registerViews; both are set outside this class.
     */
    public long loadTime;
    /**
     * Longest allowed gap between loadTime and registerViews before the ad is reported as failed
     * with 70002.
     */
    public long exposureTimeout;
    public NMPlayerView videoView;
    public ShakeAnimationView shakeView;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set by registerViews and cleared by destroy, so a second registration while showing is
     * rejected.
     */
    public boolean isAdShowing = false;
    public boolean isDestroyed = false;
    /**
     * Set as soon as an exposure check starts, or when the container is too small, so exposure is
     * attempted at most once and polling stops.
     */
    public boolean isExposed = false;
    /**
     * Captured on pause so that resume restarts the video only if it was playing before.
     */
    public boolean wasPlayingBeforePause = false;
    public AdItem adTemplate;
    public ShakeView jalmeTorView;
    public AdLogBuilder requestParams;
    public AdProviderApi nativeAd;
    public ExposureCallbacks exposureListener;
    /**
     * Touch coordinates handed to nativeAd.isInArea and exposureListener.onTouch when a click or
     * shake is handled.
     */
    public int downX;
    public int upX;
    public int downY;
    public int upY;
    /**
     * Reset to USER_CLICK after each handled click; AUTO_CLICK set elsewhere survives until that
     * reset.
     */
    public LogParams.ClickScene clickScene = LogParams.ClickScene.USER_CLICK;
    /**
     * Once true, checkAndShowView no longer shows the shake prompt and showShakeView refuses to
     * build one.
     */
    public boolean isClicked = false;
    public MainHandler handler;
    public NativeAdEventListener eventListener;
    public View firstClickView;

    /**
     * Kept as one instance so the exact task posted by scheduleExposureCheck can be removed again
     * in removeTimeouts.
     */
    public final Runnable exposureCheckTask = this::tryExposure;

    /**
     * Builds the request for the feeds scene: spos_type is the scene's ordinal as a string, and
     * the same builder instance is passed to AdProviderApi so later putParam calls reach its log
     * data. Lifecycle registration is deferred until the handler reports it is ready.
     */
    public JalmeTorAd(Activity activity, String requestId, AdLoadParams loadParams, NativeAdListener adListener) {
        BidRequestEntity.SpaceScene adspace = BidRequestEntity.SpaceScene.feeds;
        this.activity = activity;
        this.requestId = requestId;
        this.loadParams = loadParams;
        String sposId = loadParams.sposId;
        this.adListener = adListener;
        this.handler = new MainHandler(activity);
        this.requestParams = new AdLogBuilder(this.activity);
        this.requestParams.putParam("spos_id", sposId);
        this.requestParams.putParam("spos_type", adspace.ordinal() + "");
        this.requestParams.putParam("c_request_id", this.requestId);
        this.nativeAd = new AdProviderApi(this.activity, requestId, sposId, adspace, loadParams.width, loadParams.height, this.requestParams, 5000, null);
        if (this.handler != null) {
            this.handler.whenReady(this::registerLifecycle);
        }
    }

    @FunctionalInterface
    public interface ListenerAction {
        /**
         * Lets the notify helpers share one null check and one Throwable guard around a listener
         * call.
         */
        void accept(NativeAdEventListener listener);
    }

    /**
     * A null message is passed on as an empty string; anything the listener throws is logged and
     * never reaches the caller.
     */
    public static void reportAdFailed(int errorCode, String errorMessage, NativeAdEventListener listener) {
        ListenerAction action = v -> v.onAdExposureFailed(errorCode, errorMessage == null ? "" : errorMessage);
        if (listener == null) {
            return;
        }
        try {
            action.accept(listener);
        } catch (Throwable t) {
            ErrorLogger.logException("JalmeTorAd", t);
        }
    }

    /**
     * Click path. isClicked is set and the prompt dismissed first so checkAndShowView cannot show
     * it again. If exposure has not happened yet it is started before the click is logged, so
     * exposure precedes the click. With nativeAd present the click reaches the listener only when
     * the touch falls inside the ad's area; without nativeAd it is reported unconditionally.
     */
    @Override
    public final void onComplete() {
        try {
            if (this.isDestroyed) {
                return;
            }
            this.isClicked = true;
            dismissShakeView();
            if (!this.isExposed) {
                startExposureCheck();
            }
            if (this.requestParams != null) {
                // An AUTO_CLICK scene is kept; any other scene is recorded as a user click.
                if (this.clickScene != LogParams.ClickScene.AUTO_CLICK) {
                    this.clickScene = LogParams.ClickScene.USER_CLICK;
                }
                this.requestParams.putParam("click_scene", this.clickScene.value);
                ErrorLogger.reportAction(this.requestParams.buildLogData(), 8, 1, 0, 0, this.activity);
            }
            if (this.nativeAd != null) {
                AdProviderApi adProviderApi = this.nativeAd;
                // Stores the provider's timestamp for this click before the area test.
                adProviderApi.lastTime = adProviderApi.updateTime(System.currentTimeMillis());
                boolean isTouchWithinRegion = this.nativeAd.isInArea(this.downX, this.downY, this.upX, this.upY);
                ExposureCallbacks exposureCallbacks = this.exposureListener;
                if (exposureCallbacks != null) {
                    exposureCallbacks.onTouch(this.downX, this.downY, this.upX, this.upY);
                }
                if (isTouchWithinRegion) {
                    ErrorLogger.reportClick(this.activity, 8, 3, 0, "");
                    notifyAdClicked();
                }
            } else {
                ExposureCallbacks exposureCallbacks2 = this.exposureListener;
                if (exposureCallbacks2 != null) {
                    exposureCallbacks2.onTouch(this.downX, this.downY, this.upX, this.upY);
                }
                ErrorLogger.reportClick(this.activity, 8, 3, 0, "");
                notifyAdClicked();
            }
            // Restores the default so the next click starts from USER_CLICK.
            this.clickScene = LogParams.ClickScene.USER_CLICK;
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    @Override
    public final void onClose() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        try {
            destroy();
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Each part pauses separately; the ShakeView has its own try so a failure there still lets the
     * prompt and video pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        try {
            if (!this.isDestroyed) {
                if (this.jalmeTorView != null) {
                    DebugLogger.info("ADVISTA", "JalmeTorView pauseAd");
                    try {
                        // Marks the view as not resumed and stops sensor updates while the
                        // activity is in the background.
                        this.jalmeTorView.resumed = false;
                        this.jalmeTorView.unregisterSensor();
                    } catch (Throwable th) {
                        ErrorLogger.logException("JalmeTorView", th);
                    }
                }
                if (this.shakeView != null) {
                    this.shakeView.pause();
                }
                if (this.videoView != null) {
                    this.wasPlayingBeforePause = this.videoView.wasPlayingBeforePause();
                    this.videoView.pauseVideo();
                } else {
                    this.wasPlayingBeforePause = false;
                }
            }
        } catch (Throwable th2) {
            ErrorLogger.logException("JalmeTorAd", th2);
        }
    }

    /**
     * Restarts the video only when pause saw it playing, and clears the flag so a repeated resume
     * does not restart it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        try {
            if (!this.isDestroyed) {
                if (this.jalmeTorView != null) {
                    this.jalmeTorView.resumeAd();
                }
                if (this.shakeView != null) {
                    this.shakeView.resume();
                }
                if (this.videoView != null && this.wasPlayingBeforePause) {
                    this.videoView.resumeVideo();
                }
                this.wasPlayingBeforePause = false;
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * The field is nulled in finally even when dismiss throws, so a later checkAndShowView builds
     * a fresh prompt instead of reusing a broken one.
     */
    public final void dismissShakeView() {
        if (this.shakeView == null) {
            return;
        }
        try {
            this.shakeView.dismiss();
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        } finally {
            this.shakeView = null;
        }
    }

    /**
     * Failures while unregistering are ignored, and the field is cleared regardless, so
     * registerLifecycle can register anew.
     */
    public final void unregisterActivityCallbacks(Activity targetActivity) {
        if (this.lifecycleCallbacks == null || targetActivity == null) {
            return;
        }
        Application application = targetActivity.getApplication();
        if (application == null) {
            return;
        }
        try {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        } catch (Throwable th) {
        } finally {
            this.lifecycleCallbacks = null;
        }
    }

    /**
     * Run by exposureCheckTask after the delay. It checks visibility again: if the host view is
     * still shown, exposure starts; if not, it goes back into polling through
     * scheduleExposureCheck after a delay of 500.
     */
    public final void tryExposure() {
        try {
            if (!this.isDestroyed && !this.isExposed && this.jalmeTorView != null) {
                View rootView = this.jalmeTorView.hostView;
                if (rootView != null && ViewUtils2.isShown(rootView)) {
                    DebugLogger.info("ADVISTA", "feedsAdView doExposure");
                    startExposureCheck();
                } else if (this.handler != null && !this.isDestroyed) {
                    this.handler.postDelayedTask(this::scheduleExposureCheck, 500L);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Idempotent: the flag is set first, so callbacks arriving during or after teardown see
     * isDestroyed and return. Pending handler work is cleared before the handler is dropped, then
     * child views are destroyed, listener references on both callback holders are cut and
     * lifecycle observers are removed.
     */
    public final void destroy() {
        if (this.isDestroyed) {
            return;
        }
        try {
            this.isDestroyed = true;
            this.isAdShowing = false;
            AdStateRegistry.INSTANCE.unregister(this);
            dismissShakeView();
            removeTimeouts();
            if (this.handler != null) {
                // A null token removes every pending callback and message on this handler,
                // including the exposure polling tasks.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            if (this.jalmeTorView != null) {
                this.jalmeTorView.destroy();
                this.jalmeTorView = null;
            }
            if (this.videoView != null) {
                this.videoView.destroy();
                this.videoView = null;
            }
            if (this.exposureListener != null) {
                this.exposureListener.onShowListener = null;
                this.exposureListener.onClickListener = null;
                this.exposureListener.onTouchListener = null;
                this.exposureListener.onCloseListener = null;
                this.exposureListener = null;
            }
            if (this.nativeAd != null) {
                this.nativeAd.onShowListener = null;
                this.nativeAd.onClickListener = null;
                this.nativeAd.onFailListener = null;
                this.nativeAd.onExposeListener = null;
                this.nativeAd = null;
            }
            // Both observer styles are removed because registerLifecycle may have used either one.
            if (this.activity != null) {
                if (this.activity instanceof LifecycleOwner) {
                    try {
                        ((LifecycleOwner) this.activity).getLifecycle().removeObserver(this);
                    } catch (Throwable th) {
                    }
                }
                unregisterActivityCallbacks(this.activity);
            }
            this.wasPlayingBeforePause = false;
            this.clickScene = LogParams.ClickScene.USER_CLICK;
            this.isClicked = false;
            this.firstClickView = null;
            this.activity = null;
            this.adListener = null;
            this.eventListener = null;
            this.adTemplate = null;
            this.requestParams = null;
        } catch (Throwable th2) {
            ErrorLogger.logException("JalmeTorAd", th2);
        }
    }

    /**
     * Builds and shows the shake prompt. Zero-sized click views are rejected, so it must run after
     * layout. The prompt is sized by the container and placed by the click view's size and its
     * left and top inside its parent. A template type other than 1 turns on the image-only mode;
     * the shake button needs both a SHAKE template and loadParams.isShakeButton. On any failure
     * shakeView ends up null and nothing is shown.
     */
    public final void showShakeView(View clickView, View containerView, boolean isAutoClick) {
        if (this.isDestroyed || this.isClicked || this.jalmeTorView == null || this.adTemplate == null || clickView.getWidth() <= 0 || clickView.getHeight() <= 0) {
            return;
        }
        ShakeAnimationView view;
        try {
            boolean isOnlyImageNotShake = this.adTemplate == null || containerView == null || this.adTemplate.getType() != 1;
            boolean isShakeButton = this.adTemplate != null && this.adTemplate.getTemplateType() == AdsTemplate.ShakeType.SHAKE.getValue() && this.loadParams != null && this.loadParams.isShakeButton;
            int width = containerView.getWidth();
            int height = containerView.getHeight();
            int clickWidth = clickView.getWidth();
            int clickHeight = clickView.getHeight();
            int left = clickView.getLeft();
            int top = clickView.getTop();
            view = new ShakeAnimationView(containerView, this.adTemplate, isOnlyImageNotShake, isShakeButton, width, height, clickWidth, clickHeight, left, top, new ShakeCallbackAdapter(this, isAutoClick));
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
            view = null;
        }
        // Assigned even when null, so a failed build leaves no stale prompt behind.
        this.shakeView = view;
        if (view != null) {
            view.show(isAutoClick);
        }
    }

    /**
     * Reads the listener once into a local, so a concurrent destroy cannot null it between the
     * check and the call.
     */
    public final void notifyAdClicked() {
        NativeAdEventListener listener = this.eventListener;
        ListenerAction action = NativeAdEventListener::onAdClicked;
        if (listener == null) {
            return;
        }
        try {
            action.accept(listener);
        } catch (Throwable t) {
            ErrorLogger.logException("JalmeTorAd", t);
        }
    }

    public final void notifyAdExposed() {
        NativeAdEventListener listener = this.eventListener;
        ListenerAction action = NativeAdEventListener::onAdExposure;
        if (listener == null) {
            return;
        }
        try {
            action.accept(listener);
        } catch (Throwable t) {
            ErrorLogger.logException("JalmeTorAd", t);
        }
    }

    /**
     * Validation runs in order: destroyed, already showing, invalid activity (70009 to the
     * listener), missing ad data, missing views. Only the activity and timeout failures reach the
     * listener. The listener is stored before the timeout test. Example: loadTime 1000 and
     * exposureTimeout 30000 with the current time at 32000 gives 31000 > 30000, so 70002 is
     * reported and nothing is shown.
     */
    public final void registerViews(Activity activity, View clickView, ArrayList<View> clickableViews, int width, int height, NativeAdEventListener eventListener) {
        try {
            if (this.isDestroyed) {
                DebugLogger.warn("ADVISTA", "registerJalmeTorViews error,ad has destroyed");
                return;
            }
            if (this.isAdShowing) {
                DebugLogger.warn("ADVISTA", "registerJalmeTorViews error,ad is showing");
                return;
            }
            boolean isInvalidActivity = activity == null || activity.isFinishing() || activity.isDestroyed();
            if (isInvalidActivity) {
                DebugLogger.warn("ADVISTA", "registerJalmeTorViews error: activity invalid");
                if (eventListener != null) {
                    reportAdFailed(70009, ErrorCodes.MESSAGES.get(70009), eventListener);
                    return;
                }
                return;
            }
            if (this.adTemplate == null || this.nativeAd == null) {
                DebugLogger.warn("ADVISTA", "registerJalmeTorViews error: ad data unavailable");
                return;
            }
            if (clickView == null || clickableViews == null || clickableViews.isEmpty()) {
                DebugLogger.info("ADVISTA", "feedsAdView registerJalmeTorViews error");
                return;
            }
            this.eventListener = eventListener;
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.loadTime > this.exposureTimeout) {
                if (this.eventListener != null) {
                    reportAdFailed(70002, ErrorCodes.MESSAGES.get(70002), this.eventListener);
                    return;
                }
                return;
            }
            // From here the ad counts as showing and is held in AdStateRegistry until destroy
            // unregisters it.
            this.isAdShowing = true;
            AdStateRegistry.INSTANCE.register(this);
            this.firstClickView = clickableViews.get(0);
            if (this.firstClickView == null) {
                DebugLogger.warn("ADVISTA", "registerJalmeTorViews error: first click view is null");
                return;
            }
            this.jalmeTorView = new ShakeView(clickView, clickableViews, this.adTemplate, width, height, this.loadParams, this);
            // The first clickable view serves as the prompt's anchor, and polling for exposure
            // starts right away.
            checkAndShowView(this.firstClickView, false);
            scheduleExposureCheck();
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Skip path: the ad is marked clicked and the prompt dismissed. The action is logged with a
     * different flag from onComplete and handleShake; no exposure is started and the listener gets
     * no click.
     */
    public final void handleSkipClick() {
        try {
            if (this.isDestroyed) {
                return;
            }
            this.isClicked = true;
            dismissShakeView();
            DebugLogger.info("ADVISTA", "ad onSkipClicked");
            if (this.requestParams != null) {
                ErrorLogger.reportAction(this.requestParams.buildLogData(), 8, 1, 1, 0, this.activity);
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Run once the handler is ready. A LifecycleOwner activity gets this object as an annotated
     * observer. Otherwise app-wide activity callbacks are used, and any earlier registration is
     * removed first so callbacks are not duplicated.
     */
    public final void registerLifecycle() {
        if (this.isDestroyed || this.activity == null) {
            return;
        }
        if (this.activity instanceof LifecycleOwner) {
            ((LifecycleOwner) this.activity).getLifecycle().addObserver(this);
        } else {
            // Fall back to application-wide callbacks when the activity has no lifecycle
            unregisterActivityCallbacks(this.activity);
            Application application = this.activity.getApplication();
            if (application != null) {
                this.lifecycleCallbacks = new AdLifecycleCallbacks(this);
                application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }

    /**
     * Records the start time on the log builder before installing the adapter that routes provider
     * callbacks back to this object; it does nothing once destroyed or without a provider.
     */
    public final void requestAd() {
        if (this.isDestroyed || this.nativeAd == null) {
            return;
        }
        this.requestParams.startTime = System.currentTimeMillis();
        this.nativeAd.setListener(new ExposureCallbackAdapter(this));
    }

    /**
     * Shake path, like onComplete except the scene becomes USER_SHAKE unless it is AUTO_CLICK. The
     * click reaches the listener when the touch lies inside nativeAd's area, or when there is no
     * nativeAd at all; a present provider with a touch outside its area gives no click.
     */
    public final void handleShake() {
        try {
            if (this.isDestroyed) {
                return;
            }
            this.isClicked = true;
            dismissShakeView();
            DebugLogger.info("ADVISTA", "ad onSensorChanged");
            if (!this.isExposed) {
                startExposureCheck();
            }
            if (this.requestParams != null) {
                if (this.clickScene != LogParams.ClickScene.AUTO_CLICK) {
                    this.clickScene = LogParams.ClickScene.USER_SHAKE;
                }
                this.requestParams.putParam("click_scene", this.clickScene.value);
                ErrorLogger.reportAction(this.requestParams.buildLogData(), 8, 1, 0, 0, this.activity);
            }
            if (this.nativeAd != null) {
                AdProviderApi adProviderApi = this.nativeAd;
                adProviderApi.lastTime = adProviderApi.updateTime(System.currentTimeMillis());
            }
            boolean isTouchWithinRegion = this.nativeAd != null && this.nativeAd.isInArea(this.downX, this.downY, this.upX, this.upY);
            ExposureCallbacks exposureCallbacks = this.exposureListener;
            if (exposureCallbacks != null) {
                exposureCallbacks.onTouch(this.downX, this.downY, this.upX, this.upY);
            }
            if (isTouchWithinRegion) {
                ErrorLogger.reportClick(this.activity, 8, 3, 0, "");
                notifyAdClicked();
            } else if (this.nativeAd == null) {
                ErrorLogger.reportClick(this.activity, 8, 3, 0, "");
                notifyAdClicked();
            }
            this.clickScene = LogParams.ClickScene.USER_CLICK;
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Sets isExposed so that neither polling nor startExposureCheck can expose the ad later,
     * cancels pending checks and reports 70004 to the listener and to the failure log.
     */
    public final void notifyContainerTooSmall() {
        try {
            if (this.isDestroyed) {
                return;
            }
            DebugLogger.info("ADVISTA", "ad onContainerSmall can not exposure");
            this.isExposed = true;
            removeTimeouts();
            if (this.eventListener != null) {
                reportAdFailed(70004, ErrorCodes.MESSAGES.get(70004), this.eventListener);
            }
            AdLogBuilder logBuilder = this.requestParams;
            if (logBuilder != null) {
                ErrorLogger.reportFailure(this.activity, logBuilder.buildLogData(), 70004);
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Before any click, an existing prompt is shown again; otherwise creation is posted onto the
     * host view, which then acts as the container and the given view as the anchor. After a click,
     * an automatic request is handled as a skip.
     */
    public final void checkAndShowView(View containerView, boolean isAutoClick) {
        try {
            if (this.isDestroyed) {
                return;
            }
            if (!this.isClicked) {
                if (this.jalmeTorView != null && this.adTemplate != null && containerView != null) {
                    if (this.shakeView != null) {
                        this.shakeView.show(isAutoClick);
                    } else {
                        View rootView = this.jalmeTorView.hostView;
                        if (rootView == null) {
                            return;
                        }
                        // Posting onto the host view delays creation until after layout, when
                        // showShakeView needs non-zero sizes.
                        ViewPoster.post(rootView, "JalmeTorAd", () -> showShakeView(containerView, rootView, isAutoClick));
                    }
                }
            } else if (isAutoClick) {
                handleSkipClick();
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * Cancels both kinds of pending exposure work; used when exposure starts, when the container
     * is too small and on destroy.
     */
    public final void removeTimeouts() {
        try {
            if (this.handler != null) {
                this.handler.removeTask(this::scheduleExposureCheck);
                this.handler.removeTask(this.exposureCheckTask);
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }

    /**
     * isExposed is set before the provider is asked, so a second caller returns at the guard. The
     * host view's current width and height go to nativeAd.checkExposure, and its callback rechecks
     * isDestroyed because it can arrive after teardown.
     */
    public final void startExposureCheck() {
        if (this.isDestroyed || this.isExposed || this.nativeAd == null || this.jalmeTorView == null) {
            return;
        }
        try {
            View exposureView = this.jalmeTorView.hostView;
            if (exposureView == null) {
                return;
            }
            this.isExposed = true;
            removeTimeouts();
            int width = exposureView.getWidth();
            int height = exposureView.getHeight();
            this.nativeAd.checkExposure(width, height, () -> {
                if (!this.isDestroyed) {
                    try {
                        notifyAdExposed();
                        DebugLogger.info("ADVISTA", "ad exposure success");
                    } catch (Throwable th) {
                        ErrorLogger.logException("JalmeTorAd", th);
                    }
                }
            });
        } catch (Throwable th2) {
            ErrorLogger.logException("JalmeTorAd", th2);
        }
    }

    /**
     * Two-stage polling: while the host view is not shown it re-posts itself with a delay of 500;
     * once it is shown, exposureCheckTask is posted after ExposureDelays.DELAY_MS, and tryExposure
     * checks visibility once more.
     */
    public final void scheduleExposureCheck() {
        if (this.isDestroyed || this.isExposed || this.jalmeTorView == null || this.handler == null) {
            return;
        }
        try {
            View rootView = this.jalmeTorView.hostView;
            if (rootView == null) {
                return;
            }
            if (ViewUtils2.isShown(rootView)) {
                this.handler.postDelayedTask(this.exposureCheckTask, ExposureDelays.DELAY_MS);
            } else {
                // Poll again until the ad view becomes visible
                this.handler.postDelayedTask(this::scheduleExposureCheck, 500L);
            }
        } catch (Throwable th) {
            ErrorLogger.logException("JalmeTorAd", th);
        }
    }
}
