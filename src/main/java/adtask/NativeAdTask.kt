package adtask

/** The native (feed) ad task under another name: the same class as [ad.splash.NativeAdDelegate]. */
typealias NativeAdTask = ad.splash.NativeAdDelegate
