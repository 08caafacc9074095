package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Passes showOnLoad = true and is otherwise identical to A, C and D.
 */
class MainFirstUnlockCloseAdShowAction(
    favoritesViewModel: AdsViewModel,
    uiId: String,
) : AdShowAction(
    favoritesViewModel,
    uiId,
    showOnLoad = true
)
