package splash

/** The interstitial task under another name: the same class as [ad.splash.AdShowAction]. */
typealias SplashAdTask = ad.splash.AdShowAction
