package com.garnolio.fj.ui.activity.chat

import adtask.AdInfoConverter
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Adds nothing to AdInfoConverter beyond fixing the view model and sceneId.
 */
class MainChatIntimacyDialogNativeAdDelegate(
    viewModel: AdsViewModel,
    sceneId: String,
) : AdInfoConverter(viewModel, sceneId)
