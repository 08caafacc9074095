/*
 * Passes the view model and scene id straight to NativeAdDelegate and adds nothing.
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class BottomTipInterstitialTask(
    viewModel: AdsViewModel,
    sceneId: String
) : NativeAdDelegate(viewModel, sceneId) {
}
