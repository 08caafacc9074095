/*
 * Binds native ads to an ads view model and a placement id without adding behavior.
 */
package com.garnolio.fj.ui.activity

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ChatNativeAdDelegate(
    adsViewModel: AdsViewModel,
    placementId: String
) : NativeAdDelegate(adsViewModel, placementId)
