package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Adds no behaviour; constructs AdShowAction from the view model and scene id alone.
 */
class ChatRewardAdTask(
    viewModel: AdsViewModel,
    sceneId: String
) : AdShowAction(viewModel, sceneId) {
}
