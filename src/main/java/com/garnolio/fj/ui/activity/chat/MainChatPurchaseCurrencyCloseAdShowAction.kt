package com.garnolio.fj.ui.activity.chat

import adtask.AdInfo
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * AdInfo for sceneId; only the view model and scene id are forwarded.
 */
class MainChatPurchaseCurrencyCloseAdShowAction(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfo(viewModel, sceneId)
