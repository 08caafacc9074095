package ad.splash

/** The interstitial task under another name: the same class as [AdShowAction]. */
typealias AdInfo = AdShowAction
