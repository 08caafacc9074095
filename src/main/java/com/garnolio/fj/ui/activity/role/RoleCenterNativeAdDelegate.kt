package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.NativeAdDelegate

/**
 * 原生广告
 */
class RoleCenterNativeAdDelegate(model: AdsViewModel, sceneId: String) : NativeAdDelegate(
    model,
    sceneId
)
