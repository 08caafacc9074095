package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Interstitial show action for the chat bottom; always passes enabled = true with the caller's
 * scene id.
 */
class ChatBottomAdShowAction(viewModel: AdsViewModel, sceneId: String) :
    AdShowAction(
        viewModel = viewModel,
        sceneId = sceneId,
        enabled = true,
    )
