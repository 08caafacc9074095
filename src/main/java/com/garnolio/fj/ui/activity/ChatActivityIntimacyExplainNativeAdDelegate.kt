package com.garnolio.fj.ui.activity

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Only model and position are set; other NativeAdDelegate parameters use defaults.
 */
class ChatActivityIntimacyExplainNativeAdDelegate(
    model: AdsViewModel,
    adPosition: String,
) : NativeAdDelegate(model, adPosition)
