package com.garnolio.fj.ui.activity.chat

import com.garnolio.fj.viewmodel.ads.AdsViewModel

import ad.splash.AdShowAction

/**
 * Callers choose only model and adCode, which are all it forwards.
 */
class ThereChatAdAction(model: AdsViewModel, adCode: String) : AdShowAction(model, adCode)
