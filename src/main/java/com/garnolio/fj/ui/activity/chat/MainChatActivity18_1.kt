package com.garnolio.fj.ui.activity.chat

import adtask.AdInfo
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Used for the interstitial on dialog close.
 */
class MainChatActivity18_1(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfo(viewModel, sceneId)
