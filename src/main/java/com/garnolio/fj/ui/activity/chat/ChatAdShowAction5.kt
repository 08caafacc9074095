package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Show action for a chat ad trigger; it always passes isShowLoading = true.
 */
class ChatAdShowAction5(
    model: AdsViewModel,
    trigger: String
) : AdShowAction(
    model = model,
    trigger = trigger,
    isShowLoading = true
)
