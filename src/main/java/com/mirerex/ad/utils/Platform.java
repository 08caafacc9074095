package com.mirerex.ad.utils;

import com.mirerex.adsdk.R;

/** The ad platforms' codes, the ad layout types and the error codes the ad managers report. */
public final class Platform {
    private Platform() {
    }

    /** One-character platform codes, as the ad config's logo list names them. */
    public static final String AdGain = "1";
    public static final String Yf = "2";
    public static final String MaiMai = "3";
    public static final String Ly = "4";
    public static final String VISTA = "vista";
    public static final String MeiShuString = "meishu";
    public static final String TencentString = "tencent";

    public static final int adTypeSplash = 1;
    public static final int adTypeDraw = 2;
    public static final int adTyphalf = 3;
    public static final int adTypFull = 4;
    public static final int adTypBanner = 5;
    public static final int adTypFeed = 6;
    public static final int adTypeVidoeBumper = 7;

    /** The pointing-hand image over an ad's click button. */
    public static final int clickViewLink = R.drawable.hjyt_icon;

    public static final int noMaterialObtained = 10001;
    public static final String noMaterialObtainedTip = "no ad loaded";
    public static final int adNotloaded = 10002;
    public static final String adNotloadedTip = "ad not loaded";
    public static final int getAdError = 10003;
    public static final String getAdErrorTip = "ad request failed";
    public static final int getonRenderFail = 10004;
    public static final int MissingParameterMore = 10005;
    public static final String MissingParameterTipMore = "ad came without its view";
}
