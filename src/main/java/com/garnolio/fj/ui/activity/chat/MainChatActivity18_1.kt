package com.garnolio.fj.ui.activity.chat

import adtask.AdInfo
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Used for the interstitial on dialog close, with createAsOverlay fixed to true.
 */
class MainChatActivity18_1(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfo(
    viewModel = viewModel,
    sceneId = sceneId,
    createAsOverlay = true
)
