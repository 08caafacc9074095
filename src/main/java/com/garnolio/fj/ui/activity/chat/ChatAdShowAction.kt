package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Interstitial show action for the chat screen; it forwards only the view model and the scene id
 * supplied by the caller.
 */
class ChatAdShowAction(viewModel: AdsViewModel, sceneId: String) :
    AdShowAction(viewModel, sceneId)
