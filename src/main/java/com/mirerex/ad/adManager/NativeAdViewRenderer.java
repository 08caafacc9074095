/*
 * Builds and fills the on-screen view for a self-rendered native ad. render picks one of several
 * layouts from the ad type and the ad object's class, stores the child views it finds in public
 * fields, and runs four bind methods that convert the ad into an AdJalmeTorDetailsBean through
 * TransFormAdBeanUtils. It then writes that bean into the info view, title and description. For
 * the splash and draw layouts it also registers one activity lifecycle listener that pauses and
 * resumes countDownView with the host activity, replacing any listener registered by an earlier
 * render. The logo methods and setCloseSize work on the views a render stored, so a render must
 * run first, while showOverlay and closeOverlay manage a separate dimmed overlay on an activity.
 */
package com.mirerex.ad.adManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.adgain.sdk.api.NativeAdData;
import com.bumptech.glide.Glide;
import com.mirerex.ad.bean.AdJalmeTorDetailsBean;
import com.mirerex.ad.utils.AdAllConfig;
import com.mirerex.ad.utils.HalfScreenDialogManager;
import com.mirerex.ad.utils.Platform;
import com.mirerex.ad.utils.ScreenUtils;
import com.mirerex.ad.utils.TransFormAdBeanUtils;
import com.mirerex.ad.view.CountDownView;
import com.mirerex.ad.view.NativeFeedAdInfoView;
import com.mirerex.adsdk.R;
import com.zenvero.advista.mob.ad.self.NativeFeedsData;
import com.wangmai.common.nativepot.AdBaseInfo;
import com.yfanads.android.core.render.api.YFNativeAd;

public class NativeAdViewRenderer {
    /**
     * Root of the most recently inflated layout. Each render branch replaces it, but an adType
     * that matches no branch, or a banner inflation that throws, leaves the previous value in
     * place.
     */
    public View adView;
    public AdAllConfig adConfig;

    /**
     * The view fields from here down are filled by render from the inflated layout. Which ones get
     * set depends on the branch taken, and fields a branch does not look up keep the references
     * stored by an earlier render.
     */
    public CountDownView countDownView;
    public ImageView posterImage;
    public ImageView localImage;
    public ImageView localWidthLogo;
    public CardView logoCardView;
    public CardView logoSourceCard;
    public TextView showTimeText;

    public RelativeLayout clickMoreButton;
  public ImageView pointImage;
  public FrameLayout downloadContainer;
    public NativeFeedAdInfoView adInfoView;
    public ImageView closeImage;

    public TextView pointText;

    public RelativeLayout adContainer;
    public RelativeLayout adInfoContainer;
    public FrameLayout videoContainer;

    public TextView titleText;
    public TextView descText;

    /**
     * Ad data written by the bind methods and read by render for the info view, title and
     * description. It keeps its earlier value when the ad matches none of the four bind types.
     */
    public AdJalmeTorDetailsBean adDetails;

    /**
     * Optional parent supplied from outside. Only the half and full-screen branch of render reads
     * it, and only to derive layout params for the inflated root.
     */
    public ViewGroup halfScreenContainer;

    public HalfScreenDialogManager halfScreenDialogManager;
    /**
     * Handle for the current overlay. showOverlay replaces it and closeOverlay dismisses it.
     */
    public OverlayManager.AdProviderApi overlayHelper;

    public TextView logoText;
    public RelativeLayout nativeAdContainer;

    public AdAllConfig adConfigSecondary;

    /**
     * Application and listener last registered through registerCountDownCallbacks, kept so the
     * next registration can remove the previous listener first.
     */
    private Application lifecycleApplication;
    private Application.ActivityLifecycleCallbacks activeLifecycleCallbacks;

    /**
     * Swaps the countdown lifecycle listener: the old one is unregistered before the new one is
     * recorded and registered, so repeated renders do not stack listeners. A listener that already
     * removed itself on destroy stays recorded here until the next swap.
     */
    private void registerCountDownCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        if (lifecycleApplication != null && activeLifecycleCallbacks != null) {
            lifecycleApplication.unregisterActivityLifecycleCallbacks(activeLifecycleCallbacks);
        }
        lifecycleApplication = application;
        activeLifecycleCallbacks = callbacks;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Returns whatever the field holds, which stays null until a banner, feed or video-bumper
     * render looks the view up.
     */
    public static ImageView getLocalImage(NativeAdViewRenderer renderer) {
        return renderer.localImage;
    }

    public static ImageView getLocalWidthLogo(NativeAdViewRenderer renderer) {
        return renderer.localWidthLogo;
    }

