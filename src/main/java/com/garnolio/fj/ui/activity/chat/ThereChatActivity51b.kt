package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * AdShowAction for the given trigger; isVip is always passed as true.
 */
class ThereChatActivity51b (adsViewModel: AdsViewModel, trigger: String) :
    AdShowAction(adsViewModel, trigger,isVip = true)
