package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdInfo

/**
 * Used by close() for the interstitial, with isBlocking always true.
 */
class SquareFragmentSelectRoleCloseInterstitialInfo(
    model: AdsViewModel, triggerPoint: String
) : AdInfo(
    model,
    triggerPoint,
    true
)
