package com.garnolio.fj.ui.activity

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

// 场景列表页使用的信息流委托类
class SceneListNativeAdDelegate(
    model: AdsViewModel,
    triggerPoint: String,
) : NativeAdDelegate(
    model,
    triggerPoint
) {
}
