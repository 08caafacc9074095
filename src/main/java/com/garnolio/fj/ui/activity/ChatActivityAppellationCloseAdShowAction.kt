package com.garnolio.fj.ui.activity

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * 备用广告展示委托
 */
class ChatActivityAppellationCloseAdShowAction(
    adsViewModel: AdsViewModel,
    placementId: String,
) : AdShowAction(adsViewModel, placementId)
