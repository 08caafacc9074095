/*
 * Lets callers pass the placement id first, then hands it to RewardAdTask after the scene id,
 * together with the fixed arguments false and 1.
 */
package com.garnolio.fj.ui.fragment.square

import ad.splash.RewardAdTask
import com.garnolio.fj.ui.dialog.LoadingDialog
import com.garnolio.fj.viewmodel.ads.AdsViewModel

class SquareRewardAdTask(
    placementId: String,
    model: AdsViewModel,
    sceneId: String,
    dialog: LoadingDialog?,
    onComplete: (Boolean) -> Unit
) : RewardAdTask(
    model,
    sceneId,
    placementId,
    false,
    1,
    dialog,
    onComplete
)
