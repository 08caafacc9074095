package adtask

/** The interstitial task under another name: the same class as [ad.splash.AdShowAction]. */
typealias AdInfo = ad.splash.AdShowAction
