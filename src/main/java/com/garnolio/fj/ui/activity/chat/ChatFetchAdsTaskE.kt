package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdShowAction

/**
 * Fixes showOnLoad to true, so this task always shows the ad once it is fetched.
 */
class ChatFetchAdsTaskE(chatViewModel: AdsViewModel, triggerPoint: String) :
    AdShowAction(chatViewModel, triggerPoint, showOnLoad = true)
