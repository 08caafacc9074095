package adtask

/** The native (feed) ad task under another name: the same class as [ad.splash.NativeAdDelegate]. */
typealias AdInfoConverter = ad.splash.NativeAdDelegate
