package adtask

/** The rewarded unlock task under another name: the same class as [ad.splash.AdUnlockDialogTask]. */
typealias UnlockAdTask = ad.splash.AdUnlockDialogTask
