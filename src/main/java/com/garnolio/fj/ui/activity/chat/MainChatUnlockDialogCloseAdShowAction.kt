package com.garnolio.fj.ui.activity.chat

import adtask.AdInfo
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Used for the interstitial on dialog close.
 */
class MainChatUnlockDialogCloseAdShowAction(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfo(viewModel, sceneId)
