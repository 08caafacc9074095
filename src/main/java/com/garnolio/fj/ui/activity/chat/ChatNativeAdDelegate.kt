/*
 * Forwards its view model and scene id to NativeAdDelegate without adding behavior.
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ChatNativeAdDelegate(viewModel: AdsViewModel, sceneId: String) :
    NativeAdDelegate(viewModel, sceneId)
