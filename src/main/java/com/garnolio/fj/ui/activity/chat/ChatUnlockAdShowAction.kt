package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Interstitial show action for the unlock dialog close; it forwards only the view model and the caller's scene id.
 */
class ChatUnlockAdShowAction(viewModel: AdsViewModel, sceneId: String) :
    AdShowAction(viewModel, sceneId)
