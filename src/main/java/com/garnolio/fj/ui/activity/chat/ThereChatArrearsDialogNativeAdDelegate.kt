package com.garnolio.fj.ui.activity.chat

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * NativeAdDelegate for the given trigger; it adds no behaviour of its own.
 */
class ThereChatArrearsDialogNativeAdDelegate(adsViewModel: AdsViewModel, trigger: String) :
    NativeAdDelegate(adsViewModel, trigger)
