/*
 * Manages one template ad from load through show, click, exposure and teardown across the splash,
 * interstitial, incentive and feeds scenes. startLoad hands an AdInfoConverter to the
 * AdProviderApi built in the constructor. showDialog shows the view in a full-window Dialog and
 * showAd embeds it in a host container, each after its own ordered chain of guard checks. Showing
 * binds the ad to one Activity by locking its orientation and observing its lifecycle, and showAd
 * also wraps that Activity's window callback outside feeds; destroyAd restores the orientation and
 * drops the lifecycle binding. Host callbacks go through notifyListener, which goes silent once
 * isDestroyed is set, so each final notification must come before teardown.
 */
package com.zenvero.advista.mob.ad;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenvero.advista.entity.BidRequestEntity;
import com.zenvero.advista.entity.ErrorMessages;
import com.zenvero.advista.log.DebugLogger;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.log.LogParams;
import com.zenvero.advista.mob.ad.listener.AdListener;
import com.zenvero.advista.mob.view.BaseAdView;
import com.zenvero.advista.sdk.AdLoadParams;
import com.zenvero.advista.util.DeviceUtils;

import java.lang.ref.WeakReference;

import shake.util.AdLogBuilder;
import shake.util.WindowCallbackWrapper;
import shake.util.AdDataUtil;
import shake.util.AdItem;
import shake.util.ActivityWatcher;

import ads.views.AdEventListener;
import adcore.AdStateRegistry;
import adcore.ExposureCallbacks;

import common.MainHandler;
import common.ThrowableUtil;
import config.DelayConfig;
import exposure.AdConfig;

/**
 * Subclasses supply the view through attachAd. The public flags isShowing, isDestroyed and exposed
 * and the touch fields carry the shared state that the show paths, teardown and the
 * AdEventListener callbacks such as onComplete read and update.
 */
public abstract class TemplateAd implements AdEventListener, LifecycleObserver {

    /**
     * Log parameter builder shared with the loader and the overlay helper; its buildLogData output
     * is passed to the reportEvent and reportError calls.
     */
    public final AdLogBuilder requestParams;
    public final int adWidth;
    public final int adHeight;
    public final String sposId;
    public final String requestId;
    public final BidRequestEntity.SpaceScene spaceScene;
    public final AdControllerProxy controllerProxy;
    /**
     * Weak handle to the constructing context when it was an Activity; showAd and reattach fall
     * back to it when currentActivity is null, and destroyAd clears it.
     */
    public WeakReference<Activity> activityRef;
    public AdLoadParams loadParams;
    /**
     * Copied onto each newly built view before prepare; destroyAd releases it.
     */
    public AdConfig exposureListener;
    public BaseAdView adView;
    /**
     * Activity whose lifecycle this ad currently observes, through androidx Lifecycle or
     * Application callbacks; updateActivityBinding compares it with currentActivity to avoid
     * binding twice.
     */
    public Activity lifecycleActivity;
    /**
     * Rebuilt by attachActivity for each new Activity, given the touch data on the click paths,
     * and stripped of its references on teardown.
     */
    public ExposureCallbacks overlayHelper;
    public AdItem adData;
    /**
     * Set only after a successful show; a second show fails with 70006, closeAd requires it, and
     * the dialog key listener swallows back while it is true.
     */
    public boolean isShowing = false;
    /**
     * One-way flag; once set, notifications are dropped and most entry points return early.
     */
    public boolean isDestroyed = false;
    public AdProviderApi adLoader;
    /**
     * Set before the asynchronous visibility check so exposure is attempted at most once;
     * onContainerTooSmall also sets it to block exposure.
     */
    public boolean exposed = false;
    public boolean hasClicked = false;
    public boolean skipped = false;
    /**
     * Maximum age in milliseconds, measured from createdTime, at which the ad may still be shown;
     * an older ad fails with 70002 and is destroyed.
     */
    public long loadTimeout;
    public long createdTime;
    /**
     * Exposure-check delay chosen per scene by startExposureTimer; a scene without a case keeps
     * the previous value, initially 0.
     */
    public int delayMillis = 0;
    /**
     * Orientation the bound Activity requested before attachActivity locked it; restored when
     * rebinding and on destroy.
     */
    public int originalOrientation = SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Touch data for the last click, passed together to isClickValid and to
     * overlayHelper.setTouchInfo.
     */
    public int touchX;
    public int touchY;
    public int sceneCode;
    public int clickDuration;
    /**
     * Activity the ad is shown in; set by attachActivity or recovered from activityRef by
     * reattach.
     */
    public Activity currentActivity = null;
    /**
     * Callback the Activity window held before hookWindowCallback wrapped it; restoreCallback puts
     * it back.
     */
    public Window.Callback originalCallback;
    public Window.Callback windowCallbackWrapper;
    /**
     * Fallback observer registered on the Application when the Activity is not a LifecycleOwner.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public AdListener adListener;
    /**
     * Main-thread handler that runs the delayed exposure check; destroyAd clears its queue and
     * drops it, and startExposureTimer posts nothing once it is null.
     */
    public MainHandler timerHandler;
    public Dialog adDialog;

