/*
 * Adds nothing to NativeAdDelegate; it only passes the view model and trigger point on.
 */
package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.NativeAdDelegate

class ChatPreloadAdsTaskC(chatViewModel: AdsViewModel, triggerPoint: String) :
    NativeAdDelegate(chatViewModel, triggerPoint)
