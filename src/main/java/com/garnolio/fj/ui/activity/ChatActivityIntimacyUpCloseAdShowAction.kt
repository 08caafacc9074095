package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Always shows once loaded (showOnLoad); callers choose only the model and position.
 */
class ChatActivityIntimacyUpCloseAdShowAction(
    model: AdsViewModel,
    adPosition: String,
) : AdShowAction(model, adPosition, showOnLoad = true)
