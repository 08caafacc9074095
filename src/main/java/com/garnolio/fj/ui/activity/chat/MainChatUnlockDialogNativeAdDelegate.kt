package com.garnolio.fj.ui.activity.chat

import adtask.AdInfoConverter
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Used for the native ad in the unlock dialog's bottom slot.
 */
class MainChatUnlockDialogNativeAdDelegate(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfoConverter(viewModel, sceneId)
