/*
 * Runs an incentive-scene template ad as a full-screen reward video and pays out the reward when
 * it closes. showDialog first records the host window's flags, bar colors, system UI visibility
 * and, on Android 11+, bar behavior and visibility, and only then hides the system bars;
 * onActivityResume hides them again, and destroyAd writes the recorded values back before the base
 * class tears down. attachAd builds a landscape or portrait view from the current screen
 * orientation. onClose shows the success animation and builds a RewardInfo from the ad config,
 * then either passes it to adLoader for server verification or marks it valid and notifies the
 * listener directly. handleRewardVerifyResult handles the outcome of server verification.
 */
package com.zenvero.advista.mob.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvero.advista.R;
import com.zenvero.advista.entity.AdConfigEntity;
import com.zenvero.advista.entity.BidRequestEntity;
import com.zenvero.advista.log.DebugLogger;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.mob.ad.listener.RewardAdListener;
import com.zenvero.advista.mob.ad.listener.RewardInfo;
import com.zenvero.advista.mob.view.BaseRewardVideoAdView;
import com.zenvero.advista.mob.view.RewardVideoHorizontalView;
import com.zenvero.advista.mob.view.RewardVideoVerticalAdView;
import com.zenvero.advista.sdk.AdLoadParams;

import shake.util.AdDataUtil;

import ui.SuccessAnimator;
import uithread.ViewPoster;

/**
 * 激励视频广告
 */
public class RewardVideoAd extends TemplateAd {

    /**
     * 保存原始系统UI可见性状态，用于关闭时恢复
     */
    public int savedUiVisibility = 0;

    /**
     * 保存原始窗口标志，用于关闭时恢复
     */
    public int savedWindowFlags = 0;

    /**
     * 保存原始全屏标志，用于 Android 11+ 恢复
     */
    public boolean savedFullscreen = false;

    /**
     * 保存原始系统栏行为，用于 Android 11+ 恢复
     */
    public int savedBarsBehavior = 0;

    /**
     * 保存状态栏是否原本可见
     */
    public boolean statusBarVisible = true;

    /**
     * 保存导航栏是否原本可见
     */
    public boolean navBarVisible = true;

    /**
     * 保存状态栏颜色，用于关闭时恢复
     */
    public int savedStatusBarColor = 0;

    /**
     * 保存导航栏颜色，用于关闭时恢复
     */
    public int savedNavBarColor = 0;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public RewardVideoAd(Context context, String scene, AdLoadParams params, RewardAdListener listener) {
        // The space scene is fixed to incentive; the caller supplies only the scene string, load
        // params and a RewardAdListener.
        super(context, scene, BidRequestEntity.SpaceScene.incentive, params, listener);
    }

    /**
     * 服务端验证奖励的结果回调
     */
    public static void handleRewardVerifyResult(RewardVideoAd ad, RewardInfo info, boolean valid, int errCode,
                                                String errMsg, int statusCode) {
        // Results that arrive after the ad is destroyed are dropped. The valid flag is always set,
        // while errCode and errMsg are only set on failure, with a null message stored as an empty
        // string.
        try {
            if (!ad.isDestroyed) {
                info.setRewardValid(valid);
                if (!valid) {
                    info.setErrCode(errCode);
                    info.setErrMsg(errMsg != null ? errMsg : "");
                }
                Activity activity = ad.currentActivity;
                if (activity != null) {
                    if (valid) {
                        // Event 11 is the same code onClose logs; here it also carries the
                        // verification statusCode, plus errMsg on failure.
                        ErrorLogger.logEvent(activity, 11, 0, statusCode, "");
                    } else {
                        ErrorLogger.logEvent(activity, 11, 0, statusCode, errMsg == null ? "" : errMsg);
                    }
                }
                // The listener is notified even when currentActivity is null; only the event log
                // depends on the activity.
                ad.notifyRewardVerify(info);
            }
        } catch (Throwable t) {
            ErrorLogger.logError("RewardVideoAd", t);
        }
    }

