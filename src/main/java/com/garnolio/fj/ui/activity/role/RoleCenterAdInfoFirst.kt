package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdInfo

/**
 * 广告对象
 */
class RoleCenterAdInfoFirst(model: AdsViewModel, sceneId: String) : AdInfo(
    model,
    sceneId,
    showOnLoad = true
)
