package com.mirerex.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mirerex.ad.bean.AdJalmeTorDetailsBean;
import com.mirerex.ad.utils.Platform;

/** The info line under an ad card: the ad's title and the platform's logo text. */
public class NativeFeedAdInfoView extends LinearLayout {
    private final TextView titleView;
    private final TextView logoView;
    private AdJalmeTorDetailsBean adInfo;
    private int adType;

    public NativeFeedAdInfoView(Context context) {
        this(context, null);
    }

    public NativeFeedAdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        logoView = new TextView(context);
        addView(titleView);
        addView(logoView);
    }

    public void setAdInfo(AdJalmeTorDetailsBean adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /** Shows the set ad's title; a draw ad has no info line. */
    public void refresh() {
        setVisibility(adType == Platform.adTypeDraw ? GONE : VISIBLE);
        titleView.setText(adInfo == null ? "" : adInfo.getTitle());
    }

    /** Shows the platform's logo text ("Ad" plus the platform code) or hides it. */
    public void showLogo(boolean shouldShowLocalIcon, String animationUrl, String platform, Context context) {
        logoView.setVisibility(shouldShowLocalIcon || !TextUtils.isEmpty(platform) ? VISIBLE : GONE);
        logoView.setText(TextUtils.isEmpty(platform) ? "Ad" : "Ad " + platform);
    }

    /** Shows the platform's logo text for an ad whose logo is a local image. */
    public void showLocalLogo(boolean shouldShowLocalIcon, int localResource, String platform, Context context) {
        showLogo(true, "", platform, context);
    }

    /** Shows the platform's logo text for an ad whose logo is a bitmap. */
    public void showBitmapLogo(boolean shouldShowLocalIcon, android.graphics.Bitmap logo, String platform, Context context) {
        showLogo(true, "", platform, context);
    }
}
