package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * 广告展示委托
 */
class ChatAdShowAction(
    adsViewModel: AdsViewModel,
    placementId: String,
) : AdShowAction(adsViewModel, placementId)
