/*
 * Unchanged NativeAdDelegate subclass that ArrearsTipListener uses for the arrears dialog's native
 * ad.
 */
package com.garnolio.fj.ui.activity.chat

import ad.splash.NativeAdDelegate
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class ArrearsNativeAdDelegate(viewModel: AdsViewModel, sceneId: String) :
    NativeAdDelegate(viewModel, sceneId)
