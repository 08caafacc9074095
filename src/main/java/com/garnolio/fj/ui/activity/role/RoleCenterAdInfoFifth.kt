package com.garnolio.fj.ui.activity.role

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdInfo

/**
 * 广告对象第五类
 */
class RoleCenterAdInfoFifth(model: AdsViewModel, sceneId: String) : AdInfo(
    model,
    sceneId,
    showOnLoad = true
)
