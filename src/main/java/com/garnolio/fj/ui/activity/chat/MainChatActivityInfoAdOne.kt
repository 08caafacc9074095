package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdInfo

/**
 * Forwards only the view model and trigger to AdInfo; instances differ only by trigger.
 */
class MainChatActivityInfoAdOne(
    viewModel:AdsViewModel,
    trigger:String
):AdInfo(viewModel, trigger)
