package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdInfo

/**
 * Same as the base AdInfo, except that isBlocking is always true.
 */
class SquareFragmentJoinHaremCloseInterstitialInfo(
    model: AdsViewModel, triggerPoint: String
) : AdInfo(model, triggerPoint, true)
