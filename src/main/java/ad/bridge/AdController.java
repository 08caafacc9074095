package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import adconfig.AdConfig;
import adevents.AdInitCallback;
import adlisteners.BannerAdListener2;
import adlisteners.FeedAdListener;
import adlisteners.InterstitialAdListener2;
import adlisteners.RewardAdListener2;
import adlisteners.SplashAdListener2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告控制器接口
 */
public interface AdController {

    /**
     * 模拟 Kotlin 默认参数调用 showInters：mask 的第 3 位表示 context 取默认值 null
     */
    static void showIntersWithDefaults(AdController self, Activity activity, RewardAdListener2 listener, String context, int mask, Object marker) {
        // Any non-null marker is rejected, so callers must always pass null here. The exception
        // message names showRewardAd, the entry point in Defaults.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showRewardAd");
        }
        // Bit value 4 stands for the third parameter. For example, mask 4 drops the given context
        // and passes null, while mask 0 passes the context through unchanged.
        self.showInters(activity, listener, (mask & 4) != 0 ? null : context);
    }

    /**
     * 加载广告
     *
     * @param context Android 上下文
     * @param config 广告配置
     * @param callback 初始化回调
     */
    void loadAd(@NotNull Context context, @NotNull AdConfig config, @NotNull AdInitCallback callback);

    /**
     * 展示广告
     *
     * @param activity 当前 Activity
     * @param container 广告容器
     * @param listener 事件监听器
     */
    void showFeed(@NotNull Activity activity, @NotNull ViewGroup container,
                             int referTime, @NotNull SplashAdListener2 listener);

    /**
     * 展示横幅广告
     *
     * @param activity 当前 Activity
     * @param container 广告容器
     * @param listener 事件监听器
     */
    void showBanner(@NotNull Activity activity, @NotNull ViewGroup container,
                                  @NotNull FeedAdListener listener);

    /**
     * 展示广告
     *
     * @param activity 当前 Activity
     * @param container 广告容器
     * @param listener 事件监听器
     */
    void showExpress(@NotNull Activity activity, @NotNull ViewGroup container,
                              @NotNull FeedAdListener listener);

    /**
     * 展示激励视频广告
     * context 可为 null（Kotlin 默认参数）
     *
     * @param activity 当前 Activity
     * @param listener 事件监听器
     * @param context 广告标识信息
     */
    void showInters(@NotNull Activity activity, @NotNull RewardAdListener2 listener, @Nullable String context);

    /**
     * 展示广告
     *
     * @param activity 当前 Activity
     * @param container 广告容器
     * @param listener 事件监听器
     */
    void showNative(@NotNull Activity activity, @NotNull ViewGroup container,
                                  @NotNull BannerAdListener2 listener);

    /**
     * 展示广告
     *
     * @param activity 当前 Activity
     * @param listener 事件监听器
     */
    void showAdWithParams(@NotNull Activity activity, @NotNull InterstitialAdListener2 listener);

    /**
     * 预加载广告
     *
     * @param activity 当前 Activity
     */
    void preloadAd(@NotNull Activity activity);

    /**
     * 销毁广告
     *
     * @param activity 当前 Activity
     */
    void destroyAd(@NotNull Activity activity);

    /**
     * Kotlin 默认参数模拟类
     */
    final class Defaults {
        /**
         * Forwards everything unchanged, so the same mask and marker rules apply, and the call
         * always ends in showInters.
         */
        public static void showRewardAd(AdController self, Activity activity, RewardAdListener2 listener, @Nullable String context, int mask, Object marker) {
            AdController.showIntersWithDefaults(self, activity, listener, context, mask, marker);
        }
    }
}
