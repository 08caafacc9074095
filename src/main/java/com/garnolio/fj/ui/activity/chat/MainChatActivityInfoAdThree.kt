/*
 * Passes the ads view model and the trigger to AdInfo, and nothing more.
 */
package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel
import ad.splash.AdInfo

class MainChatActivityInfoAdThree(
    viewModel: AdsViewModel,
    trigger:String
):AdInfo(viewModel, trigger)
