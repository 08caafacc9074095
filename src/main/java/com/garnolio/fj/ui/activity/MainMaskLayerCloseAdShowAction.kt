package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Passes showOnLoad = true and is otherwise identical to B, C and D.
 */
class MainMaskLayerCloseAdShowAction(
    favoritesViewModel: AdsViewModel,
    uiId: String,
) : AdShowAction(
    favoritesViewModel,
    uiId,
    showOnLoad = true
)
