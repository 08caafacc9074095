package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.NativeAdDelegate

/**
 * Adds nothing to NativeAdDelegate; only the trigger string tells placements apart.
 */
class MainChatJoinHaremNativeAdDelegate(
    viewModel:AdsViewModel,
    trigger:String
):NativeAdDelegate(viewModel, trigger)
