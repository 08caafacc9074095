package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Interstitial show action for the chat screen; always passes enabled = true, with the scene id
 * supplied by the caller.
 */
class ChatAdShowAction(viewModel: AdsViewModel, sceneId: String) :
    AdShowAction(
        viewModel = viewModel,
        sceneId = sceneId,
        enabled = true,
    )
