package com.garnolio.fj.ui.activity.chat

import ad.splash.AdShowAction
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Show action for a chat ad trigger; it forwards only the model and trigger.
 */
class GroupChatPurchaseDialogCloseAdShowAction(
    model: AdsViewModel,
    trigger: String
) : AdShowAction(model, trigger)
