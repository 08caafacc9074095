package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * AdShowAction for the given trigger; only the view model and trigger are forwarded.
 */
class ThereChatFeedbackCloseAdShowAction(adsViewModel: AdsViewModel, trigger: String) :
    AdShowAction(adsViewModel, trigger)
