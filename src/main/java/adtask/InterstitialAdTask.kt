package adtask

/** The interstitial task under another name: the same class as [ad.splash.AdShowAction]. */
typealias InterstitialAdTask = ad.splash.AdShowAction