    /**
     * Builds the loader and log parameters but does not load; startLoad must follow. The Activity
     * is held only weakly, and the handler, log builder and loader are given the application
     * context rather than the Activity.
     */
    public TemplateAd(Context context, String requestId, BidRequestEntity.SpaceScene scene, AdLoadParams loadParams, AdListener adListener) {
        this.activityRef = context instanceof Activity ? 
                new WeakReference<>((Activity) context) : null;
        this.requestId = requestId;
        this.spaceScene = scene;
        this.loadParams = loadParams;
        this.sposId = loadParams.sposId;
        this.adWidth = loadParams.width;
        this.adHeight = loadParams.height;
        // Read from the load parameters and handed to the loader below.
        int loadTimeout = loadParams.loadTimeOut;
        this.adListener = adListener;
        Context appContext = context.getApplicationContext();
        this.timerHandler = new MainHandler(appContext);
        this.controllerProxy = new AdControllerProxy(this);
        requestParams = new AdLogBuilder(appContext);
        // Seed the log fields: app id, placement id, the scene's enum ordinal as the placement
        // type, and the client request id; a scene with ordinal 2 is logged as spos_type "2".
        requestParams.putParam("appid",
                DeviceUtils.getAppInfo("appid"));
        requestParams.putParam("spos_id", sposId);
        requestParams.putParam("spos_type", "" + scene.ordinal());
        requestParams.putParam("c_request_id", requestId);
        this.adLoader = new AdProviderApi(
                appContext,
                requestId,
                sposId,
                scene,
                loadParams.width,
                loadParams.height,
                requestParams,
                loadTimeout,
                adListener
        );
    }

    /**
     * Returns the proxy created once in the constructor for this ad.
     */
    public AdControllerProxy getAdControllerProxy() {
        return controllerProxy;
    }

    /**
     * Tearing the ad down when the host Activity is destroyed; a failure is logged instead of
     * propagating into the lifecycle dispatch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        try {
            this.destroyAd();
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
        }
    }

    /**
     * Forwards host pause to the view through pauseView, which logs any failure.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        DebugLogger.debug("ADVISTA",
                "ad onActivityPause");
        this.pauseView();
    }

    /**
     * Forwards host resume to the view through resumeView, which logs any failure.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        DebugLogger.debug("ADVISTA",
                "ad onActivityResume");
        this.resumeView();
    }

    /**
     * The skip is notified before closeAd, because closeAd ends in destroyAd, which sets
     * isDestroyed and nulls the listener so later notifications are dropped; the host gets
     * onAdSkipped and then, if the ad is showing, onAdClosed.
     */
    public final void skipAd() {
        if (isDestroyed) return;
        this.notifyAdSkipped();
        DebugLogger.info("ADVISTA",
                "ad onSkipClicked");
        ErrorLogger.reportEvent(requestParams.buildLogData(), 8,
                1, 1,
                0, currentActivity);
        closeAd();
    }

    /**
     * Removes the Application callbacks registered by updateActivityBinding; the field is cleared
     * only when the Activity still has an Application, and a failing unregister is swallowed so
     * teardown continues.
     */
    public final void unregisterLifecycle(Activity activity) {
        if (lifecycleCallbacks != null && activity != null) {
            Application app = activity.getApplication();
            if (app != null) {
                try {
                    app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                } catch (Throwable ignored) {
                }
                lifecycleCallbacks = null;
            }
        }
    }

