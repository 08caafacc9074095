package com.garnolio.fj.ui.activity.chat

import adtask.AdInfo
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * AdInfo for sceneId with createAsOverlay always set to true.
 */
class MainChatActivity19_1(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfo(
    viewModel = viewModel,
    sceneId = sceneId,
    createAsOverlay = true
)
