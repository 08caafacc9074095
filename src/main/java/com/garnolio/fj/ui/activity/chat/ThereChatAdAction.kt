package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel

import ad.splash.AdShowAction

/**
 * Always passes isTtBanner = true; callers choose only model and adCode.
 */
class ThereChatAdAction(model: AdsViewModel, adCode: String) : AdShowAction(model, adCode, isTtBanner = true)
