package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Interstitial show action for closing chat; it forwards only the view model and the caller's scene id.
 */
class ChatCloseAdShowAction(viewModel: AdsViewModel, sceneId: String) :
    AdShowAction(viewModel, sceneId)
