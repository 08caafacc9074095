package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdInfo

/**
 * Used by close() for the interstitial, with skipLocalFilter always true.
 */
class SquareFragment6_1_3Info(
    model: AdsViewModel, triggerPoint: String
) : AdInfo(
    model,
    triggerPoint,
    skipLocalFilter = true
)