    /**
     * 显示广告弹窗
     */
    @Override
    public final void showDialog(Activity topActivity) {
        // The state is captured before hideSystemBars runs, so the fields hold the host's own
        // settings for destroyAd to restore. If the activity is null, finishing or destroyed,
        // nothing is saved and the fields keep their defaults (0, false, true).
        try {
            // 保存当前系统UI状态，以便关闭时恢复
            if (topActivity != null && !topActivity.isFinishing()
                    && !topActivity.isDestroyed()) {
                Window window = topActivity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    savedWindowFlags = window.getAttributes().flags;
                    savedStatusBarColor = window.getStatusBarColor();
                    savedNavBarColor = window.getNavigationBarColor();
                    savedUiVisibility = decorView.getSystemUiVisibility();
                    //android 11 以上使用新方法
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // 保存当前是否为全屏布局
                        savedFullscreen = (savedUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                                || (savedUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0;
                        // 保存系统栏行为
                        if (decorView.getWindowInsetsController() != null) {
                            savedBarsBehavior = decorView.getWindowInsetsController().getSystemBarsBehavior();
                        }
                        // 保存状态栏和导航栏的可见性
                        WindowInsets rootInsets = decorView.getRootWindowInsets();
                        // Root insets are null while the decor view is not attached; both
                        // visibility fields then stay true, and destroyAd shows both bars.
                        if (rootInsets != null) {
                            statusBarVisible = rootInsets.isVisible(WindowInsets.Type.statusBars());
                            navBarVisible = rootInsets.isVisible(WindowInsets.Type.navigationBars());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // 捕获异常，避免影响广告显示
            ErrorLogger.logError("RewardVideoAd", t);
        }
        //隐藏系统栏
        hideSystemBars(topActivity);

        // Reached even if saving the state threw, because that block catches its own errors.
        super.showDialog(topActivity);
    }

    // 隐藏系统UI
    public static void hideSystemBars(Activity topActivity) {
        // Static and self-checking, so showDialog and the resume runnable can call it without
        // checking the activity first.
        try {
            // 检查Activity是否有效
            if (topActivity == null || topActivity.isFinishing()
                    || topActivity.isDestroyed()) {
                return;
            }

            // 隐藏系统UI
            Window window = topActivity.getWindow();
            // FLAG_FULLSCREEN is set on every API level; destroyAd undoes it by rewriting the
            // whole saved flags value.
            if (window != null) {
                View decorView = window.getDecorView();

                // 隐藏传统系统栏
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // 设置系统UI可见性
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Android 11以下使用原方式
                    ViewPoster.post(decorView, "RewardVideoAd", () ->
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            ));
                } else {
                    // Android 11及以上使用新方式
                    window.setDecorFitsSystemWindows(false);
                    // On Android 11+ the bars are hidden through the insets controller, and
                    // swiping shows them only briefly. Below R, the legacy visibility bits are
                    // posted through ViewPoster under the "RewardVideoAd" tag instead of being
                    // applied immediately.
                    if (decorView.getWindowInsetsController() != null) {
                        decorView.getWindowInsetsController()
                                .hide(WindowInsets.Type.statusBars()
                                | WindowInsets.Type.navigationBars());
                        decorView.getWindowInsetsController()
                                .setSystemBarsBehavior(WindowInsetsController.
                                        BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError("RewardVideoAd", t);
        }
    }

    /**
     * Activity 回到前台时重新隐藏系统UI
     */
    @Override
    public final void onActivityResume() {
        // The base resume handling runs first; the re-hide is only scheduled while the ad is
        // showing in a live activity.
        super.onActivityResume();
        //如果广告已经显示，重新隐藏系统UI
        if (isShowing && currentActivity != null && !currentActivity.isFinishing()
                && !currentActivity.isDestroyed()) {
            Window window = currentActivity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // 延迟重新隐藏
                Runnable hideRunnable = () -> {
                    if (currentActivity != null && !currentActivity.isFinishing()
                            && !currentActivity.isDestroyed()) {
                        hideSystemBars(currentActivity);
                    }
                };
                if (decorView != null) {
                    // The runnable is wrapped with a "RewardVideoAd" token before posting, the
                    // same tag the legacy hide path uses with ViewPoster.
                    decorView.postDelayed(ViewPoster.wrap(
                            ViewPoster.token("RewardVideoAd"), hideRunnable), 100);
                }
            }
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public final void destroyAd() {
        // 恢复窗口标志和系统UI状态
        if (currentActivity != null) {
            // The restore happens before super.destroyAd, and only for an activity that is not
            // finishing or destroyed; failures are logged so the base teardown still runs.
            try {
                if (!currentActivity.isFinishing()
                        && !currentActivity.isDestroyed()) {
                    Window window = currentActivity.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        // 恢复窗口标志
                        android.view.WindowManager.LayoutParams params = window.getAttributes();
                        // The whole flags word is replaced, not merged, so FLAG_FULLSCREEN added
                        // by hideSystemBars is cleared unless the host already had it.
                        params.flags = savedWindowFlags;
                        window.setAttributes(params);
                        // 恢复状态栏和导航栏颜色
                        window.setStatusBarColor(savedStatusBarColor);
                        window.setNavigationBarColor(savedNavBarColor);
                        // 恢复系统UI可见性
                        decorView.setSystemUiVisibility(savedUiVisibility);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // Android 11以下使用原方式
                            decorView.setSystemUiVisibility(savedUiVisibility);
                        } else {
                            // Android 11及以上使用新方式
                            window.setDecorFitsSystemWindows(!savedFullscreen);
                            // On Android 11+ each bar is shown or hidden according to the
                            // visibility recorded in showDialog, after the saved swipe behavior is
                            // put back.
                            if (decorView.getWindowInsetsController() != null) {
                                // 恢复系统栏行为
                                decorView.getWindowInsetsController().setSystemBarsBehavior(savedBarsBehavior);
                                // 恢复状态栏显示状态
                                if (statusBarVisible) {
                                    decorView.getWindowInsetsController().show(WindowInsets.Type.statusBars());
                                } else {
                                    decorView.getWindowInsetsController().hide(WindowInsets.Type.statusBars());
                                }
                                // 恢复导航栏显示状态
                                if (navBarVisible) {
                                    decorView.getWindowInsetsController().show(WindowInsets.Type.navigationBars());
                                } else {
                                    decorView.getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                ErrorLogger.logError("RewardVideoAd", t);
            }
        }
        // 调用父类销毁方法
        super.destroyAd();
    }

    /**
     * 通知视频播放完成
     */
    @Override
    public final void onShow() {
        // Showing the ad dispatches onVideoPlayEnd to the listener through the same guard as the
        // reward callback.
        notifyVideoPlayEnd();
    }

    /**
     * 显示奖励成功动画
     */
    public final void showRewardSuccess() {
        try {
            // Only BaseRewardVideoAdView exposes the success text and icons; any other view type
            // skips the animation without error.
            if (adView instanceof BaseRewardVideoAdView) {
                BaseRewardVideoAdView rewardView = (BaseRewardVideoAdView) this.adView;
                try {
                    // Each view is checked on its own, so a layout missing one of them still
                    // updates the others.
                    TextView tipText = rewardView.successTipText;
                    if (tipText != null) {
                        tipText.setText(R.string.advista_reward_video_success);
                    }
                    ImageView successIcon = rewardView.successIcon;
                    if (successIcon != null) {
                        successIcon.setVisibility(View.VISIBLE);
                    }
                    ImageView successGlow = rewardView.successGlow;
                    if (successGlow != null) {
                        successGlow.setVisibility(View.VISIBLE);
                    }
                    // 两个图标都存在时才播放动画
                    if (rewardView.successIcon != null && rewardView.successGlow != null) {
                        // SuccessAnimator.play takes both the icon and the glow, so it only runs
                        // when both exist.
                        SuccessAnimator.play(rewardView.successIcon, rewardView.successGlow);
                    }
                } catch (Throwable t) {
                    ErrorLogger.logError("BaseRewardVideoAdView", t);
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError("RewardVideoAd", t);
        }
    }

    /**
     * 发放奖励
     */
    @Override
    public final void onClose() {
        try {
            // If ad data, load params or the loader is missing, onClose returns before the
            // animation, the event log or any reward.
            if (adData == null || loadParams == null || adLoader == null) {
                return;
            }
            //显示奖励成功
            showRewardSuccess();
            //记录埋点
            ErrorLogger.logEvent(currentActivity, 11, 0, 0, "");

            // 构造奖励信息
            RewardInfo rewardInfo = new RewardInfo();

            // 奖励数量
            int rewardAmount = 0;
            // The config is read three times, each in its own try, so a failure on one field keeps
            // that field's default (amount 0, name null, verify 0) without blocking the others.
            AdConfigEntity countConfig = adData.config;
            if (countConfig != null) {
                try {
                    AdConfigEntity.RewardConfig reward = AdDataUtil.getRewardConfig(countConfig);
                    if (reward != null) {
                        rewardAmount = reward.rewardCount;
                    }
                } catch (Throwable t) {
                    ErrorLogger.logError("AdDataUtil.getRewardCount", t);
                    rewardAmount = 0;
                }
            }
            rewardInfo.setRewardAmount(rewardAmount);

            // 奖励名称
            String rewardName = null;
            AdConfigEntity nameConfig = adData.config;
            if (nameConfig != null) {
                try {
                    AdConfigEntity.RewardConfig reward = AdDataUtil.getRewardConfig(nameConfig);
                    if (reward != null) {
                        rewardName = reward.rewardName;
                    }
                } catch (Throwable t) {
                    ErrorLogger.logError("AdDataUtil.getRewardName", t);
                }
            }
            rewardInfo.setRewardName(rewardName);
            // userId and extraInfo come from the caller's load params, and requestId becomes the
            // transaction id.
            rewardInfo.setUserId(loadParams.userId);
            rewardInfo.setTransId(requestId);
            rewardInfo.setExtraInfo(loadParams.extraInfo);

            // 是否需要服务端验证
            int serverVerifyFlag = 0;
            AdConfigEntity verifyConfig = adData.config;
            if (verifyConfig != null) {
                try {
                    AdConfigEntity.RewardConfig reward = AdDataUtil.getRewardConfig(verifyConfig);
                    if (reward != null) {
                        serverVerifyFlag = reward.serverVerify;
                    }
                } catch (Throwable t) {
                    ErrorLogger.logError("AdDataUtil.getServerVerify", t);
                    serverVerifyFlag = 0;
                }
            }
            // Only the exact value 1 turns on server verification; 0, 2 or any other value grants
            // the reward locally.
            boolean serverVerify = serverVerifyFlag == 1;

            // This branch does not notify the listener itself; rewardInfo goes to a DeviceIdHelper
            // built with this ad, and the loader's verifyReward handles the rest.
            if (serverVerify) {
                // 需要服务端验证
                adLoader.verifyReward(loadParams.userId, requestId,
                        loadParams.extraInfo, adData, new DeviceIdHelper(RewardVideoAd.this,
                        rewardInfo));
            } else {
                // 不需要服务端验证，直接发放奖励
                rewardInfo.setRewardValid(true);
                // Without server verification the reward is always valid, and the amount and name
                // are whatever the config yielded.
                notifyRewardVerify(rewardInfo);
            }
        } catch (Throwable t) {
            ErrorLogger.logError("RewardVideoAd", t);
        }
    }

    /**
     * 通知激励回调
     */
    public final void notifyRewardVerify(RewardInfo info) {
        // The callback is built first and only dispatched when the ad is not destroyed and the
        // listener is a RewardAdListener; instanceof already rules out null. An exception thrown
        // by the listener is logged and does not reach the caller.
        RewardCallback callback = listener -> listener.onRewardVerify(info);
        if (!isDestroyed && this.adListener != null
                && this.adListener instanceof RewardAdListener) {
            try {
                callback.dispatch((RewardAdListener) this.adListener);
            } catch (Throwable t) {
                ErrorLogger.logError("RewardVideoAd", t);
            }
        }
    }

    /**
     * 通知视频播放完成回调
     */
    public final void notifyVideoPlayEnd() {
        // Same guard as notifyRewardVerify, but the callback is onVideoPlayEnd.
        RewardCallback callback = RewardAdListener::onVideoPlayEnd;
        if (!isDestroyed && this.adListener != null
                && this.adListener instanceof RewardAdListener) {
            try {
                callback.dispatch((RewardAdListener) this.adListener);
            } catch (Throwable t) {
                ErrorLogger.logError("RewardVideoAd", t);
            }
        }
    }

    /**
     * 回调接口定义
     */
    @FunctionalInterface
    public interface RewardCallback {
        /**
         * Having a single method lets both notify methods share the same guard-and-catch code for
         * different listener callbacks.
         */
        void dispatch(RewardAdListener listener);
    }

    /**
     * 绘制广告view
     */
    @Override
    public final void attachAd(TemplateAd rewardVideoAd) {
        // Uses the same early return as onClose, so adView stays unset when data, params or the
        // loader is missing.
        try {
            if (adData == null || loadParams == null || adLoader == null) {
                return;
            }
            // 使用 currentActivity，如果为 null 则尝试从 activityRef 获取
            android.app.Activity activity = currentActivity;
            if (activity == null && activityRef != null) {
                // Falls back to the activity held in activityRef when currentActivity has not been
                // set.
                activity = (Activity) activityRef.get();
            }
            if (activity == null) {
                DebugLogger.log("ADVISTA", "rewardVideoAd renderView error: activity is null");
                return;
            }
            int mPlayOrientation = activity.getResources().getConfiguration().orientation;
            // The orientation is added to requestParams as a decimal string, for example "2" for
            // landscape.
            requestParams.putParam("orientation", mPlayOrientation + "");//屏幕方向

            // Only ORIENTATION_LANDSCAPE selects the horizontal view; portrait and undefined both
            // get the vertical one. The TemplateAd argument, not this, is the instance passed to
            // the view.
            if (mPlayOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                adView = new RewardVideoHorizontalView(activity, loadParams, adData, adLoader, rewardVideoAd);
            } else {
                //竖屏
                adView = new RewardVideoVerticalAdView(activity, loadParams, adData, adLoader, rewardVideoAd);
            }
        } catch (Throwable t) {
            ErrorLogger.logError("RewardVideoAd", t);
        }
    }
}
