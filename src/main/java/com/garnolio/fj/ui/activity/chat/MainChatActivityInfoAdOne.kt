package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdInfo

/**
 * Passes suspendLoad = true to AdInfo; instances differ only by trigger.
 */
class MainChatActivityInfoAdOne(
    viewModel:AdsViewModel,
    trigger:String
):AdInfo(viewModel, trigger, suspendLoad = true)
