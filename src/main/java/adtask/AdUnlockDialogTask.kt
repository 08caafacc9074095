package adtask

/** The rewarded unlock task under an older import path: the same class as [ad.splash.AdUnlockDialogTask]. */
typealias AdUnlockDialogTask = ad.splash.AdUnlockDialogTask
