package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Interstitial show action for the arrears notice; always passes enabled = true with the caller's
 * scene id.
 */
class ArrearsAdShowAction(viewModel: AdsViewModel, sceneId: String) :
    AdShowAction(
        viewModel = viewModel,
        sceneId = sceneId,
        enabled = true,
    )
