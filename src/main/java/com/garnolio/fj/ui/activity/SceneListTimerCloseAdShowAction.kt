package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

// 场景列表页使用的广告触发类
class SceneListTimerCloseAdShowAction(
    model: AdsViewModel,
    triggerPoint: String,
) : AdShowAction(
    model,
    triggerPoint
) {

}
