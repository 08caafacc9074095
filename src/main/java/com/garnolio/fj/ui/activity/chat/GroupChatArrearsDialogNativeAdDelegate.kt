package com.garnolio.fj.ui.activity.chat

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

/**
 * Native ad delegate for a chat trigger; it adds nothing to NativeAdDelegate.
 */
class GroupChatArrearsDialogNativeAdDelegate(
    model: AdsViewModel,
    trigger: String
) : NativeAdDelegate(model, trigger)
