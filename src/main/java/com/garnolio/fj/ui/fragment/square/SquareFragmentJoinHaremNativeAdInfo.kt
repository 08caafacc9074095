package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdInfoConverter

/**
 * Binds a view model and trigger point to AdInfoConverter and adds no behaviour.
 */
class SquareFragmentJoinHaremNativeAdInfo(
    model: AdsViewModel,
    triggerPoint: String
) : AdInfoConverter(model, triggerPoint)
