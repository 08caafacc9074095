/*
 * Wraps one loaded QuaraLix ad for the mediation's native rendering. Which constructor is used
 * decides whether feedAd (template) or nativeAd (self-rendered) is set, and isNativeExpress
 * reports that choice. The text getters return nativeAd fields for self-rendered ads and the base
 * values otherwise. getAdMediaView installs an interaction listener that forwards clicks,
 * impressions, video start and end, and closes to the notify methods, and then returns the SDK's
 * view. prepare registers click and close views for self-rendered ads and relies on the view that
 * getAdMediaView saved. destroy releases whichever SDK ad is held and the owning adapter's state.
 */
package com.quaralix.adapter.taku.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.quaralix.sdk.core.scene.FeedAd;
import com.quaralix.sdk.core.scene.FeedInteractionListenerSimple;
import com.quaralix.sdk.core.scene.NativeAd;
import com.quaralix.sdk.core.scene.NativeInteractionListenerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告展示, 播放视频， 原生广告数据封装类
 *
 * 继承{@link CustomNativeAd} 实现广告的展示和视频播放, 原生广告展示交互
 */
public class YoFeedNativeAdData extends CustomNativeAd {
    /**
     * A weak reference, so this wrapper does not keep the adapter alive; it is read only in
     * destroy.
     */
    public WeakReference<YoFeedNativeAd> adRef;
    /**
     * The application context is stored instead of the given one, so the caller's context is not
     * retained; it stays null when a null context is passed.
     */
    public Context appContext;
    public FeedAd feedAd;
    public NativeAd nativeAd;
    /**
     * This field is set only on the native path of getAdMediaView, so prepare includes it among
     * the clickable views only when getAdMediaView ran first.
     */
    public View adView;

    /**
     * This constructor is used by FeedLoadHandler for template ads, and it leaves nativeAd null.
     */
    public YoFeedNativeAdData(Context context, YoFeedNativeAd ad, FeedAd feedAd) {
        initContext(context);
        this.feedAd = feedAd;
        this.adRef = new WeakReference<>(ad);
    }

    /**
     * This constructor is used by NativeLoadHandler for self-rendered ads, and it leaves feedAd
     * null.
     */
    public YoFeedNativeAdData(Context context, YoFeedNativeAd ad, NativeAd nativeAd) {
        initContext(context);
        this.nativeAd = nativeAd;
        this.adRef = new WeakReference<>(ad);
    }

    public final void initContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    @Override
    public void clear(View view) {
        super.clear(view);
    }

    /**
     * Each SDK ad is destroyed and then nulled, so a second destroy call skips them. The adapter's
     * destory then clears its placementId, loadedAd and adData, unless the adapter has already
     * been collected.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (adRef != null) {
            YoFeedNativeAd feedNativeAd = adRef.get();
            if (feedNativeAd != null) {
                feedNativeAd.destory();
            }
        }
        this.appContext = null;
        this.adView = null;
    }

    @Override
    public boolean isNativeExpress() {
        // This returns true only for a wrapper built from a FeedAd, and false after destroy has
        // nulled it.
        return feedAd != null;
    }

    @Override
    public String getAdFrom() {
        // The template ad has no text fields here, so this getter and the others return the parent
        // class's values for it and after destroy.
        if (nativeAd != null) {
            return nativeAd.getSource();
        }
        return super.getAdFrom();
    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getTitle();
        }
        return super.getTitle();
    }

    @Override
    public String getDescriptionText() {
        if (nativeAd != null) {
            return nativeAd.getDescription();
        }
        return super.getDescriptionText();
    }

    @Override
    public String getIconImageUrl() {
        if (nativeAd != null) {
            return nativeAd.getProductIconUrl();
        }
        return super.getIconImageUrl();
    }

    @Override
    public String getMainImageUrl() {
        return super.getMainImageUrl();
    }

    @Override
    public String getCallToActionText() {
        if (nativeAd != null) {
            return nativeAd.getButtonText();
        }
        return super.getCallToActionText();
    }

    /**
     * 设置交互监听并返回广告展示 view，广告不可展示时返回 null
     */
    @Override
    public View getAdMediaView(Object... object) {
        // For the template ad, the method returns null without installing a listener when the SDK
        // reports that the ad cannot be shown.
        if (feedAd != null) {
            if (!feedAd.isCanShow()) return null;
            feedAd.setInteractionListener(new FeedInteractionListenerSimple() {
                @Override
                public void onAdShowFail(int code, String msg) {
                }
                @Override
                public final void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public final void onAdShowed() {
                    notifyAdImpression();
                }

                @Override
                public final void onVideoStart() {
                    super.onVideoStart();
                    notifyAdVideoStart();
                }

                @Override
                public final void onVideoComplete() {
                    super.onVideoComplete();
                    notifyAdVideoEnd();
                }

                // A close from the ad is reported to the mediation as a dislike click.
                @Override
                public void onAdClosed() {
                    notifyAdDislikeClick();
                }
            });
            return feedAd.getAdView(appContext, null);
        }

        // The self-rendered path follows the same pattern, but it keeps the returned view for
        // prepare.
        if (nativeAd != null) {
            if (!nativeAd.isCanShow()) return null;
            nativeAd.setInteractionListener(new NativeInteractionListenerSimple() {
                @Override
                public void onAdShowFail(int code, String msg) {
                }
                @Override
                public final void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public final void onAdShowed() {
                    notifyAdImpression();
                }

                @Override
                public final void onVideoStart() {
                    super.onVideoStart();
                    notifyAdVideoStart();
                }

                @Override
                public final void onVideoComplete() {
                    super.onVideoComplete();
                    notifyAdVideoEnd();
                }

                @Override
                public void onAdClosed() {
                    notifyAdDislikeClick();
                }
            });

            adView = nativeAd.getAdvanceView(appContext, null);
            return adView;
        }
        // When neither ad is held, for example after destroy, the parent class decides.
        return super.getAdMediaView(object);
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo atNativePrepareInfo) {
        super.prepare(view, atNativePrepareInfo);
        if (nativeAd != null) {
            // A root view that is not a ViewGroup is passed to the SDK as null.
            ViewGroup adViewGroup = (view instanceof ViewGroup) ? (ViewGroup) view : null;
            List<View> clickableViews = new ArrayList<>();
            if (atNativePrepareInfo != null) {
                clickableViews.addAll(atNativePrepareInfo.getClickViewList());
            }
            // The SDK's own view is added to the clickable views, so taps on it count as clicks as
            // well as taps on the views listed in the prepare info.
            if (adView != null) {
                clickableViews.add(adView);
            }

            //将可点击 view、关闭 view 提供给 SDK 注册交互
            nativeAd.registerViewForInteraction(adViewGroup,
                    new NativeViewProvider(clickableViews, atNativePrepareInfo));
        }
    }

    /**
     * 暂停广告
     */
    @Override
    public void onPause() {
        // Only the ad that is actually held is paused, because the other field is null.
        super.onPause();
        if (feedAd != null) {
            feedAd.pause();
        }
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    /**
     * 恢复广告
     */
    @Override
    public void onResume() {
        // Resuming mirrors onPause, and is forwarded to whichever SDK ad is present.
        super.onResume();
        if (feedAd != null) {
            feedAd.resume();
        }
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }
}