    /**
     * Chooses how the ad-source logo is shown, with checks in this order: the bundled local icon,
     * then no logo, then a one-character code, then a remote image whose slot depends on platform.
     */
    public void showLogo(boolean shouldShowLocalIcon, final String animationUrl, String platform, final Context context) {

        // Only the banner, feed and video-bumper branches of render set these three views, and
        // those branches also set logoSourceCard, which is used below without its own null check.
        if (localWidthLogo != null && localImage != null && logoText != null) {
            // Resets to square-image mode with the label showing; the later branches switch to the
            // wide logo when they need it.
            localWidthLogo.setVisibility(View.GONE);
            localImage.setVisibility(View.VISIBLE);
            logoText.setVisibility(View.VISIBLE);
            if (shouldShowLocalIcon) {
                logoSourceCard.setVisibility(View.VISIBLE);
                localImage.setVisibility(View.VISIBLE);
                // The Glide load is posted to the view's message queue instead of running
                // immediately; the early return keeps the remote-logo logic below from overriding
                // the local icon.
                localImage.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context)
                                .load(R.drawable.hjyt_icon)
                                .into(localImage);
                    }
                });
                return;
            }

            // A null or empty URL means there is no logo to show, so the whole logo card is
            // hidden.
            if (animationUrl == null || animationUrl.isEmpty()) {
                logoSourceCard.setVisibility(View.GONE);
                return;
            } else {
                // A one-character value is treated as a code, not a URL. Only Platform.AdGain
                // shows the bundled default wide logo; any other single character returns and
                // leaves the card at its earlier visibility.
                if (animationUrl.length() == 1) {
                    if (TextUtils.equals(animationUrl, Platform.AdGain)) {
                        logoSourceCard.setVisibility(View.VISIBLE);
                        logoText.setVisibility(View.GONE);
                        localWidthLogo.setVisibility(View.VISIBLE);
                        localImage.setVisibility(View.GONE);
                        localWidthLogo.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(context)
                                        .load(R.drawable.image_ad_logo_default)
                                        .into(localWidthLogo);
                            }
                        });
                    }
                    return;
                }
                logoSourceCard.setVisibility(View.VISIBLE);
                // For Platform.MeiShuString the remote image goes into the wide logo slot and the
                // label is hidden. Every other platform loads the image into the square slot
                // beside the visible label.
                if (TextUtils.equals(platform, Platform.MeiShuString)) {
                    logoText.setVisibility(View.GONE);
                    localWidthLogo.setVisibility(View.VISIBLE);
                    localImage.setVisibility(View.GONE);
                    localWidthLogo.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context)
                                    .load(animationUrl)
                                    .into(localWidthLogo);
                        }
                    });
                } else {
                    localImage.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context)
                                    .load(animationUrl)
                                    .into(localImage);
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when no overlay has been shown. The handle is kept after dismiss, so a later
     * showOverlay dismisses it once more before replacing it.
     */
    public void closeOverlay() {
        if (overlayHelper != null)
            overlayHelper.dismiss();
    }

    /**
     * Acts only on AdBaseInfo. It makes the video container visible, so videoContainer must
     * already have been looked up by render, and it stores the converted details for render to
     * display.
     */
    public void bindMaiMengAd(Object ad) {
        if (ad instanceof AdBaseInfo) {
            videoContainer.setVisibility(View.VISIBLE);
            AdJalmeTorDetailsBean adJalmeTorDetailsBean = TransFormAdBeanUtils.tranformMaiMeng((AdBaseInfo) ad);
            adDetails = adJalmeTorDetailsBean;
        }
    }

    /**
     * Maps the codes "1", "2" and "3" to 20, 15 and 10 dp; any other value, null included, keeps
     * the 15 dp default. Example: "1" at a density of 2.75 gives 20 × 2.75 + 0.5 = 55.5, truncated
     * to 55 px for both width and height.
     */
    public void setCloseSize(String closeSize) {
        if (closeImage != null) {
            int size = 15;
            if (TextUtils.equals(closeSize, "1")) {
                size = 20;
            } else if (TextUtils.equals(closeSize, "2")) {
                size = 15;
            } else if (TextUtils.equals(closeSize, "3")) {
                size = 10;
            }
            float density = closeImage.getContext().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of always
            // rounding down.
            int newSize = (int) (size * density + 0.5f);
            // Relies on closeImage already having layout params, which views inflated inside a
            // parent layout receive.
            ViewGroup.LayoutParams params = closeImage.getLayoutParams();
            params.width = newSize;
            params.height = newSize;
            closeImage.setLayoutParams(params);
        }
    }

    /**
     * Inflates one layout chosen from adType and the ad's class, looks up its views, then runs all
     * four bind methods and copies adDetails into the views. The branch order matters:
     * isSplashCompatible is tested first, so a compatible splash or draw ad never reaches the
     * later splash or draw branches. An adType that matches no branch inflates nothing but still
     * runs the bind step.
     */
    public void render(final Context context, Object ad, final int adType, AdAllConfig config) {
                // 判断是否需要使用 Splash 类型的布局
        if (isSplashCompatible(ad, adType)) {
                        // 使用 Splash 类型的布局
            adView = LayoutInflater.from(context).inflate(R.layout.native_feed_not_tencent_splash, null);

                        // 初始化视图
            clickMoreButton = adView.findViewById(R.id.btn_click_more);
            // Only this branch looks up the download container.
            downloadContainer = adView.findViewById(R.id.show_download);
            logoCardView = adView.findViewById(R.id.logo_source);
            pointImage = adView.findViewById(R.id.point);
         // Every branch except the banner and feed branches loads the click indicator from
         // Platform.clickViewLink directly rather than through post.
         Glide.with(context)
                    .load(Platform.clickViewLink)
                    .into(pointImage);

            countDownView = adView.findViewById(R.id.countDownView);
            posterImage = adView.findViewById(R.id.img_poster);
            adInfoContainer = adView.findViewById(R.id.ad_info_container);
            adInfoView = adView.findViewById(R.id.ad_info_view);
            // This branch stores native_ad_container in adContainer, while the other branches
            // store the same id in nativeAdContainer, so code reading the container must use the
            // field that matches the branch taken.
            adContainer = adView.findViewById(R.id.native_ad_container);
            videoContainer = adView.findViewById(R.id.video_container);
            showTimeText = adView.findViewById(R.id.showTimeText);

            // Draw ads get the light card background, a gray countdown and a black container, and
            // the info view is told it is a draw ad. A splash ad in this branch gets the black
            // card background and a white container. adInfoView and countDownView are used without
            // null checks, so this layout must contain them.
            if (adType == Platform.adTypeDraw) {
                if (adContainer != null) {
                    CardView card_view = adView.findViewById(R.id.card_view);
                    if (card_view != null) {
                        card_view.setBackgroundResource(R.drawable.card_view_33efefef_bg);
                    }
                    adInfoView.setAdType(Platform.adTypeDraw);
                    countDownView.setBackgroundColor(Color.GRAY);
                    adContainer.setBackgroundColor(Color.BLACK);
                }
            } else {
                if (adContainer != null) {
                    CardView card_view = adView.findViewById(R.id.card_view);
                    if (card_view != null) {
                        card_view.setBackgroundResource(R.drawable.card_view_black_bg);
                    }
                    adContainer.setBackgroundColor(Color.WHITE);
                }
            }

            // Finds the hosting activity: either the context itself or the base of one
            // ContextWrapper layer. Only one level is unwrapped, so a context wrapped twice yields
            // null and no countdown listener is registered.
            Activity userflowActivity = null;
            if (context instanceof Activity) {
                userflowActivity = (Activity) context;
            } else if (context instanceof android.content.ContextWrapper) {
                Context baseContext = ((android.content.ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    userflowActivity = (Activity) baseContext;
                }
            }

            if (userflowActivity != null) {
                final Activity hostActivity = userflowActivity; // 提升为 final，供回调引用

                // Each render call replaces the listener registered by an earlier call, so only one
                // listener pauses and resumes whatever countDownView currently holds.
                Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        // 不关心
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // 不关心
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // The identity check keeps other activities in the app from driving this
                        // countdown.
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已回到前台");
                            if (countDownView != null) {
                                countDownView.resume();
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Pausing here, paired with resume in onActivityResumed, holds the
                        // countdown while the host activity is not in the foreground.
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已暂停/进入后台");
                            if (countDownView != null) {
                                countDownView.pause();
                            }
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Stopping is only logged; the countdown was already paused in
                        // onActivityPaused.
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已停止");
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        // 不关心
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Unregistering here removes this listener when the host activity ends,
                        // unless a later render has already replaced it.
                        if (activity == hostActivity) {
                            // 确保在销毁时停止监听
                            hostActivity.getApplication()
                                    .unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                };

// 注册监听器
                registerCountDownCallbacks(userflowActivity.getApplication(), lifecycleCallbacks);
            }
        } else if (adType == Platform.adTypeSplash || (adType == Platform.adTypeDraw && config.getPlantForm() != null && TextUtils.equals(config.getPlantForm(), Platform.TencentString))) {
            // Reached by splash ads that isSplashCompatible rejected and by draw ads whose config
            // platform is Platform.TencentString. config is only dereferenced for draw ads because
            // of the short-circuit test, so splash ads may pass a null config here.
            adView = LayoutInflater.from(context).inflate(R.layout.native_feed_splash, null);

            clickMoreButton = adView.findViewById(R.id.btn_click_more);
            logoCardView = adView.findViewById(R.id.logo_source);
            pointImage = adView.findViewById(R.id.point);
          Glide.with(context)
                    .load(Platform.clickViewLink)
                    .into(pointImage);

            countDownView = adView.findViewById(R.id.countDownView);
            posterImage = adView.findViewById(R.id.img_poster);
            adInfoContainer = adView.findViewById(R.id.ad_info_container);
            adInfoView = adView.findViewById(R.id.ad_info_view);
            nativeAdContainer = adView.findViewById(R.id.native_ad_container);
            videoContainer = adView.findViewById(R.id.video_container);
            showTimeText = adView.findViewById(R.id.showTimeText);

            // Only the Tencent draw case turns the container black; splash ads keep the layout's
            // own background.
            if (adType == Platform.adTypeDraw && config.getPlantForm() != null && TextUtils.equals(config.getPlantForm(), Platform.TencentString)) {
                if (nativeAdContainer != null) {
                    nativeAdContainer.setBackgroundColor(Color.BLACK);
                }
            }

            // Same single-level activity lookup as the first branch, followed by an identical
            // countdown listener.
            Activity userflowActivity = null;
            if (context instanceof Activity) {
                userflowActivity = (Activity) context;
            } else if (context instanceof android.content.ContextWrapper) {
                Context baseContext = ((android.content.ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    userflowActivity = (Activity) baseContext;
                }
            }

            if (userflowActivity != null) {
                final Activity hostActivity = userflowActivity; // 提升为 final，供回调引用

                Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        // 不关心
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // 不关心
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已回到前台");
                            if (countDownView != null) {
                                countDownView.resume();
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已暂停/进入后台");
                            if (countDownView != null) {
                                countDownView.pause();
                            }
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已停止");
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        // 不关心
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // The listener removes itself when its activity is destroyed, while
                        // lifecycleApplication and activeLifecycleCallbacks still refer to it
                        // until the next registration replaces them.
                        if (activity == hostActivity) {
                            // 确保在销毁时停止监听
                            hostActivity.getApplication()
                                    .unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                };

// 注册监听器
                registerCountDownCallbacks(userflowActivity.getApplication(), lifecycleCallbacks);
            }
        } else if (adType == Platform.adTypeDraw) {
            // Draw ads not taken by the earlier branches use the dedicated draw layout, with the
            // same lookups as the splash layout and no background changes.
            adView = LayoutInflater.from(context).inflate(R.layout.native_feed_draw, null);

            showTimeText = adView.findViewById(R.id.showTimeText);
            clickMoreButton = adView.findViewById(R.id.btn_click_more);
            logoCardView = adView.findViewById(R.id.logo_source);
            pointImage = adView.findViewById(R.id.point);
          Glide.with(context)
                    .load(Platform.clickViewLink)
                    .into(pointImage);
            countDownView = adView.findViewById(R.id.countDownView);
            posterImage = adView.findViewById(R.id.img_poster);
            adInfoContainer = adView.findViewById(R.id.ad_info_container);
            adInfoView = adView.findViewById(R.id.ad_info_view);
            nativeAdContainer = adView.findViewById(R.id.native_ad_container);
            videoContainer = adView.findViewById(R.id.video_container);

            // This branch gets the same countdown pause and resume behaviour as the splash
            // branches.
            Activity userflowActivity = null;
            if (context instanceof Activity) {
                userflowActivity = (Activity) context;
            } else if (context instanceof android.content.ContextWrapper) {
                Context baseContext = ((android.content.ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    userflowActivity = (Activity) baseContext;
                }
            }

            if (userflowActivity != null) {
                final Activity hostActivity = userflowActivity; // 提升为 final，供回调引用

                Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        // 不关心
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // 不关心
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已回到前台");
                            if (countDownView != null) {
                                countDownView.resume();
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已暂停/进入后台");
                            if (countDownView != null) {
                                countDownView.pause();
                            }
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (activity == hostActivity) {
                            Log.e("playFeedSplash", "Activity 已停止");
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        // 不关心
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (activity == hostActivity) {
                            // 确保在销毁时停止监听
                            hostActivity.getApplication()
                                    .unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                };

// 注册监听器
                registerCountDownCallbacks(userflowActivity.getApplication(), lifecycleCallbacks);
            }
        } else if (adType == Platform.adTyphalf || adType == Platform.adTypFull) {
          // 有容器时按容器生成布局参数，但不直接加入容器
          LayoutInflater layoutInflater = LayoutInflater.from(context);
          // Without a container the inflated root's layout_ attributes are dropped, because
          // LayoutInflater only builds layout params when it has a root.
          if(halfScreenContainer != null) {
            adView = layoutInflater.inflate(R.layout.native_feed_half, halfScreenContainer, false);
          } else {
            adView = layoutInflater.inflate(R.layout.native_feed_half, null);
          }

          // Unlike the splash and draw branches, this one registers no lifecycle listener, so its
          // countdown is not paused with the activity.
          clickMoreButton = adView.findViewById(R.id.btn_click_more);
          pointImage = adView.findViewById(R.id.point);
          Glide.with(context)
                    .load(Platform.clickViewLink)
                    .into(pointImage);
          countDownView = adView.findViewById(R.id.countDownView);
          posterImage = adView.findViewById(R.id.img_poster);
          adInfoContainer = adView.findViewById(R.id.ad_info_container);
          adInfoView = adView.findViewById(R.id.ad_info_view);
          nativeAdContainer = adView.findViewById(R.id.native_ad_container);
          clickMoreButton = adView.findViewById(R.id.btn_click_more);
          videoContainer = adView.findViewById(R.id.video_container);
        } else if (adType == Platform.adTypBanner) {
            try {
                // The whole banner setup runs inside a try. On any exception the error is only
                // logged, and render still goes on to the bind step with whatever fields were
                // assigned before the throw.
                adView = LayoutInflater.from(context).inflate(R.layout.native_feed_banner, null);

                clickMoreButton = adView.findViewById(R.id.btn_click_more);
                pointImage = adView.findViewById(R.id.point);
                pointText = adView.findViewById(R.id.point_text);

                countDownView = adView.findViewById(R.id.countDownView);
                posterImage = adView.findViewById(R.id.img_poster);
                adInfoContainer = adView.findViewById(R.id.ad_info_container);
                nativeAdContainer = adView.findViewById(R.id.native_ad_container);
                videoContainer = adView.findViewById(R.id.video_container);

                titleText = adView.findViewById(R.id.text_title);
                descText = adView.findViewById(R.id.text_desc);
                closeImage = adView.findViewById(R.id.ad_close_img);
                localWidthLogo = adView.findViewById(R.id.hjyt_local_width_log);
                logoText = adView.findViewById(R.id.logo_text);
                logoSourceCard = adView.findViewById(R.id.logo_source);
                localImage = adView.findViewById(R.id.hjyt_local);

                // In this branch the point image is loaded only through post, and any exception
                // from posting is swallowed so it cannot abort the banner setup.
                if (context != null) {
                    try {
                        pointImage.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(context)
                                        .load(Platform.clickViewLink)
                                        .into(pointImage);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                Log.e("BaseSourceAdManager", "Exception  0000");
                Log.e("BaseSourceAdManager", "Exception  " + e.getMessage());
                Log.e("BaseSourceAdManager", "Exception  1111111");
            }
        } else if (adType == Platform.adTypFeed) {
            // The feed layout's inner container is sized from the caller's view group held in
            // config, so config and getViewGroup() must both be non-null here.
            adView = LayoutInflater.from(context).inflate(R.layout.native_self_render_feed, null);

            FrameLayout container = adView.findViewById(R.id.container);
            ViewGroup.LayoutParams containerParams = config.getViewGroup().getLayoutParams();

            // If the caller's view group has no layout params, the container keeps the size set by
            // the layout.
            if (containerParams != null) {
                boolean isWidthFixed = isFixedSize(containerParams.width);
                boolean isHeightFixed = isFixedSize(containerParams.height);
                boolean isWidthWrap = isWrapContent(containerParams.width);
                boolean isHeightWrap = isWrapContent(containerParams.height);
                boolean isWidthMatch = isMatchParent(containerParams.width);
                boolean isHeightMatch = isMatchParent(containerParams.height);

                ViewGroup.LayoutParams currentParams = container.getLayoutParams();
                if (currentParams == null) {
                    currentParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }

                // Both sides fixed: the caller's pixel sizes are copied unchanged.
                if (isWidthFixed && isHeightFixed) {
                    currentParams.width = containerParams.width;
                    currentParams.height = containerParams.height;
                } else if (isWidthFixed && !isHeightFixed) {
                    currentParams.width = containerParams.width;
                    currentParams.height = (int) (containerParams.width / 2.4f);
                } else if (!isWidthFixed && isHeightFixed) {
                    currentParams.height = containerParams.height;
                    currentParams.width = (int) (containerParams.height * 2.4f);
                } else if ((isHeightWrap || isHeightMatch) && (isWidthWrap || isWidthMatch)) {
                    if (container.getParent() instanceof ConstraintLayout) {
                        ConstraintLayout.LayoutParams constraintParams;
                        if (currentParams instanceof ConstraintLayout.LayoutParams) {
                            constraintParams = (ConstraintLayout.LayoutParams) currentParams;
                        } else {
                            constraintParams = new ConstraintLayout.LayoutParams(0, 0);
                        }
                        constraintParams.dimensionRatio = "2.4:1";
                        container.setLayoutParams(constraintParams);
                    } else {
                        // 基于比例动态计算尺寸
                        float ratio = 2.4f;
                        applyAspectRatio(container, ratio);
                    }
                }

                // Writes the params object back so the fixed-size changes above take effect.
                container.setLayoutParams(currentParams);
            }

            clickMoreButton = adView.findViewById(R.id.btn_click_more);
            pointImage = adView.findViewById(R.id.point);
            // In this branch the point image load is posted rather than run immediately.
            pointImage.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context)
                            .load(Platform.clickViewLink)
                            .into(pointImage);
                }
            });

            countDownView = adView.findViewById(R.id.countDownView);
            posterImage = adView.findViewById(R.id.img_poster);
            adInfoContainer = adView.findViewById(R.id.ad_info_container);
            nativeAdContainer = adView.findViewById(R.id.native_ad_container);
            videoContainer = adView.findViewById(R.id.video_container);

            titleText = adView.findViewById(R.id.text_title);
            descText = adView.findViewById(R.id.text_desc);
            closeImage = adView.findViewById(R.id.ad_close_img);
            localWidthLogo = adView.findViewById(R.id.hjyt_local_width_log);
            logoText = adView.findViewById(R.id.logo_text);
            logoSourceCard = adView.findViewById(R.id.logo_source);
            localImage = adView.findViewById(R.id.hjyt_local);
        } else if (adType == Platform.adTypeVidoeBumper) {
            // The video-bumper layout is sized from the caller's view group in the same way as the
            // feed layout, with the same requirement that config and its view group are non-null.
            adView = LayoutInflater.from(context).inflate(R.layout.native_self_render_videobumper, null);

            FrameLayout container = adView.findViewById(R.id.container);
            ViewGroup.LayoutParams containerParams = config.getViewGroup().getLayoutParams();
            if (containerParams != null) {
                boolean isWidthFixed = isFixedSize(containerParams.width);
                boolean isHeightFixed = isFixedSize(containerParams.height);
                boolean isWidthWrap = isWrapContent(containerParams.width);
                boolean isHeightWrap = isWrapContent(containerParams.height);
                boolean isWidthMatch = isMatchParent(containerParams.width);
                boolean isHeightMatch = isMatchParent(containerParams.height);

                ViewGroup.LayoutParams currentParams = container.getLayoutParams();
                if (currentParams == null) {
                    currentParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }

                if (isWidthFixed && isHeightFixed) {
                    currentParams.width = containerParams.width;
                    currentParams.height = containerParams.height;
                } else if (isWidthFixed && !isHeightFixed) {
                    // The fixed-side cases use 2.4 here as well, so a width of 480 px gives
                    // (int)(480 / 2.4) = 200 px high.
                    currentParams.width = containerParams.width;
                    currentParams.height = (int) (containerParams.width / 2.4f);
                } else if (!isWidthFixed && isHeightFixed) {
                    currentParams.height = containerParams.height;
                    currentParams.width = (int) (containerParams.height * 2.4f);
                } else if ((isHeightWrap || isHeightMatch) && (isWidthWrap || isWidthMatch)) {
                    if (container.getParent() instanceof ConstraintLayout) {
                        ConstraintLayout.LayoutParams constraintParams;
                        if (currentParams instanceof ConstraintLayout.LayoutParams) {
                            constraintParams = (ConstraintLayout.LayoutParams) currentParams;
                        } else {
                            constraintParams = new ConstraintLayout.LayoutParams(0, 0);
                        }
                        constraintParams.dimensionRatio = "1.6:1";
                        container.setLayoutParams(constraintParams);
                    } else {
                        // 基于比例动态计算尺寸
                        float ratio = 1.5f;
                        applyAspectRatio(container, ratio);
                    }
                }

                container.setLayoutParams(currentParams);
            }

            clickMoreButton = adView.findViewById(R.id.btn_click_more);
            pointImage = adView.findViewById(R.id.point);
          Glide.with(context)
                    .load(Platform.clickViewLink)
                    .into(pointImage);

            countDownView = adView.findViewById(R.id.countDownView);
            posterImage = adView.findViewById(R.id.img_poster);
            adInfoContainer = adView.findViewById(R.id.ad_info_container);
            nativeAdContainer = adView.findViewById(R.id.native_ad_container);
            videoContainer = adView.findViewById(R.id.video_container);

            titleText = adView.findViewById(R.id.text_title);
            descText = adView.findViewById(R.id.text_desc);

            closeImage = adView.findViewById(R.id.ad_close_img);
            localWidthLogo = adView.findViewById(R.id.hjyt_local_width_log);
            logoText = adView.findViewById(R.id.logo_text);
            logoSourceCard = adView.findViewById(R.id.logo_source);
            localImage = adView.findViewById(R.id.hjyt_local);
        }

        // Each bind acts only when the ad is of its type, so calling all four in sequence works as
        // a dispatch on the ad's class. bindAdxAd, bindMaiMengAd and bindYfAd also show
        // videoContainer and need it non-null.
        bindAdxAd(ad);
        bindMaiMengAd(ad);
        bindYfAd(ad);
        bindVistaAd(ad);

        // adDetails here is whatever the bind step produced, or an earlier render's value if the
        // ad matched no bind method. The title and description lines below need it to be non-null.
        if (adInfoView != null) {
            adInfoView.setAdInfo(adDetails);
            adInfoView.refresh();
        }
        if (titleText != null) {
            titleText.setText(adDetails.getTitle());
        }
        if (descText != null) {
            descText.setText(adDetails.getDesc());
        }
    }

    /**
     * 检查是否需要使用 Splash 布局
     */
    public final boolean isSplashCompatible(Object ad, int adType) {
        // Only splash and draw types can use the compatible layout. AdBaseInfo, YFNativeAd and
        // NativeFeedsData qualify for both types, while NativeAdData qualifies for draw only, so a
        // splash NativeAdData returns false and render uses native_feed_splash instead.
        if (adType != Platform.adTypeSplash && adType != Platform.adTypeDraw) {
            return false;
        }

        // 检查各种广告类型，判断是否适用 Splash 布局
        if (ad instanceof AdBaseInfo ||
                ad instanceof YFNativeAd ||
                ad instanceof NativeFeedsData) {
            return true;
        }

        if (adType == Platform.adTypeDraw && ad instanceof NativeAdData) {
            return true;
        }

        return false;
    }

    /**
     * Sets the view's height from its width once, on the first layout pass that reports a positive
     * width, and then removes the listener so later width changes are not followed. Example: a
     * ratio of 2.4 and a width of 1080 px give (int)(1080 / 2.4) = 450 px.
     */
    public final void applyAspectRatio(View view, final float ratio) {
        // 添加布局变化监听器动态重算尺寸
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                // A width of zero means the view has not been measured yet, so the listener stays
                // attached for the next pass.
                if (width > 0) {
                    int calculatedHeight = (int) (width / ratio);
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    // The params are replaced only when the height differs, which avoids an extra
                    // layout request when it already matches.
                    if (params.height != calculatedHeight) {
                        params.height = calculatedHeight;
                        v.setLayoutParams(params);
                        v.requestLayout();
                    }
                    v.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    public final boolean isFixedSize(int size) {
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are negative, so size > 0 already excludes them;
        // a size of 0 is not treated as fixed.
        return size > 0 && size != ViewGroup.LayoutParams.WRAP_CONTENT && size != ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public final boolean isWrapContent(int size) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final boolean isMatchParent(int size) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Same pattern as bindMaiMengAd, for YFNativeAd: it shows the video container and converts the
     * ad with TransFormAdBeanUtils.tranformYf.
     */
    public final void bindYfAd(Object ad) {
        if (ad instanceof YFNativeAd) {
            videoContainer.setVisibility(View.VISIBLE);
            adDetails = TransFormAdBeanUtils.tranformYf((YFNativeAd) ad);
        }
    }

    /**
     * Unlike bindAdxAd, bindMaiMengAd and bindYfAd, the NativeFeedsData path leaves
     * videoContainer's visibility unchanged.
     */
    public final void bindVistaAd(Object ad) {
        if (ad instanceof NativeFeedsData) {
            NativeFeedsData nativeFeedsData = (NativeFeedsData) ad;
            AdJalmeTorDetailsBean adJalmeTorDetailsBean = TransFormAdBeanUtils.transFormVista(nativeFeedsData);
            adDetails = adJalmeTorDetailsBean;
        }
    }

    /**
     * Places a dimming mask and overlayView over the activity root returned by
     * OverlayManager.AdProviderApi.attach, after dismissing any earlier overlay with its errors
     * ignored. context must be an Activity, or the cast throws ClassCastException.
     */
    public void showOverlay(Context context, View overlayView, int adType) {
        try {
            if (overlayHelper != null) {
                overlayHelper.dismiss();
            }
        } catch (Exception e) {
        }
        overlayHelper = new OverlayManager.AdProviderApi();
        Activity activity = (Activity) context;
        ViewGroup rootView = overlayHelper.attach(activity);

        View maskView = new View(context);
        // An alpha of 128 out of 255 gives about 50% opacity.
        maskView.setBackground(new ColorDrawable(Color.argb(128, 0, 0, 0))); // 半透明黑色
        maskView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Half-screen ads are centred and inset by 50 dp on the left and right and 120 dp on the
        // top and bottom, converted by ScreenUtils.dpToPx. Other ad types keep overlayView's own
        // layout params.
        if (adType == Platform.adTyphalf) {
            int px50 = ScreenUtils.dpToPx(context, 50);
            int px120 = ScreenUtils.dpToPx(context, 120);
            params.setMargins(px50, px120, px50, px120);
            params.gravity = Gravity.CENTER;
            overlayView.setLayoutParams(params);
        }

        // The mask is added before the ad view so the ad draws above it.
        rootView.addView(maskView);
        rootView.addView(overlayView);
    }

    /**
     * Always switches to the wide logo slot with the label hidden. A positive resource id sets its
     * image, while 0 or a negative id leaves whatever image it already had. logoSourceCard is not
     * covered by the null guard.
     */
    public void showLocalLogo(boolean shouldShowLocalIcon, int localResource, String platform, Context context) {
        if (localWidthLogo != null && localImage != null && logoText != null) {
            logoSourceCard.setVisibility(View.VISIBLE);
            logoText.setVisibility(View.GONE);
            localWidthLogo.setVisibility(View.VISIBLE);
            localImage.setVisibility(View.GONE);

            if (localResource > 0) {
                localWidthLogo.setImageResource(localResource);
            }
        }
    }

    /**
     * Besides storing the converted details, this writes the title and description immediately;
     * render writes them again from adDetails afterwards.
     */
    public void bindAdxAd(Object nativeInfo) {
        if (nativeInfo instanceof NativeAdData) {
            videoContainer.setVisibility(View.VISIBLE);
            NativeAdData nativeAdDataInfo = (NativeAdData) nativeInfo;
            AdJalmeTorDetailsBean adJalmeTorDetailsBean = TransFormAdBeanUtils.tranformADX(nativeAdDataInfo);
            adDetails = adJalmeTorDetailsBean;
            if (titleText != null) {
                titleText.setText(adJalmeTorDetailsBean.getTitle());
            }
            if (descText != null) {
                descText.setText(adDetails.getDesc());
            }
        }
    }

    /**
     * Bitmap counterpart of showLogo. The card is always shown; Platform.MeiShuString and
     * Platform.VISTA load the bitmap into the wide logo slot with no label, and every other
     * platform loads it into the square image beside the label.
     */
    public void showBitmapLogo(boolean shouldShowLocalIcon, final Bitmap animationUrl, String platform, final Context context) {
        if (localWidthLogo != null && localImage != null && logoText != null) {
            localWidthLogo.setVisibility(View.GONE);
            localImage.setVisibility(View.VISIBLE);
            logoText.setVisibility(View.VISIBLE);

            logoSourceCard.setVisibility(View.VISIBLE);

            if (TextUtils.equals(platform, Platform.MeiShuString) || TextUtils.equals(platform, Platform.VISTA)) {
                logoText.setVisibility(View.GONE);
                localWidthLogo.setVisibility(View.VISIBLE);
                localImage.setVisibility(View.GONE);
                Log.e("sigmob", "logo000111");
                localWidthLogo.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context)
                                .load(animationUrl)
                                .into(localWidthLogo);
                    }
                });
            } else {
                Log.e("sigmob", "logo0002222");
                localImage.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context)
                                .load(animationUrl)
                                .into(localImage);
                    }
                });
            }
        }
    }
}