    /**
     * Turns a view completion event into a click. When the click scene is neither a user click nor
     * the close button, the first such event marks the view skipped and closed and dismisses its
     * overlay, and a repeat finds closed already set and stops after dismissing, so these clicks
     * count once.
     */
    @Override
    public void onComplete() {
        if (isDestroyed) return;

        if (adView != null) {
            // Clicks not made by the user are handled only once
            if (adView.clickScene != LogParams.ClickScene.USER_CLICK && adView.clickScene != LogParams.ClickScene.CLOSE_BUTTON) {
                if (adView.closed) {
                    if (adView.overlay != null) {
                        adView.overlay.dismiss();
                        adView.overlay = null;
                    }
                    return;
                } else {
                    adView.skipped = true;
                    adView.closed = true;
                    if (adView.overlay != null) {
                        adView.overlay.dismiss();
                        adView.overlay = null;
                    }
                }
            }
        }

        // Record which scene produced the click, then report exposure if it has not been, so the
        // exposure precedes the click event even when the click beats the exposure timer.
        if (adView != null) requestParams.putParam("click_scene", adView.clickScene.value);
        if (!exposed) reportExposure();
        ErrorLogger.reportEvent(requestParams.buildLogData(), 8, 1, 0,
                0, currentActivity);

        // Without a loader there is no isClickValid to call, so the click is reported and notified
        // unconditionally.
        if (adLoader == null) {
            if (overlayHelper != null) {
                overlayHelper.setTouchInfo(touchX, touchY, sceneCode, clickDuration);
            }
            ErrorLogger.reportAction(currentActivity, 8, 3, 0, "");
            notifyAdClicked();
            return;
        }

        // Each click gets a fresh request id from the current time before validation; the touch
        // data goes to the overlay helper either way, but only a valid click is reported and
        // reaches the host.
        adLoader.requestId = adLoader.rebuildRequestId(System.currentTimeMillis());
        boolean isClickValid = adLoader.isClickValid(touchX, touchY, sceneCode, clickDuration);
        if (overlayHelper != null) {
            overlayHelper.setTouchInfo(touchX, touchY, sceneCode, clickDuration);
        }
        if (isClickValid) {
            ErrorLogger.reportAction(currentActivity, 8, 3, 0, "");
            notifyAdClicked();
        }
    }

    /**
     * Close events from the view take no action here.
     */
    @Override
    public void onClose() {
    }

    /**
     * Base policy allows closing in every case; subclasses can override it.
     */
    public boolean canClose() {
        return true;
    }

    /**
     * Subclasses must build the view and store it in adView; callers read adView right after and
     * skip display when it stays null.
     */
    public abstract void attachAd(TemplateAd ad);

    /**
     * Shows the ad in a full-window Dialog over the given Activity. Checks run in a fixed order
     * and the first failure reports its code to the host and logs, then returns: Activity gone
     * 70009, invalid ad data 60001, destroyed 70005, feeds scene 70003, already showing 70006,
     * expired 70002. Only the expiry failure also destroys the ad.
     */
    public void showDialog(Activity activity) {
        Activity targetActivity = activity;

        // The attempt is logged before validation, so failed attempts are recorded too.
        if (requestParams != null) {
            ErrorLogger.reportEvent(requestParams.buildLogData(), 7,
                    0, 0,
                    0, targetActivity);
        }
        try {
            if (targetActivity == null || targetActivity.isFinishing() || targetActivity.isDestroyed()) {
                if (requestParams != null) {
                    ErrorLogger.reportError(targetActivity, requestParams.buildLogData(),
                            70009);
                }
                String errMsg = (String) ErrorMessages.messages.get(70009);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70009,msg:" + errMsg);
                notifyShowError(70009, errMsg);
                ErrorLogger.reportStatus(targetActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70009));
                return;
            }

            // Ad data must be present and carry a config that passes AdDataUtil.isValidConfig.
            if (adData == null || !AdDataUtil.isValidConfig(adData.config)) {
                String errMsg = (String) ErrorMessages.messages.get(60001);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:60001,msg:" + errMsg);
                notifyShowError(60001, errMsg);
                ErrorLogger.reportError(targetActivity, requestParams.buildLogData(),
                        60001);
                ErrorLogger.reportStatus(targetActivity, 3, -1,
                        (String) ErrorMessages.messages.get(60001));
                return;
            }

            if (isDestroyed) {
                String errMsg = (String) ErrorMessages.messages.get(70005);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70005,msg:" + errMsg);
                notifyShowError(70005, errMsg);
                ErrorLogger.reportError(targetActivity, requestParams.buildLogData(),
                        70005);
                ErrorLogger.reportStatus(targetActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70005));
                return;
            }

