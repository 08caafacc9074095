package com.garnolio.fj.ui.fragment.square

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import adtask.AdInfoConverter

/**
 * Used by showAd for the AI_TIP_DIALOG_BOTTOM trigger and adds no behaviour.
 */
class SquareFragmentSelectRoleNativeAdInfo(
    model: AdsViewModel,
    triggerPoint: String
) : AdInfoConverter(model, triggerPoint)
