package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.NativeAdDelegate

/**
 * Adds nothing to NativeAdDelegate; used for the arrears dialog's bottom ad.
 */
class MainChatArrearsNoticeNativeAdDelegate(
    viewModel:AdsViewModel,
    trigger:String
):NativeAdDelegate(viewModel, trigger)
