package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Always shows once loaded; callers choose only the model and position.
 */
class ChatActivityShowAd11(
    model: AdsViewModel,
    adPosition: String,
) : AdShowAction(model = model, adPosition = adPosition, showAfterLoad = true)
