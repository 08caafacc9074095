/*
 * Unchanged NativeAdDelegate subclass that ChatUnlockTipListener uses for the unlock dialog's
 * native ad.
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ChatTipNativeAdDelegate(viewModel: AdsViewModel, sceneId: String) :
    NativeAdDelegate(viewModel, sceneId)