            // Feeds ads are rejected on this path; showAd is the one that embeds them.
            if (spaceScene == BidRequestEntity.SpaceScene.feeds) {
                String errMsg = (String) ErrorMessages.messages.get(70003);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70003,msg:" + errMsg);
                notifyShowError(70003, errMsg);
                ErrorLogger.reportError(targetActivity, requestParams.buildLogData(),
                        70003);
                ErrorLogger.reportStatus(targetActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70003));
                return;
            }

            if (isShowing) {
                String errMsg = (String) ErrorMessages.messages.get(70006);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70006,msg:" + errMsg);
                notifyShowError(70006, errMsg);
                ErrorLogger.reportError(targetActivity, requestParams.buildLogData(),
                        70006);
                ErrorLogger.reportStatus(targetActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70006));
                return;
            }

            // Age check: with createdTime 1000 and loadTimeout 5000, a call at 6001 gives 5001 >
            // 5000 and fails, while a call at 6000 still passes.
            if (System.currentTimeMillis() - createdTime > loadTimeout) {
                String errMsg = (String) ErrorMessages.messages.get(70002);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70002,msg:" + errMsg);
                notifyShowError(70002, errMsg);
                ErrorLogger.reportError(targetActivity, requestParams.buildLogData(),
                        70002);
                ErrorLogger.reportStatus(targetActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70002));
                // After the error is reported the ad is torn down, so any later show fails with
                // 70005.
                destroyAd();
                return;
            }

            // attachActivity releases any existing view, so the view below is always rebuilt for
            // this Activity; it also locks the orientation and binds the lifecycle.
            attachActivity(targetActivity);
            if (adView == null) {
                attachAd(this);
                BaseAdView aView = adView;
                if (aView != null) {
                    if (exposureListener != null) {
                        aView.exposureListener = exposureListener;
                    }
                }
                if (adView != null) {
                    adView.prepare();
                }
            }
            if (adView != null) {
                adView.setClickable(true);
                // Incentive ads use the fullscreen translucent theme; other scenes use the
                // translucent theme without fullscreen.
                if (spaceScene == BidRequestEntity.SpaceScene.incentive) {
                    adDialog = new Dialog(targetActivity,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                } else {
                    adDialog = new Dialog(targetActivity, android.R.style.Theme_Translucent_NoTitleBar);
                }
                adDialog.setContentView(adView);
                // The dialog cannot be cancelled, and the key listener consumes back-key releases
                // while isShowing is true, so back does not dismiss a showing ad.
                adDialog.setCancelable(false);
                adDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (isShowing) {
                            DebugLogger.info("ADVISTA",
                                    "ad is show, ignore backPressed");
                            return true;
                        }
                    }
                    return false;
                });

                // Lay the window out edge to edge: full size, no decor padding, drawn into the
                // short-edge display cutout, under a transparent status bar.
                android.view.Window window = adDialog.getWindow();
                if (window != null) {
                    window.setType(android.view.WindowManager.LayoutParams.TYPE_APPLICATION);
                    window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    android.view.WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

                    // Keep the layout stable and fullscreen with sticky immersive behavior;
                    // incentive ads also hide the status bar.
                    int flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    if (spaceScene == BidRequestEntity.SpaceScene.incentive) {
                        flags |= android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }
                    window.getDecorView().setSystemUiVisibility(flags);
                }

                // Re-checked right before show; if show throws, the method returns before
                // isShowing is set and before registration, so the ad stays unshown and can be
                // retried.
                if (targetActivity != null && !targetActivity.isFinishing() && !targetActivity.isDestroyed()) {
                    try {
                        adDialog.show();
                    } catch (Throwable e) {
                        ErrorLogger.logError("TemplateAd",
                                e);
                        return;
                    }
                    if (adDialog.getWindow() != null) {
                        adDialog.getWindow().getDecorView().requestFocus();
                    }
                    // Success order: notify the view, open it, start the exposure timer, then mark
                    // showing and register in AdStateRegistry, which destroyAd later unregisters.
                    adView.onShown();
                    adView.setOpen(true);
                    startExposureTimer();
                    isShowing = true;
                    AdStateRegistry.INSTANCE.register(new AdStateRegistry.Entry(this));
                    DebugLogger.info("ADVISTA",
                            "show ad success");
                    if (adData != null) {
                        ErrorLogger.reportStatus(targetActivity, 3,
                                0, "Advista ad show success + c_requestId = " +
                                        adData.getRequestId() + " sposId = " + sposId +
                                        " adType = " + spaceScene + " eCpm = " + adData.getAecpm());
                    }
                } else {
                    DebugLogger.debug("ADVISTA",
                            "Activity destroyed before dialog show");
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
            ErrorLogger.reportStatus(targetActivity, 3, -1,
                    ThrowableUtil.describe(e));
        }
    }

    /**
     * Embeds the ad in a host container instead of a dialog. The Activity comes from
     * currentActivity or else activityRef; non-feeds ads are attached here, which locks
     * orientation and releases any old view, while feeds keep their existing binding. Incentive
     * fails here with 70008 just as feeds fail with 70003 in showDialog, so each of those scenes
     * has one show path.
     */
    public final void showAd(ViewGroup container) {
        Activity targetActivity = currentActivity;
        if (targetActivity == null && activityRef != null) {
            targetActivity = (Activity) activityRef.get();
        }
        if (targetActivity == null || targetActivity.isFinishing() ||
                targetActivity.isDestroyed()) {
            DebugLogger.debug("ADVISTA",
                    "show ad error: activity is null or destroyed");
            notifyShowError(70009,
                    (String) ErrorMessages.messages.get(70009));
            return;
        }
        if (spaceScene != BidRequestEntity.SpaceScene.feeds) {
            attachActivity(targetActivity);
        }
        // The attempt is logged before the checks below, so failed attempts are recorded too.
        if (requestParams != null) {
            ErrorLogger.reportEvent(requestParams.buildLogData(), 7, 0,
                    0, 0,
                    currentActivity);
        }
        try {
            if (adData == null || !AdDataUtil.isValidConfig(adData.config)) {
                String errMsg = (String) ErrorMessages.messages.get(60001);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:60001,msg:" + errMsg);
                notifyShowError(60001, errMsg);
                if (requestParams != null) {
                    ErrorLogger.reportError(currentActivity, requestParams.buildLogData(),
                            60001);
                }
                ErrorLogger.reportStatus(currentActivity, 3, -1,
                        (String) ErrorMessages.messages.get(60001));
                return;
            }

            if (isDestroyed) {
                String errMsg = (String) ErrorMessages.messages.get(70005);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70005,msg:" + errMsg);
                notifyShowError(70005, errMsg);
                ErrorLogger.reportError(currentActivity, requestParams.buildLogData(),
                        70005);
                ErrorLogger.reportStatus(currentActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70005));
                return;
            }

            if (spaceScene == BidRequestEntity.SpaceScene.incentive) {
                String errMsg = (String) ErrorMessages.messages.get(70008);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70008,msg:" + errMsg);
                notifyShowError(70008, errMsg);
                ErrorLogger.reportError(currentActivity, requestParams.buildLogData(),
                        70008);
                ErrorLogger.reportStatus(currentActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70008));
                return;
            }

            if (isShowing) {
                String errMsg = (String) ErrorMessages.messages.get(70006);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70006,msg:" + errMsg);
                notifyShowError(70006, errMsg);
                ErrorLogger.reportError(currentActivity, requestParams.buildLogData(),
                        70006);
                ErrorLogger.reportStatus(currentActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70006));
                return;
            }

            // Same expiry rule as showDialog: an age above loadTimeout fails with 70002 and
            // destroys the ad.
            if (System.currentTimeMillis() - createdTime > loadTimeout) {
                String errMsg = (String) ErrorMessages.messages.get(70002);
                DebugLogger.debug("ADVISTA",
                        "show ad error errCode:70002,msg:" + errMsg);
                notifyShowError(70002, errMsg);
                ErrorLogger.reportError(currentActivity, requestParams.buildLogData(),
                        70002);
                ErrorLogger.reportStatus(currentActivity, 3, -1,
                        (String) ErrorMessages.messages.get(70002));
                destroyAd();
                return;
            }

            if (adView == null) {
                attachAd(this);
                BaseAdView aView = adView;
                if (aView != null) {
                    if (exposureListener != null) {
                        aView.exposureListener = exposureListener;
                    }
                }
                if (adView != null) {
                    adView.prepare();
                }
            }
            if (adView != null) {
                adView.setClickable(true);
                // Existing children are removed so the ad alone fills the container at full size.
                container.removeAllViews();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(adView, params);
                adView.onShown();
                adView.setOpen(true);
                // Unlike the dialog path, playback is started explicitly here.
                adView.play();
                startExposureTimer();
                // Non-feeds ads wrap the Activity window callback; feeds leave the window
                // untouched.
                if (spaceScene != BidRequestEntity.SpaceScene.feeds) {
                    hookWindowCallback();
                }
                isShowing = true;
                AdStateRegistry.INSTANCE.register(new AdStateRegistry.Entry(this));
                DebugLogger.info("ADVISTA",
                        "show ad success");
                if (adData != null) {
                    ErrorLogger.reportStatus(currentActivity, 3,
                            0, "Advista ad show success + c_requestId = " +
                                    adData.getRequestId() + " sposId = " + sposId +
                                    " adType = " + spaceScene + "aeCpm = " + adData.getAecpm());
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
            ErrorLogger.reportStatus(currentActivity, 3, -1,
                    ThrowableUtil.describe(e));
        }
    }

    /**
     * Closes a showing ad and tears it down; does nothing once destroyed or when not showing.
     * onAdClosed goes out before destroyAd, because destroyAd sets isDestroyed and nulls the
     * listener, after which notifyListener drops every call.
     */
    public final void closeAd() {
        try {
            if (isDestroyed) {
                DebugLogger.debug("ADVISTA",
                        "closeAd error,ad has destroyed");
                return;
            }
            if (!isShowing) {
                DebugLogger.debug("ADVISTA",
                        "closeAd error,ad is not showing");
                return;
            }
            // Dismisses the showDialog window; for showAd the view is detached from its container
            // below instead.
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
                adDialog = null;
            }
            View view = adView;
            // isShowing is cleared and the window callback restored only when a view exists;
            // destroyAd repeats the same steps for that case.
            if (view != null) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adView.setOpen(false);
                }
                DebugLogger.info("ADVISTA",
                        "closeAd success");
                isShowing = false;
                restoreCallback();
            }
            notifyAdClosed();
            destroyAd();
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
        }
    }

    /**
     * Runs from the exposure timer; reports only when the view says it is visible, so a hidden
     * view at that moment is not counted by this check.
     */
    public final void checkExposure() {
        if (isDestroyed) return;
        if (adView != null && adView.visible) {
            reportExposure();
        }
    }

    /**
     * Teardown that runs once: isDestroyed is set first, so repeat calls return at once and every
     * later notification is dropped. It dismisses the dialog, releases the view, restores the
     * saved orientation, cancels timers, unbinds the lifecycle, unregisters from AdStateRegistry
     * and clears the references held by the helper, loader and exposure listener.
     */
    public void destroyAd() {
        if (isDestroyed) return;
        try {
            isDestroyed = true;
            if (adDialog != null) {
                if (adDialog.isShowing()) {
                    adDialog.dismiss();
                }
                adDialog = null;
            }
            if (adView != null) {
                isShowing = false;
                restoreCallback();
                adView.release();
                adView = null;
            }
            try {
                // Orientation is restored only on an Activity that is still alive; a failure is
                // logged and teardown continues.
                if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    currentActivity.setRequestedOrientation(originalOrientation);
                }
            } catch (Throwable e) {
                ErrorLogger.logError("TemplateAd",
                        e);
            }
            hasClicked = false;
            if (timerHandler != null) {
                // A null token removes every pending callback and message, including a queued
                // checkExposure.
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler = null;
            }
            // Runs before currentActivity is cleared below, because it needs the Activity to
            // unbind.
            removeLifecycleObserver(currentActivity);
            if (overlayHelper != null) {
                overlayHelper.context = null;
                overlayHelper.adData = null;
                overlayHelper.adLoader = null;
                overlayHelper.requestParams = null;
                overlayHelper = null;
            }
            AdStateRegistry.INSTANCE.unregister(new AdStateRegistry.Entry(this));
            adListener = null;
            currentActivity = null;
            activityRef = null;
            if (adLoader != null) {
                adLoader.callback = null;
                adLoader.listener = null;
                adLoader.timer = null;
                adLoader.context = null;
                adLoader = null;
            }
            if (exposureListener != null) {
                exposureListener.release();
                exposureListener = null;
            }
            adData = null;
            loadParams = null;
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
        }
        // Logged outside the try, so it also runs when cleanup threw part way.
        DebugLogger.info("ADVISTA",
                "ad destroy requestId = " + requestId + " type = " + spaceScene.value);
    }

    /**
     * Stamps the start time on the log builder and hands the loader an AdInfoConverter bound to
     * this ad. A synchronous failure becomes load error 60010; after destroyAd the null loader
     * throws, and the error is logged but not delivered, since notifications stop on destroy.
     */
    public final void startLoad() {
        try {
            DebugLogger.info("ADVISTA",
                    "ad start load");
            long startTime = System.currentTimeMillis();
            if (requestParams != null) {
                requestParams.startTime = startTime;
            }
            this.adLoader.load(new AdInfoConverter(this));
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
            notifyLoadError(60010,
                    (String) ErrorMessages.messages.get(60010));
        }
    }

    /**
     * Restores bindings and the view without showing; a no-op once destroyed or when ad data, load
     * params or loader are gone. It recovers the Activity from activityRef and binds its
     * lifecycle, creates a missing overlay helper, and builds and prepares a view if none exists,
     * without locking orientation or releasing an existing view as attachActivity does.
     */
    public final void reattach() {
        if (isDestroyed) return;
        if (adData == null || loadParams == null || adLoader == null) return;
        if (currentActivity == null && activityRef != null) {
            currentActivity = (Activity) activityRef.get();
            updateActivityBinding();
        }

        if (overlayHelper == null && currentActivity != null && adData != null) {
            overlayHelper = new ExposureCallbacks(
                    currentActivity,
                    adData,
                    adLoader,
                    requestParams);
        }

        BaseAdView baseAdView = adView;
        if (baseAdView == null) {
            attachAd(this);
            BaseAdView aView = adView;
            if (aView != null) {
                if (exposureListener != null) {
                    aView.exposureListener = exposureListener;
                }
            }
            if (adView != null) {
                adView.prepare();
            }
        }
    }

    /**
     * Picks the per-scene delay from DelayConfig and schedules checkExposure once. Feeds get a
     * delay value but no check is scheduled here; a scene with no case reuses the current
     * delayMillis, which starts at 0.
     */
    public void startExposureTimer() {
        try {
            switch (spaceScene) {
                case splash:
                    delayMillis = DelayConfig.SPLASH;
                    break;
                case interstitial:
                    delayMillis = DelayConfig.INTERSTITIAL;
                    break;
                case feeds:
                    delayMillis = DelayConfig.FEEDS;
                    break;
                default:
                    break;
            }
            boolean isFeeds = (spaceScene == BidRequestEntity.SpaceScene.feeds);
            if (!isFeeds) {
                Runnable checkAction = this::checkExposure;
                long delay = delayMillis;
                // Skipped after destroy, when the handler has been dropped.
                if (!isDestroyed && timerHandler != null) {
                    timerHandler.postDelayedTask(checkAction, delay);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
        }
    }

    /**
     * View failures are logged so the lifecycle callback that calls this does not throw.
     */
    public void pauseView() {
        try {
            BaseAdView baseAdView = adView;
            if (baseAdView != null) {
                adView.onPause();
            }
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
        }
    }

    /**
     * Same guard as pauseView, for resume.
     */
    public void resumeView() {
        try {
            BaseAdView baseAdView = adView;
            if (baseAdView != null) {
                adView.onResume();
            }
        } catch (Throwable e) {
            ErrorLogger.logError("TemplateAd",
                    e);
        }
    }

    /**
     * Sensor-triggered counterpart of onComplete, with the same once-only handling of non-user
     * clicks, exposure before the click event, event report and request id refresh. Without a
     * loader it only forwards the touch data, and no click is reported or notified.
     */
    public final void onSensorChanged() {
        if (isDestroyed) return;
        if (adView != null) {
            // Clicks not made by the user are handled only once
            if (adView.clickScene != LogParams.ClickScene.USER_CLICK && adView.clickScene != LogParams.ClickScene.CLOSE_BUTTON) {
                if (adView.closed) {
                    if (adView.overlay != null) {
                        adView.overlay.dismiss();
                        adView.overlay = null;
                    }
                    return;
                } else {
                    adView.skipped = true;
                    adView.closed = true;
                    if (adView.overlay != null) {
                        adView.overlay.dismiss();
                        adView.overlay = null;
                    }
                }
            }
        }
        if (adView != null) requestParams.putParam("click_scene", adView.clickScene.value);
        DebugLogger.info("ADVISTA",
                "ad onSensorChanged");
        if (!exposed) reportExposure();
        ErrorLogger.reportEvent(requestParams.buildLogData(), 8, 1, 0,
                0, currentActivity);

        if (adLoader != null) {
            adLoader.requestId = adLoader.rebuildRequestId(System.currentTimeMillis());
            boolean isClickValid = adLoader.isClickValid(touchX, touchY, sceneCode, clickDuration);
            if (overlayHelper != null) {
                overlayHelper.setTouchInfo(touchX, touchY, sceneCode, clickDuration);
            }
            if (isClickValid) {
                ErrorLogger.reportAction(currentActivity, 8, 3, 0, "");
                notifyAdClicked();
            }
        } else {
            if (overlayHelper != null) {
                overlayHelper.setTouchInfo(touchX, touchY, sceneCode, clickDuration);
            }
        }
    }

    /**
     * Wraps the Activity window callback in a WindowCallbackWrapper bound to this ad and saves the
     * original. The wrapper check keeps repeated calls from wrapping the wrapper; errors are
     * ignored so this step cannot abort a show.
     */
    public final void hookWindowCallback() {
        try {
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed() &&
                    currentActivity.getWindow() != null) {
                if (windowCallbackWrapper == null) {
                    originalCallback = currentActivity.getWindow().getCallback();
                    windowCallbackWrapper = new WindowCallbackWrapper(this, originalCallback);
                    currentActivity.getWindow().setCallback(windowCallbackWrapper);
                }
            }
        } catch (Throwable e) { /* Ignore */ }
    }

    /**
     * Puts the original callback back only when the window still holds this ad's wrapper, so a
     * callback installed later over it is not overwritten. The saved references are cleared in
     * every case, even when the Activity is gone.
     */
    public final void restoreCallback() {
        try {
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed() &&
                    currentActivity.getWindow() != null && windowCallbackWrapper != null) {
                if (currentActivity.getWindow().getCallback() == windowCallbackWrapper) {
                    currentActivity.getWindow().setCallback(originalCallback);
                }
            }
        } catch (Throwable e) { /* Ignore */ }
        windowCallbackWrapper = null;
        originalCallback = null;
    }

    /**
     * Undoes both kinds of binding for the given Activity and clears lifecycleActivity only when
     * it is that Activity, so unbinding a stale Activity leaves the current binding in place.
     */
    public final void removeLifecycleObserver(Activity activity) {
        if (activity != null) {
            if (activity instanceof LifecycleOwner) {
                try {
                    ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
                } catch (Throwable ignored) {
                }
            }
            unregisterLifecycle(activity);
            if (lifecycleActivity == activity) {
                lifecycleActivity = null;
            }
        }
    }

    /**
     * Moves the ad to a new, non-null Activity. The old one is unbound and gets its orientation
     * back, and any existing view is released, so callers must rebuild it through attachAd; then
     * the new orientation is saved and locked, the lifecycle bound, and a fresh overlay helper
     * replaces the old one.
     */
    public final void attachActivity(Activity activity) {
        if (currentActivity != null) {
            removeLifecycleObserver(currentActivity);
            try {
                if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    currentActivity.setRequestedOrientation(originalOrientation);
                }
            } catch (Throwable ignored) {
            }
        }

        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignored) {
            }
            adView = null;
        }

        currentActivity = activity;
        // Saving happens after the restore above, which keeps re-attaching the same Activity
        // correct: with portrait originally, the first attach saves portrait and locks, and a
        // second restores portrait, saves portrait again and locks, rather than saving the locked
        // value.
        originalOrientation = currentActivity.getRequestedOrientation();
        currentActivity.setRequestedOrientation(SCREEN_ORIENTATION_LOCKED);
        updateActivityBinding();

        // The old helper loses its references before it is replaced.
        if (overlayHelper != null) {
            overlayHelper.context = null;
            overlayHelper.adData = null;
            overlayHelper.adLoader = null;
            overlayHelper.requestParams = null;
        }
        overlayHelper = new ExposureCallbacks(
                currentActivity,
                adData,
                adLoader,
                requestParams);
    }

    /**
     * Sends the exposure once; returns if already exposed, destroyed, or without a view or loader.
     * exposed is set before the asynchronous visibility check on the view's current size, so a
     * call during the check starts no second one, and the callback drops the notification if the
     * ad was destroyed meanwhile.
     */
    public final void reportExposure() {
        if (exposed) return;
        if (isDestroyed || adView == null) return;
        if (adLoader == null) return;

        exposed = true;
        adLoader.checkVisible(adView.getWidth(), adView.getHeight(), () -> {
            if (isDestroyed) return;
            notifyExposure();
            DebugLogger.info("ADVISTA",
                    "ad exposure success");
        });
    }

    /**
     * Marks the ad exposed so no exposure is attempted later, and reports code 70004 through the
     * load-error callback and the error log.
     */
    public final void onContainerTooSmall() {
        DebugLogger.info("ADVISTA",
                "ad onContainerSmall can not exposure");
        exposed = true;
        notifyLoadError(70004,
                (String) ErrorMessages.messages.get(70004));
        ErrorLogger.reportError(currentActivity, requestParams.buildLogData(),
                70004);
    }

    @FunctionalInterface
    public interface ListenerAction {
        void accept(AdListener listener);
    }

    /**
     * Binds lifecycle events for currentActivity. Returns when there is no Activity or it is
     * already bound; otherwise it unbinds the previous Activity, then prefers androidx Lifecycle
     * and falls back to an ActivityWatcher on the Application holding the Activity weakly,
     * removing this ad's older Application callbacks first.
     */
    public final void updateActivityBinding() {
        if (currentActivity == null) {
            return;
        }
        if (lifecycleActivity == currentActivity) {
            return;
        }

        if (lifecycleActivity != null) {
            removeLifecycleObserver(lifecycleActivity);
        }

        if (currentActivity instanceof LifecycleOwner) {
            ((LifecycleOwner) currentActivity).getLifecycle().addObserver(this);
            lifecycleActivity = currentActivity;
            return;
        }

        unregisterLifecycle(currentActivity);
        Application application = currentActivity.getApplication();
        if (application != null) {
            WeakReference<Activity> ref = new WeakReference<>(currentActivity);
            lifecycleCallbacks = new ActivityWatcher(this, ref);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Marked bound even when no Application was available, so the fallback is not retried for
        // this Activity.
        lifecycleActivity = currentActivity;
    }

    /**
     * Drops the call after destroy or without a listener, and logs any exception thrown by host
     * code so it does not escape into the ad flow.
     */
    public final void notifyListener(ListenerAction action) {
        if (!isDestroyed && adListener != null) {
            try {
                action.accept(adListener);
            } catch (Throwable e) {
                ErrorLogger.logError("TemplateAd",
                        e);
            }
        }
    }


    /**
     * Each helper below wraps one AdListener callback in notifyListener.
     */
    public final void notifyLoadError(int code, String msg) {
        notifyListener(l -> l.onLoadError(code, msg));
    }

    public final void notifyResourceReady() {
        notifyListener(AdListener::onResourceReady);
    }

    public final void notifyExposure() {
        notifyListener(AdListener::onAdExposure);
    }

    public final void notifyAdClicked() {
        notifyListener(AdListener::onAdClicked);
    }

    public final void notifyAdClosed() {
        notifyListener(AdListener::onAdClosed);
    }

    public final void notifyAdSkipped() {
        notifyListener(AdListener::onAdSkipped);
    }

    public final void notifyShowError(int code, String msg) {
        notifyListener(l -> l.onShowError(code, msg));
    }

    /**
     * Passes this ad itself to onAdLoaded.
     */
    public final void notifyLoadedListener() {
        notifyListener(listener -> listener.onAdLoaded(this));
    }
}
