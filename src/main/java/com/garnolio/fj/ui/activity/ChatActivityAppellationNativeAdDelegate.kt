package com.garnolio.fj.ui.activity

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * 备用信息流广告委托
 */
class ChatActivityAppellationNativeAdDelegate(
    adsViewModel: AdsViewModel,
    placementId: String
) : NativeAdDelegate(adsViewModel, placementId)
