package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Adds no behaviour; constructs AdShowAction with isShowing set to true.
 */
class ChatRewardAdTask(
    viewModel: AdsViewModel,
    sceneId: String
) : AdShowAction(viewModel, sceneId, isShowing = true) {
}
